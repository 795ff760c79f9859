package com.dorronor.waimai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dorronor.TestSupport;
import com.dorronor.waimai.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * The start command (README): launches MainActivity under Robolectric against the backend
 * stand-in, picks the delivery address by hand (no location here), and saves what the screen
 * shows to target/start.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", instrumentedPackages = "com.umeng")
public class Start {
    @Test
    public void start() throws Exception {
        TestSupport.backend();
        // The native graphics set up their buffer access on this thread first: Glide's decoding threads
        // racing to do it on a fresh machine can abort or stall the run.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // Location permission is not granted, so the home page asks for a hand-picked address
        // instead of locating.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        // Location permission is not granted here: the home page asks to pick the address by hand.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        // The address picker was started for a result; answering it gives the home page an address
        // and coordinates.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", "天鹅湖万达广场")
                .putExtra("cityCode", "0551").putExtra("lng", 117.2272).putExtra("lat", 31.8206));
        TestSupport.settle();
        TestSupport.settle();
        View root = activity.getWindow().getDecorView();
        // By now the decor view has been laid out; createBitmap throws on a zero width or height.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The output path can be changed with the system property start.png.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png", "target/start.png"))) {
            // PNG is lossless, so the quality argument has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
