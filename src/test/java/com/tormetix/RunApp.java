/*
 * Runs the start path once: the splash is built, the main looper advanced two seconds so its start
 * fires, and Khanjer_Oman built from the recorded intent. Once the first list row has its image,
 * the window is drawn into a bitmap, saved as a PNG, and each row title is printed.
 */
package com.tormetix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the app from its launcher in its host, Robolectric, against the server
 * stand-in, and writes a picture of the main screen. Run with {@code mvn -q test -Dtest=RunApp}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTest {

    @Test
    public void run() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds covers the delay SplashActivityTest finds, which is longer than one second
        // and at most two.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Khanjer_Oman main = Robolectric.buildActivity(Khanjer_Oman.class, next).setup().get();
        ListView list = main.findViewById(R.id.listNews);
        until(() -> list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.news_image)).getDrawable() != null);

        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class lets this draw real pixels into the bitmap.
        screen.draw(new Canvas(picture));
        File file = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + file);
        // getChildCount counts only the rows laid out on screen, not all the adapter's items.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.news_title);
            System.out.println("Row " + (i + 1) + ": " + title.getText());
        }
    }
}
