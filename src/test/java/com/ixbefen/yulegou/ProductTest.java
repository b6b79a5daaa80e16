package com.ixbefen.yulegou;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixbefen.yulegou.ui.ProductDetailedUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductTest extends AppTestBase {

    @Test
    public void productPageShowsServerData() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailedUI.class).putExtra("productId", "101");
        final ProductDetailedUI page = Robolectric.buildActivity(ProductDetailedUI.class, intent).setup().get();
        waitForText(page, "日本面膜 20片装");
        final ImageView flag = (ImageView) page.findViewById(R.id.product_flag);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return flag.getDrawable() != null;
            }
        });
        Drawable d = flag.getDrawable();
        Bitmap bmp = ((BitmapDrawable) d).getBitmap();
        assertEquals(0xFF000000 | ("/images/provider/1.jpg".hashCode() & 0xFFFFFF), bmp.getPixel(1, 1));
        String texts = texts(page);
        assertTrue(texts, texts.contains("产地：日本\n规格：20片/盒"));
        assertTrue(texts, texts.contains("1/3"));
    }
}
