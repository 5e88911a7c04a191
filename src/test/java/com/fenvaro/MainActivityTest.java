/*
 * Checks the home screen that MainActivity builds, started directly with Robolectric rather than
 * through the drawer helpers. It covers the header, the nine drawer items, the three-page slider
 * with its indicator and the Categories screen. It also covers the cart badge drawn into the
 * toolbar icon, the permission request, the slider's Timer thread ending with the activity, and
 * the cart menu item.
 */
package com.fenvaro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.Screens.AddCartList;
import com.fenvaro.Screens.Categories;
import com.fenvaro.Screens.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import me.relex.circleindicator.CircleIndicator;

/** The home screen as MainActivity builds it. */
public class MainActivityTest extends AppTestBase {

    /**
     * Builds and sets up MainActivity. Unlike ScreenTestBase.start, it does not wait for the
     * category grid to receive its click listener.
     */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        return main;
    }

    @Test
    public void homeShowsHeaderDrawerSliderAndCategories() {
        MainActivity main = start();

        assertEquals("All Category", ((TextView) main.findViewById(R.id.header_activity_BL)).getText().toString());
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        String[] titles = {"All Category", "Jwellery Set", "Earing", "Bangles / Bracelets", "Necklacewear",
                "Clothing", "Ring", "Other", "Contact Us"};
        // The count is compared first, so an extra or missing drawer item fails even when the
        // first titles match.
        assertEquals(titles.length, drawer.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], drawer.getItem(i).getTitle().toString());
        }
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        // The indicator adds one child view per pager page, so three dots mirror the three slider
        // pages.
        assertEquals(3, ((CircleIndicator) main.findViewById(R.id.indicator)).getChildCount());
        assertTrue(screen(main) instanceof Categories);
    }

    /** Counts the icon's pixels of the badge's red and of its white count text. */
    private int[] badgePixels() {
        // Each call builds a fresh MainActivity, so the badge reflects whatever count is stored at
        // that moment.
        MainActivity main = start();
        Toolbar toolbar = main.findViewById(R.id.toolbar1_BL);
        Bitmap icon = ((BitmapDrawable) toolbar.getMenu().findItem(R.id.action_refresh).getIcon()).getBitmap();
        int[] counts = new int[2];
        for (int x = 0; x < icon.getWidth(); x++) {
            for (int y = 0; y < icon.getHeight(); y++) {
                int pixel = icon.getPixel(x, y);
                // The thresholds sort each pixel: (230, 40, 40) counts as red, (255, 255, 255) as
                // white, and a grey (150, 150, 150) as neither. A pixel cannot be both, since red
                // needs green below 110 and white needs it above 200.
                boolean red = Color.red(pixel) > 180 && Color.green(pixel) < 110 && Color.blue(pixel) < 110;
                boolean white = Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200;
                counts[0] += red ? 1 : 0;
                counts[1] += white ? 1 : 0;
            }
        }
        return counts;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cartBadgeShowsStoredCountAndIsHiddenAtZero() {
        int[] none = badgePixels();
        // With no stored count, not one red or white pixel may appear, so the badge must be
        // entirely absent.
        assertEquals(0, none[0] + none[1]);

        // The count is stored as the string "3", and commit writes it synchronously, before the
        // next activity reads it.
        app.getSharedPreferences(LocalDataClass.AddToCart, 0).edit().putString(LocalDataClass.AddToCartCount, "3").commit();
        int[] three = badgePixels();
        assertTrue(three[0] > 0 && three[1] > 0);
    }

    @Test
    public void aMissingPermissionIsAskedForAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start();
        // The request must list location first, then both storage permissions in this order.
        // Location is asked for even though only storage was denied.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    private static long sliderTimers() {
        // Counts every live thread in the JVM whose name starts with "Timer-", the default name
        // java.util.Timer gives its threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void closingHomeStopsItsSliderTimer() {
        // The baseline is taken first because Timer threads from other tests may still be alive.
        // Setup must then add exactly one.
        long before = sliderTimers();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(before + 1, sliderTimers());
        home.pause().stop().destroy();
        // After destroy, the count only has to return to the baseline eventually, not at the
        // moment destroy returns.
        waitFor(() -> sliderTimers() == before);
    }

    @Test
    public void cartMenuItemOpensTheCart() {
        MainActivity main = start();
        // action_refresh is the same toolbar item that carries the badge. Clicking it swaps the
        // screen to AddCartList and changes the header text.
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        waitFor(() -> true);
        assertTrue(screen(main) instanceof AddCartList);
        assertEquals("Your Cart List", ((TextView) main.findViewById(R.id.header_activity_BL)).getText().toString());
    }
}
