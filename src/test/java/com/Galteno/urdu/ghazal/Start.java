/*
 * Resolves the launch activity from the app's own package manager entry and drives it to the
 * visible, resumed state through Robolectric. It then renders the decor view into an ARGB bitmap,
 * writes it out as PNG and prints what the bar shows. launch() is static so the story-screen test
 * class reuses it for its per-test setup, and the controller it returns stays usable for recreate.
 */
package com.Galteno.urdu.ghazal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with Robolectric as its host, the way a phone's launcher does: the manifest's
 * launcher intent opens the screen, which is saved as target/screen.png, and the toolbar's title
 * and subtitle are printed. Run it with {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** Creates, starts and shows the activity that the manifest's launcher intent names. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, which makes the next line fail
        // with a NullPointerException rather than a clear message.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast is unchecked, so a launcher class that is not an Activity fails only later,
        // inside buildActivity.
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible in that order, so the views
        // are attached and measured when this returns.
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void start() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) launch().get();
        View screen = activity.getWindow().getDecorView();
        // Width and height come from the layout done by visible(); createBitmap throws if either
        // is still zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // Relative to the working directory, which under Maven is the module root, so the target
        // folder must already exist.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Subtitle: " + toolbar.getSubtitle());
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
