/*
 * Loads the category grid in MainActivity from the test server and checks its rows, the image each
 * row gets as background, the tap into a category's products, the message for an empty list, a
 * category without an image, the offline retry and the double Back that exits. Each test builds
 * MainActivity through grid(), which also sets the main field that the later assertions read.
 */
package com.fenvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvaro.Extra.Alerts;
import com.fenvaro.Extra.LocalConstants;
import com.fenvaro.Screens.MainActivity;
import com.fenvaro.Screens.ProductList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.ShopServer;

/** The category grid loaded from the shop's API. */
public class CategoriesTest extends AppTestBase {

    private MainActivity main;

    private GridView grid() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gv_category);
        // The wait ends either when the adapter arrives or when the no-network layout shows, so
        // the same helper serves both online and offline starts.
        waitFor(() -> grid.getAdapter() != null || main.findViewById(R.id.ll_no_network1).getVisibility() == View.VISIBLE);
        return grid;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void categoriesListedAndTapOpensTheirProducts() throws Exception {
        GridView grid = grid();
        assertEquals(7, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Jwellery Set", text(first, R.id.tv_name));
        assertEquals("Matching sets of necklace and earings.", text(first, R.id.tv_desc));
        // The third row shows the fallback text in place of a description.
        assertEquals("No Description Available", text(grid.getAdapter().getView(2, null, grid), R.id.tv_desc));

        // The row's background becomes the image the server serves at the category's ImagePath.
        View image = first.findViewById(R.id.ll_category);
        waitWithClock(() -> image.getBackground() != null);
        // The image is decoded straight from the server and compared with sameAs pixel by pixel,
        // so any other bitmap on the row fails the check.
        Bitmap served = BitmapFactory.decodeStream(new java.net.URL(server.url() + "/images/cat1.jpg").openStream());
        assertTrue(served.sameAs(((BitmapDrawable) image.getBackground()).getBitmap()));

        View bangles = grid.getAdapter().getView(3, null, grid);
        // Tapping position 3, the fourth row, swaps in ProductList, stores that category's id "4"
        // in Clicked_ID and puts its name in the header.
        grid.performItemClick(bangles, 3, 0);
        waitFor(() -> screen(main) instanceof ProductList);
        assertEquals("4", LocalConstants.Clicked_ID);
        assertEquals("Bangles / Bracelets", text(main.getWindow().getDecorView(), R.id.header_activity_BL));
    }

    @Test
    public void refusedListShowsTheServersMessage() throws Exception {
        serve(ShopServer.data().put("Categories", new org.json.JSONArray()));
        GridView grid = grid();
        // With the Categories array emptied, the screen shows the message in tv_alert and hides
        // the grid; the wait is needed because the text arrives only after the background load.
        waitFor(() -> !text(main.getWindow().getDecorView(), R.id.tv_alert).isEmpty());
        assertEquals("The shop has no categories yet", text(main.getWindow().getDecorView(), R.id.tv_alert));
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void aCategoryWithoutAnImageIsListed() throws Exception {
        JSONObject data = ShopServer.data();
        // A blank ImagePath on the third category still leaves that category listed under its
        // name.
        data.getJSONArray("Categories").getJSONObject(2).put("ImagePath", "");
        serve(data);
        GridView grid = grid();
        assertEquals("Ring", text(grid.getAdapter().getView(2, null, grid), R.id.tv_name));
    }

    @Test
    public void offlineShowsRetryWhichReloads() {
        // Going offline before grid() makes the first load take the no-network path and show
        // Alerts.InternetError.
        goOffline();
        grid();
        assertEquals(Alerts.InternetError, text(main.getWindow().getDecorView(), R.id.tv_alert));

        // A connected Wi-Fi network is installed before Retry, so the reload reaches the server
        // and fills all seven rows.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.findViewById(R.id.btn_retry).performClick();
        waitFor(() -> ((GridView) main.findViewById(R.id.gv_category)).getAdapter() != null);
        assertEquals(7, ((GridView) main.findViewById(R.id.gv_category)).getAdapter().getCount());
    }

    @Test
    public void backTwiceExits() {
        grid();
        // The first Back only shows a toast, so exitStatusOf returns -1; the second calls
        // System.exit with status 0.
        assertEquals(-1, exitStatusOf(main::onBackPressed));
        assertEquals("Press again for exit..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, exitStatusOf(main::onBackPressed));
    }
}
