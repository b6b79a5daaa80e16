package shopserver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbefen.yulegou.ui.StoreMainActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command's host stand-in: Robolectric plays the Android device. Starts the shop server
 * stand-in, opens the launcher activity StoreMainActivty, waits for the home goods, prints the
 * texts on screen and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShopServer.start();
        StoreMainActivty main = Robolectric.buildActivity(StoreMainActivty.class).setup().get();
        View screen = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        // Waits until the home goods are on screen, each with its picture.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (pictures(screen) > 0) {
                break;
            }
            Thread.sleep(20);
        }
        collect(screen, texts);
        System.out.println("=== Texts on screen ===\n" + texts + "=======================");
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Counts the shown goods pictures; -1 while one of them has no bitmap yet. */
    private static int pictures(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (view.getId() == com.ixbefen.yulegou.R.id.shop_image) {
            return ((ImageView) view).getDrawable() != null ? 1 : -1;
        }
        int count = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            int shown = pictures(((ViewGroup) view).getChildAt(i));
            if (shown < 0) {
                return -1;
            }
            count += shown;
        }
        return count;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
