/*
 * Launches whatever activity the manifest's launcher entry names, so the test follows that entry
 * and not a fixed class. After setup and a drained looper it prints the window's visible texts,
 * draws the decor view into a bitmap and saves it, then checks that the reader shows Gênesis 1
 * with its first verse. The fixed qualifiers give a 411 by 891 dp screen at xxhdpi, so the layout
 * and the screenshot size are the same on every run.
 */
package com.rendavel.freebibliastrong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would: the package's launch intent from the manifest, its first
 * screen laid out, its texts printed and a screenshot saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartTest {

    @Test
    public void startsOnTheSavedOrFirstChapter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName loads the launcher class by name, and asSubclass throws ClassCastException
        // if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        ShadowLooper.idleMainLooper();
        View screen = controller.get().getWindow().getDecorView();
        printTexts(screen);

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist: FileOutputStream does not create it and would
        // throw FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals("Gênesis 1", ((TextView) controller.get().findViewById(R.id.currentBookButtonId)).getText().toString());
        RecyclerView verses = controller.get().findViewById(R.id.recyclerViewMainVerses);
        String verseOne = ((TextView) verses.getChildAt(0)).getText().toString();
        // Text precedes a line break, then verse number 1 and the verse; the whole row text is the
        // failure message.
        assertTrue(verseOne, verseOne.endsWith("\n1No princípio criou Deus os céus e a terra."));
        controller.pause().stop().destroy();
    }

    /**
     * Walks the view tree depth first; a TextView is printed only when shown and non-empty, and
     * only ViewGroups are descended into.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
