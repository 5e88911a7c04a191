/*
 * Drives a product's detail screen the way a user reaches it. Each test first opens the chains
 * category from the drawer, then taps a part of a product row to open DetailProduct. The tests
 * check the code, price and split description on that screen. They also check that buying stores
 * the product once, opens the cart and refuses a repeat, and that the image opens full size with
 * back returning to the detail.
 */
package com.fenvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fenvaro.Screens.AddCartList;
import com.fenvaro.Screens.DetailProduct;
import com.fenvaro.Screens.Image_size;
import com.fenvaro.Screens.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A product's detail, reached from its row in the list. */
public class DetailProductTest extends ScreenTestBase {

    /**
     * Every test starts here, because the product rows only exist once the drawer's nav_chains
     * item has put that category's ProductList on screen.
     */
    private static MainActivity chains() {
        MainActivity main = start();
        drawer(main, R.id.nav_chains);
        return main;
    }

    /** Taps the view id of list row i and returns the full description that row shows. */
    private static String open(MainActivity main, int i, int id) {
        View row = row(main, i);
        tap(row.findViewById(id));
        on(main, DetailProduct.class);
        // The description is read from the row view held from before the tap. By now DetailProduct
        // is the current screen, so find would search the detail instead of the list.
        return text(row.findViewById(R.id.tv_description));
    }

    @Test
    public void detailShowsCodePriceAndTheDescriptionInTwoPartsPast200() {
        MainActivity main = chains();
        // Row 1 (JS102) has a description of at least 200 characters, or substring(200) below
        // would throw. The detail puts characters 0 to 199 in the first view and the rest in the
        // second; a 250-character text gives 200 and 50.
        String description = open(main, 1, R.id.tv_model);
        assertEquals("JS102", text(find(main, R.id.tv_codeselect)));
        assertEquals("2299", text(find(main, R.id.tv_price_select)));
        assertEquals(description.substring(0, 200), text(find(main, R.id.tv_ProductDescription_select)));
        assertEquals(description.substring(200), text(find(main, R.id.tv_ProductDescription_select2)));
        assertEquals(View.VISIBLE, find(main, R.id.tv_ProductDescription_select2).getVisibility());

        // Back returns to the list so row 0 can be opened, this time through its image rather than
        // its model text.
        main.onBackPressed();
        description = open(main, 0, R.id.iv_product);
        assertEquals("JS101", text(find(main, R.id.tv_codeselect)));
        // Row 0's description fits whole in the first view, so the second one is GONE rather than
        // empty and visible.
        assertEquals(description, text(find(main, R.id.tv_ProductDescription_select)));
        assertEquals(View.GONE, find(main, R.id.tv_ProductDescription_select2).getVisibility());
    }

    @Test
    public void buyStoresTheProductOpensTheCartAndASecondBuyIsRefused() {
        MainActivity main = chains();
        // Opens row 0 through its BUY button. The store happens only on the detail's own
        // tv_Buy_select tap, after which exactly one row is stored.
        open(main, 0, R.id.tv_BUY);
        assertEquals("JS101", text(find(main, R.id.tv_codeselect)));
        tap(find(main, R.id.tv_Buy_select));
        assertEquals(1, storedRows());

        // The cart is checked on the activity that nextMain returns, not on main.
        MainActivity cart = nextMain(main);
        on(cart, AddCartList.class);
        drawer(cart, R.id.nav_chains);
        open(cart, 0, R.id.tv_model);
        tap(find(cart, R.id.tv_Buy_select));
        // Buying JS101 again shows a toast and returns to the cart in the same activity. It starts
        // no new activity and leaves the stored rows at one.
        assertEquals("Already added", ShadowToast.getTextOfLatestToast());
        on(cart, AddCartList.class);
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertEquals(1, storedRows());
    }

    @Test
    public void imageOpensFullSizeAndBackReturnsToTheDetail() {
        MainActivity main = chains();
        open(main, 0, R.id.tv_model);
        // Tapping the detail image opens Image_size, and back must land on the same product's
        // detail, not on the list.
        tap(find(main, R.id.iv_productselect));
        on(main, Image_size.class);

        main.onBackPressed();
        on(main, DetailProduct.class);
        assertEquals("JS101", text(find(main, R.id.tv_codeselect)));
    }
}
