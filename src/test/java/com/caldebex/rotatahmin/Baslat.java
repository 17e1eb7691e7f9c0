/*
 * Seeds the database root from a JSON file, starts whichever activity the launch intent names,
 * then renders its window into a bitmap at a fixed 480 by 800 size and walks the view tree for
 * visible text. The steps must run in this order. The data is written before setup, so anything
 * the first screen reads at creation already finds it. The image provider is registered before any
 * activity exists. The PNG is written under target, and FileOutputStream throws if that directory
 * does not exist.
 */
package com.caldebex.rotatahmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

// The start (not a test): opens the app as the launcher does, on Robolectric as its host,
// with stubs/database.json in the database stand-in; prints the screen's texts and writes target/RotaTahmin.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Baslat {

    @Test
    public void baslat() throws Exception {
        FirebaseDatabase.getInstance().getReference().setValue(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/database.json")), "UTF-8")));
        // Picasso gets its context through this provider. Registering it before the activity
        // starts lets image loads made during setup succeed.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class is resolved from the launch intent at run time, so this follows
        // whatever the manifest marks as launcher. setup() drives it through create, start, resume
        // and visible.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();

        View ekran = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly 480 by 800 matches the bitmap below, so the drawing
        // fills the image whatever size the window had before.
        ekran.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        ekran.layout(0, 0, 480, 800);
        Bitmap resim = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The class-level NATIVE graphics mode is what makes this draw real pixels into the
        // bitmap.
        ekran.draw(new Canvas(resim));
        try (FileOutputStream png = new FileOutputStream("target/RotaTahmin.png")) {
            // PNG is lossless, so the quality value 100 has no effect here.
            resim.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        yaz(ekran);
        System.out.println("Ekran: target/RotaTahmin.png");
    }

    /**
     * Prints the text of shown TextViews depth-first, a parent before its children and children in
     * index order. isShown drops views hidden themselves or under a hidden ancestor. Buttons and
     * EditTexts are TextViews too, so they are printed as well.
     */
    private static void yaz(View view) {
        if (view instanceof TextView && view.isShown()) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) yaz(((ViewGroup) view).getChildAt(i));
        }
    }
}
