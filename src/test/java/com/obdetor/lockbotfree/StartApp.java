/*
 * Launches MainActivity on a simulated device, waits for the first dialog that is not a progress
 * dialog, then prints the theme count and every visible piece of text in the main window and in
 * that dialog, and saves each as a PNG under target. print walks a view tree depth first, and
 * shoot renders one view into a bitmap and writes it to a file.
 */
package com.obdetor.lockbotfree;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetor.lockbotfree.activity.MainActivity;
import com.obdetor.lockbotfree.vo.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app as Android does (README's start command); asserts nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.device();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A ProgressDialog can be the latest dialog for a while, so the wait lasts until a
        // different dialog is both the latest one and showing.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        System.out.println("Themes: " + new DbUtils(main).getThemeCount());
        print(main.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        print(dialog.getWindow().getDecorView());
        shoot(main.getWindow().getDecorView(), "target/start.png");
        shoot(dialog.getWindow().getDecorView(), "target/start-dialog.png");
    }

    private static void print(View v) {
        // Hidden views and empty text are skipped, so only text a user would actually see on
        // screen is printed.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void shoot(View v, String path) throws Exception {
        // Math.max(1, ...) keeps createBitmap from getting a zero width or height, which it
        // rejects, when the view has not been laid out.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
    }
}
