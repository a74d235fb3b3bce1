/*
 * Launches one activity under Robolectric as a test method and reports what it shows. It points
 * HttpModel at a fresh StandInServer and registers the telephony and sms content providers. It
 * then builds the activity from an intent filled from system properties, prints the visible texts
 * depth-first, lays the window out at 480 by 800 and draws it into a PNG.
 */
package com.fenrorex.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorex.universal.http.HttpModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * Starts the app in its host, Robolectric (see README): the screen named by -Dstart.activity,
 * with -Dstart.extras "key=value,...", prints the texts it shows and writes a PNG to -Dstart.png.
 * The server URLs point at the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        // Set before any activity exists; HttpModel reads it on each request, so every call from
        // the app reaches this server.
        System.setProperty(HttpModel.SERVER_PROPERTY, server.url());
        Robolectric.setupContentProvider(standin.CarriersProvider.class, "telephony");
        Robolectric.setupContentProvider(standin.SmsProvider.class, "sms");
        String name = System.getProperty("start.activity", "com.fenrorex.settings.test.SettingTestActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        // Entries without = are skipped, and only the first = splits, so a=b=c gives key a and
        // value b=c; all values are strings.
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        // setup runs create, start and resume, so the texts below are those the screen shows once
        // resumed.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + name + ":");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Measured and laid out at the bitmap's exact size, so the view tree has bounds to draw
        // into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Draws in the native graphics mode the class selects, so the PNG holds rendered pixels.
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        server.stop();
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk, so texts inside a gone or invisible parent are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
