/*
 * Base for the Robolectric tests: start runs an activity through full setup with a given intent,
 * records its controller and drains the main looper so posted work is done before the test reads
 * views. startReader, startedBy, click and text build on start or on the same draining, and
 * closeAll tears down every recorded activity after each test.
 */
package com.rendavel.freebibliastrong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.rendavel.freebibliastrong.activity.MainActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's activities as the app starts them, and closes every one after each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * The application of Robolectric's runtime, used to build intents and to read preferences.
     */
    protected final Context context = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void closeAll() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // The default night mode is a static setting of AppCompatDelegate that outlives the
        // activities, so it is reset to follow the system before the next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    protected MainActivity startReader() {
        return start(MainActivity.class, new Intent(context, MainActivity.class));
    }

    /** Starts the activity that the given one started last, which must be of the given type. */
    protected <T extends Activity> T startedBy(Activity activity, Class<T> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Fails with both class names if the last started activity has another type; the intent is
        // then replayed unchanged, so its extras reach the new activity.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
