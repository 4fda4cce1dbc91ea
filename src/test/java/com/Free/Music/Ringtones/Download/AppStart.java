/*
 * Drives the app from its launch intent through every screen the app starts by itself. Each screen
 * is built with Robolectric and reported by show. The main looper is then advanced until the app
 * asks for another activity, and that activity is built next. The run ends when a long stretch of
 * looper time passes with no new request. The last screen reached must be
 * Language_select_Activity. collect walks the view tree for show, gathering the texts that are
 * visible and not empty.
 */
package com.Free.Music.Ringtones.Download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Free.Music.Ringtones.Download.tutorial.Language_select_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the manifest's launcher activity under the real SampleApplication, as a phone would
 * run it. It plays the system's part only: it runs the looper, starts each screen the app asks
 * for, prints its name and visible texts and saves a picture of it under target/screens.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.up();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is named here directly; the launch intent is passed only as the
        // intent the activity reads.
        Activity screen = Robolectric.buildActivity(Splash_Ad_Code.class, launch).setup().get();
        show(screen, 1);
        for (int n = 2; ; n++) {
            Intent next = null;
            // Each poll runs 500 ms of looper time and then sleeps 50 ms of real time, so both
            // delayed posts and work on other threads can progress. After 100 polls with no
            // request, about 50 s of looper time, next stays null and the loop ends.
            for (int wait = 0; wait < 100 && next == null; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(50);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            // The next screen is built from the class the intent names, so an intent with no
            // component would throw a NullPointerException here.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            show(screen, n);
        }
        // screen holds the last screen built, which is the one the app stopped on.
        assertEquals(Language_select_Activity.class, screen.getClass());
    }

    private static void show(Activity screen, int n) throws Exception {
        // Runs pending main-thread work first, so the texts and the picture show the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Screen " + n + ": " + screen.getClass().getSimpleName() + texts);
        // An exact 1080×1920 measure and layout makes the view tree fill the bitmap of the same
        // size before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file name starts with the screen number, so the pictures sort in visit order, for
        // example 1_Splash_Ad_Code.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, n + "_" + screen.getClass().getSimpleName() + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when this view or any of its ancestors is not visible, so hidden
        // subtrees are skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
