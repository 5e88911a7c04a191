/*
 * Opens a category's product list from the drawer or the category grid and checks what each row
 * shows and what its buttons do. Adding to the cart writes a row to the AddedToCart table and a
 * count string to shared preferences. Share goes through a chooser, and the WhatsApp order popup
 * depends on that package being installed. An empty list must explain itself for an empty
 * category, a stopped server and a lost connection.
 */
package com.fenvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;

import com.fenvaro.Extra.Alerts;
import com.fenvaro.HelperClass.SQLDataBaseClass;
import com.fenvaro.Screens.MainActivity;
import com.fenvaro.Screens.ProductList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A category's products, and what each row's buttons do. */
public class ProductListTest extends ScreenTestBase {

    /**
     * Joins every AddedToCart row as column 1, a space, column 2 and a semicolon, for example
     * "JS101 1499;". The try-with-resources closes the cursor.
     */
    private String cart() {
        try (Cursor rows = new SQLDataBaseClass(app).sampleGetting("AddedToCart")) {
            StringBuilder codes = new StringBuilder();
            while (rows.moveToNext()) {
                codes.append(rows.getString(1)).append(' ').append(rows.getString(2)).append(';');
            }
            return codes.toString();
        }
    }

    @Test
    public void listsTheCategoryAndAddToCartMarksTheProduct() {
        MainActivity main = start();
        drawer(main, R.id.nav_chains);
        // The list shows the code with a leading space, " JS101", whereas the detail screen shows
        // "JS101".
        assertEquals(" JS101", text(row(main, 0).findViewById(R.id.tv_model)));
        assertEquals("1499", text(row(main, 0).findViewById(R.id.tv_price)));
        assertEquals(" JS102", text(row(main, 1).findViewById(R.id.tv_model)));
        assertEquals("2299", text(row(main, 1).findViewById(R.id.tv_price)));

        tap(row(main, 0).findViewById(R.id.add_to_cart));
        assertEquals("JS101 1499;", cart());
        // The count is kept as a string in preferences, so it is compared with "1" rather than 1.
        assertEquals("1", storedCount());

        MainActivity next = nextMain(main);
        // In the list that nextMain gives, the stored product's add button is hidden, while the
        // other product keeps its own.
        assertEquals(View.GONE, row(next, 0).findViewById(R.id.add_to_cart).getVisibility());
        assertEquals(View.VISIBLE, row(next, 1).findViewById(R.id.add_to_cart).getVisibility());

        tap(row(next, 1).findViewById(R.id.add_to_cart));
        // Rows are appended in the order they were added, and the count rises to "2".
        assertEquals("JS101 1499;JS102 2299;", cart());
        assertEquals("2", storedCount());
    }

    @Test
    public void shareSendsTheProductsLinkThroughAChooser() {
        MainActivity main = start();
        drawer(main, R.id.nav_chains);
        tap(row(main, 1).findViewById(R.id.ll_shareItemfromproduct));

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the end of the shared text is fixed. It must finish with the product's link on the
        // running server, here its url plus /p/JS102.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.url() + "/p/JS102"));
    }

    @Test
    public void whatsAppOrderNeedsWhatsAppAndSendsTheCode() {
        MainActivity main = start();
        drawer(main, R.id.nav_chains);
        tap(row(main, 1).findViewById(R.id.tv_enquiry1));
        Dialog popup = ShadowDialog.getLatestDialog();

        tap(popup.findViewById(R.id.tv_order));
        // Without WhatsApp, the order tap only shows a toast. It starts nothing and leaves the
        // popup open.
        assertEquals("Please install Whats App to access this feature", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(popup.isShowing());

        // Registers a package named com.whatsapp with the shadow package manager, so the app's
        // next check finds it.
        installWhatsApp();
        tap(popup.findViewById(R.id.tv_order));
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", order.getPackage());
        // The order intent is aimed at the com.whatsapp package, carries only the product code as
        // its text, and closes the popup.
        assertEquals("JS102", order.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(popup.isShowing());
    }

    private String alert(MainActivity main) {
        ProductList list = on(main, ProductList.class);
        // First waits for the product grid to be hidden, then requires the no-network layout to be
        // visible, and returns its message.
        waitFor(() -> list.getView().findViewById(R.id.gv_product).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.ll_no_network2).getVisibility());
        return text(list.getView().findViewById(R.id.tv_alert2));
    }

    @Test
    public void listSaysWhyItHasNoProducts() {
        MainActivity main = start();
        GridView categories = (GridView) find(main, R.id.gv_category);
        // Position 5 of the category grid is a category with no products, and the list shows the
        // server's own message for that case.
        categories.performItemClick(row(categories, 5), 5, 5);
        assertEquals("This category has no products yet", alert(main));

        // With the server stopped, the ring list must show Alerts.ServerErro.
        server.stop();
        drawer(main, R.id.nav_ring);
        assertEquals(Alerts.ServerErro, alert(main));

        goOffline();
        // Once offline, the earing list must show Alerts.InternetError instead.
        drawer(main, R.id.nav_earing);
        assertEquals(Alerts.InternetError, alert(main));
    }
}
