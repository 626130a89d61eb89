/*
 * Launches the home screen in a 960 by 540 dp landscape xhdpi configuration and prints every
 * visible non-empty text in its window. It then draws the whole decor view into a bitmap and saves
 * it as a PNG. After that it switches the main ViewPager to each later tab, lets the switch run,
 * and prints the texts of that tab's fragment view. The printing helper walks the view tree depth
 * first and cuts off any subtree that is not shown.
 */
package com.lanvelor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvelor.activity.NewHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): launches the app with the stand-ins, prints the texts the home screen shows
 * and saves a picture of it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        NewHomeActivity home = AppRunner.launchHome();
        View root = home.getWindow().getDecorView();
        System.out.println("== home screen ==");
        print(root);
        // The size comes from the decor view after layout; createBitmap throws if either side is
        // zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // try-with-resources closes the file even if compress throws; the relative path needs an
        // existing target directory, or the constructor throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/home.png ==");
        // The other pages, one tab after another.
        ViewPager pages = home.findViewById(R.id.main_viewPager);
        // Tab 0 is the home page already printed, so the loop starts at 1 and runs to the
        // adapter's page count minus one.
        for (int tab = 1; tab < pages.getAdapter().getCount(); tab++) {
            home.setCurrentTab(tab);
            // The condition never holds, so this only runs the app's queued work for the whole
            // given span before the page is read.
            AppRunner.idleUntil(() -> false, 500);
            System.out.println("== tab " + tab + " ==");
            print(((FragmentPagerAdapter) pages.getAdapter()).getItem(tab).getView());
        }
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Texts of length zero are skipped, so blank labels print no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
