/*
 * Shows the about screen: a toolbar titled "Sobre" serves as the action bar with an up arrow, and
 * one text view holds the app name, a line break, then "Versão " and the build's version name.
 */
package com.rendavel.freebibliastrong.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rendavel.freebibliastrong.BuildConfig;
import com.rendavel.freebibliastrong.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        final Toolbar toolbar = this.findViewById(R.id.toolbarAbout);
        toolbar.setTitle("Sobre");
        setSupportActionBar(toolbar);
        // Only valid after setSupportActionBar, which makes the toolbar the action bar returned
        // here.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final TextView textViewAbout = this.findViewById(R.id.textViewAbout);
        textViewAbout.setText(getString(R.string.app_name) + "\nVersão " + BuildConfig.VERSION_NAME);
    }
}
