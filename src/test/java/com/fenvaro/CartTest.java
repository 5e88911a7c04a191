/*
 * Drives the cart inside MainActivity: the plus and minus buttons and the quantity dialog set each
 * row's quantity, never below one, and Checkout turns the quantities into
 * LocalDataClass.ProductCodeCart, one code per unit, each followed by "|". Remove deletes the
 * stored row, lowers the stored count and starts a new MainActivity, which the tests follow
 * through nextMain.
 */
package com.fenvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.Screens.CheckOutPage;
import com.fenvaro.Screens.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The cart's rows, quantity controls, quantity dialog, Remove and Checkout. */
public class CartTest extends ScreenTestBase {

    private static String quantity(MainActivity main, int i) {
        return cartRow(main, i, R.id.tv_add_quantity).getText().toString();
    }

    /**
     * Opens the row's quantity dialog, types into it and presses OK, returning the dialog so the
     * caller can see whether OK closed it.
     */
    private static Dialog typeQuantity(MainActivity main, int i, String typed) {
        cartRow(main, i, R.id.tv_add_quantitynew).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_addquantity)).setText(typed);
        dialog.findViewById(R.id.tv_ok_quantity).performClick();
        return dialog;
    }

    @Test
    public void quantitiesSetByButtonsAndDialogAreWhatCheckoutOrders() {
        MainActivity main = openCart("A", "B");
        assertEquals("A", cartRow(main, 0, R.id.tv_model1).getText().toString());

        cartRow(main, 0, R.id.tv_add_quantityplus).performClick();
        cartRow(main, 0, R.id.tv_add_quantityplus).performClick();
        cartRow(main, 0, R.id.tv_add_quantityMinus).performClick();
        // Starting from 1, two presses of plus and one of minus give 1 + 2 - 1 = 2.
        assertEquals("2", quantity(main, 0));

        cartRow(main, 0, R.id.tv_add_quantitynew).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens holding the row's current quantity.
        assertEquals("2", ((EditText) dialog.findViewById(R.id.et_addquantity)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_addquantity)).setText("3");
        dialog.findViewById(R.id.tv_ok_quantity).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("3", quantity(main, 0));
        assertEquals("1", quantity(main, 1));

        find(main, R.id.tv_checkout).performClick();
        // Row A at 3 and row B at 1 give A three times, then B once: "A|A|A|B|".
        assertEquals("A|A|A|B|", LocalDataClass.ProductCodeCart);
        on(main, CheckOutPage.class);
    }

    @Test
    public void quantityNeverGoesBelowOneAndDialogKeepsBlankOrZeroOpen() {
        MainActivity main = openCart("A");
        cartRow(main, 0, R.id.tv_add_quantityMinus).performClick();
        assertEquals("1", quantity(main, 0));
        cartRow(main, 0, R.id.tv_add_quantityplus).performClick();
        cartRow(main, 0, R.id.tv_add_quantityMinus).performClick();
        cartRow(main, 0, R.id.tv_add_quantityMinus).performClick();
        // 1, plus to 2, minus back to 1, and the second minus is ignored at the floor of 1.
        assertEquals("1", quantity(main, 0));

        for (String typed : new String[] {"", " ", "0"}) {
            Dialog dialog = typeQuantity(main, 0, typed);
            // A blank, a space-only or a zero entry leaves the dialog open instead of applying it;
            // Cancel then closes it with the quantity unchanged.
            assertTrue(typed, dialog.isShowing());
            dialog.findViewById(R.id.tv_cancle_quantity).performClick();
            assertFalse(dialog.isShowing());
            assertEquals("1", quantity(main, 0));
        }

        find(main, R.id.tv_checkout).performClick();
        assertEquals("A|", LocalDataClass.ProductCodeCart);
    }

    @Test
    public void removeDeletesTheRowLowersTheCountAndTheLastLeavesTheEmptyCart() {
        MainActivity main = openCart("A", "B");
        cartRow(main, 0, R.id.orderRemaove).performClick();
        assertEquals(1, storedRows());
        assertEquals("1", storedCount());

        // Removing starts a fresh MainActivity, so the refreshed list is read from the one that
        // was started.
        main = nextMain(main);
        assertEquals("B", cartRow(main, 0, R.id.tv_model1).getText().toString());
        assertEquals(View.VISIBLE, find(main, R.id.ll_PArent).getVisibility());
        cartRow(main, 0, R.id.orderRemaove).performClick();
        assertEquals(0, storedRows());
        assertEquals("0", storedCount());

        main = nextMain(main);
        assertEquals(View.VISIBLE, find(main, R.id.tv_emptyCart).getVisibility());
        // With no rows left, the empty-cart text replaces the cart layout.
        assertEquals(View.GONE, find(main, R.id.ll_PArent).getVisibility());
    }
}
