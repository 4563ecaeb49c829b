/*
 * Every test starts from a freshly launched screen built in launch(), then checks one behaviour:
 * which activity opened, the toolbar texts, the story's text, direction and font, drag scrolling,
 * the banner, or a rebuild after rotation. The check helpers are static and take the activity as a
 * parameter, so the rotation test can run the same checks on the recreated instance. The
 * controller is kept so that test can recreate the activity.
 */
package com.Galteno.urdu.ghazal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Layout;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** One test a job of the story screen, each on the screen as the manifest's launcher opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TexViewActivityTest {
    private ActivityController<Activity> controller;
    private AppCompatActivity activity;

    @Before
    public void launch() throws Exception {
        // initializedWith is a static field that outlives a single test, so clearing it first
        // means the banner check proves that this launch called initialize.
        MobileAds.initializedWith = null;
        controller = Start.launch();
        activity = (AppCompatActivity) controller.get();
    }

    @Test
    public void launcherOpensTheStoryScreen() {
        assertSame(TexViewActivity.class, activity.getClass());
        // RESUMED holds because setup() in Start.launch drives the lifecycle all the way through
        // resume.
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
    }

    @Test
    public void toolbarIsTheActionBarWithTitleAndSubtitle() {
        checkToolbar(activity);
    }

    @Test
    public void storyIsShownRightToLeftInKhushkhati() {
        checkStory(activity);
    }

    @Test
    public void touchDragScrollsTheStory() {
        TextView text = activity.findViewById(R.id.text1);
        assertTrue(text.getMovementMethod() instanceof ScrollingMovementMethod);
        ScrollView scrollView = activity.findViewById(R.id.scrollView);
        long down = SystemClock.uptimeMillis();
        // Finger positions in pixels: moving up from 250 to 20 drags the content up, which should
        // raise scrollY.
        int[] ys = {250, 200, 100, 20};
        for (int i = 0; i < ys.length; i++) {
            // The first event is DOWN, the last is UP and those between are MOVE, so four entries
            // give DOWN, MOVE, MOVE, UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step 50 ms apart from the same down time, all at x 100; each MotionEvent
            // is obtained fresh and never recycled.
            scrollView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * i, action, 100, ys[i], 0));
        }
        // scrollY rises above zero only if the story is taller than the scroll view, so a short
        // text would fail this test.
        assertTrue(scrollView.getScrollY() > 0);
    }

    @Test
    public void bannerIsRequestedWithTheAdUnitId() {
        checkBanner(activity);
    }

    @Test
    public void rotationRebuildsTheWholeScreen() {
        // Cleared again so that checkBanner below can pass only if the recreated activity calls
        // initialize itself.
        MobileAds.initializedWith = null;
        // Adding the land qualifier changes the configuration, so the recreated activity inflates
        // its layout under landscape resources.
        RuntimeEnvironment.setQualifiers("+land");
        // recreate destroys the current instance and builds a new one through the full lifecycle
        // again.
        AppCompatActivity rotated = (AppCompatActivity) controller.recreate().get();
        assertNotSame(activity, rotated);
        checkToolbar(rotated);
        checkStory(rotated);
        checkBanner(rotated);
    }

    private static void checkToolbar(AppCompatActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The title goes in through the action bar and the subtitle through the toolbar: each
        // shows on the other side only when the toolbar is the support action bar.
        assertEquals("GalteNo", toolbar.getTitle().toString());
        assertEquals("URDU KAHANI", activity.getSupportActionBar().getSubtitle().toString());
    }

    private static void checkStory(Activity activity) {
        TextView text = activity.findViewById(R.id.text1);
        String story = text.getText().toString();
        assertTrue(story.startsWith(" *** گدھے کے سینگ*** \n\n"));
        assertTrue(story.endsWith("\"تم ایسے غائب ہوئے، جیسے گدھے کے سر سے سینگ۔\n\n"));
        // getLayout is non-null only after layout has run; paragraph 0 is the title line, which
        // must lay out right-to-left.
        assertEquals(Layout.DIR_RIGHT_TO_LEFT, text.getLayout().getParagraphDirection(0));
        // assertSame passes only if createFromAsset hands back the same Typeface object that the
        // activity set, so a font applied any other way fails here.
        assertSame(Typeface.createFromAsset(activity.getAssets(), "khushkhati.ttf"), text.getTypeface());
    }

    private static void checkBanner(Activity activity) {
        // Compares with the bannerAd string resource, so the activity must hand that exact value
        // to initialize.
        assertEquals(activity.getString(R.string.bannerAd), MobileAds.initializedWith);
        AdView banner = activity.findViewById(R.id.adViewP);
        // Non-null only after loadAd was called on this banner view; the request's contents are
        // not checked.
        assertNotNull(banner.loadedRequest);
    }
}
