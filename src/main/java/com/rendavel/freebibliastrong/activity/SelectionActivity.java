/*
 * Hosts the reference picker: a swipeable pager with book, chapter and verse tabs, under a toolbar
 * titled "Referências" that has an up arrow.
 */
package com.rendavel.freebibliastrong.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.rendavel.freebibliastrong.R;
import com.rendavel.freebibliastrong.fragment.BookFragment;
import com.rendavel.freebibliastrong.fragment.ChapterFragment;
import com.rendavel.freebibliastrong.fragment.VerseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class SelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        final ViewPager pager = this.findViewById(R.id.viewpager);
        // The tab order is books, chapters, verses. The adapter creates each fragment from its
        // class, and the SmartTabLayout below draws the tab strip bound to this pager.
        pager.setAdapter(
                new FragmentPagerItemAdapter(getSupportFragmentManager(),
                        FragmentPagerItems.with(this.getApplicationContext())
                                .add("Livros", BookFragment.class)
                                .add("Capítulos", ChapterFragment.class)
                                .add("Versículos", VerseFragment.class)
                                .create()));

        SmartTabLayout viewPagerTab = this.findViewById(R.id.viewPagerTab);
        viewPagerTab.setViewPager(pager);

        final Toolbar toolbar = this.findViewById(R.id.tollbar);
        toolbar.setTitle("Referências");
        setSupportActionBar(toolbar);
        // The action bar read here is the toolbar that setSupportActionBar has just installed.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
