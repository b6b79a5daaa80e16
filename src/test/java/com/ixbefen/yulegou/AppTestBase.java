package com.ixbefen.yulegou;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbefen.yulegou.util.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Starts the shop server stand-in with its seed data and waits for the app's callbacks. Every test
 * class shares one Robolectric sandbox (same graphics mode), and so one server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static final String SEEDED_USER = "{\"uid\":1,\"name\":\"张三\",\"sex\":1}";

    @Before
    public void startServer() {
        ShopServer.start();
        ShopServer.reset();
    }

    /** Lets this test's last replies and ButterKnife's click re-enabling run before the next test. */
    @After
    public void drainMainLooper() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(10);
        }
    }

    protected static void login() {
        Preference.newInstance(RuntimeEnvironment.getApplication()).put("key:user", SEEDED_USER);
    }

    /** Runs what is due on the main looper (ButterKnife takes clicks again only after that). */
    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }

    protected static void waitForText(Activity activity, String text) {
        try {
            waitFor(() -> texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in:\n" + texts(activity), e);
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts of every shown TextView of the activity's window, joined by new lines. */
    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static String texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return String.join("\n", out);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
