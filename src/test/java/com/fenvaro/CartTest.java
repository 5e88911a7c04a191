package com.fenvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.HelperClass.SQLDataBaseClass;
import com.fenvaro.Screens.CheckOutPage;
import com.fenvaro.Screens.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the cart's rows, quantity controls, quantity dialog, Remove and Checkout. */
public class CartTest extends AppTestBase {

    /** Stores the products as ProductList.SendtoCart does, then opens the cart from the home menu. */
    static MainActivity openCart(Context app, String... codes) {
        SQLDataBaseClass db = new SQLDataBaseClass(app);
        for (String code : codes) {
            db.sampleSaving(code, "100", code + " item", "", "");
        }
        String count = String.valueOf(codes.length);
        app.getSharedPreferences(LocalDataClass.AddToCart, 0).edit()
                .putString(LocalDataClass.AddToCartCount, count).putString(LocalDataClass.Position, count).commit();
        MainActivity main = home(Robolectric.buildActivity(MainActivity.class).setup().get());
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        waitFor(() -> true);
        return main;
    }

    /** Waits until the home screen's categories have loaded. */
    static MainActivity home(MainActivity main) {
        waitFor(() -> {
            GridView grid = main.findViewById(R.id.gv_category);
            return grid != null && grid.getAdapter() != null;
        });
        return main;
    }

    static View shown(MainActivity main, int id) {
        waitFor(() -> true);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
        return shown.getView().findViewById(id);
    }

    /** The view id inside cart row i, after a layout pass. */
    static TextView row(MainActivity main, int i, int id) {
        GridView grid = (GridView) shown(main, R.id.gv_product1);
        if (grid.getChildCount() <= i) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
        }
        return grid.getChildAt(i).findViewById(id);
    }

    static String quantity(MainActivity main, int i) {
        return row(main, i, R.id.tv_add_quantity).getText().toString();
    }

    static int storedRows(Context app) {
        try (Cursor c = new SQLDataBaseClass(app).sampleGetting("AddedToCart")) {
            return c.getCount();
        }
    }

    static String storedCount(Context app) {
        return app.getSharedPreferences(LocalDataClass.AddToCart, 0).getString(LocalDataClass.AddToCartCount, null);
    }

    private static Dialog typeQuantity(MainActivity main, int i, String typed) {
        row(main, i, R.id.tv_add_quantitynew).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_addquantity)).setText(typed);
        dialog.findViewById(R.id.tv_ok_quantity).performClick();
        return dialog;
    }

    @Test
    public void quantitiesSetByButtonsAndDialogAreWhatCheckoutOrders() {
        MainActivity main = openCart(app, "A", "B");
        assertEquals("A", row(main, 0, R.id.tv_model1).getText().toString());

        row(main, 0, R.id.tv_add_quantityplus).performClick();
        row(main, 0, R.id.tv_add_quantityplus).performClick();
        row(main, 0, R.id.tv_add_quantityMinus).performClick();
        assertEquals("2", quantity(main, 0));

        row(main, 0, R.id.tv_add_quantitynew).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2", ((EditText) dialog.findViewById(R.id.et_addquantity)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_addquantity)).setText("3");
        dialog.findViewById(R.id.tv_ok_quantity).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("3", quantity(main, 0));
        assertEquals("1", quantity(main, 1));

        shown(main, R.id.tv_checkout).performClick();
        assertEquals("A|A|A|B|", LocalDataClass.ProductCodeCart);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container2) instanceof CheckOutPage);
    }

    @Test
    public void quantityNeverGoesBelowOneAndDialogKeepsBlankOrZeroOpen() {
        MainActivity main = openCart(app, "A");
        row(main, 0, R.id.tv_add_quantityMinus).performClick();
        assertEquals("1", quantity(main, 0));
        row(main, 0, R.id.tv_add_quantityplus).performClick();
        row(main, 0, R.id.tv_add_quantityMinus).performClick();
        row(main, 0, R.id.tv_add_quantityMinus).performClick();
        assertEquals("1", quantity(main, 0));

        for (String typed : new String[] {"", " ", "0"}) {
            Dialog dialog = typeQuantity(main, 0, typed);
            assertTrue(typed, dialog.isShowing());
            dialog.findViewById(R.id.tv_cancle_quantity).performClick();
            assertFalse(dialog.isShowing());
            assertEquals("1", quantity(main, 0));
        }

        shown(main, R.id.tv_checkout).performClick();
        assertEquals("A|", LocalDataClass.ProductCodeCart);
    }

    @Test
    public void removeDeletesTheRowLowersTheCountAndTheLastLeavesTheEmptyCart() {
        MainActivity main = openCart(app, "A", "B");
        row(main, 0, R.id.orderRemaove).performClick();
        assertEquals(1, storedRows(app));
        assertEquals("1", storedCount(app));

        main = nextMain(main);
        assertEquals("B", row(main, 0, R.id.tv_model1).getText().toString());
        assertEquals(View.VISIBLE, shown(main, R.id.ll_PArent).getVisibility());
        row(main, 0, R.id.orderRemaove).performClick();
        assertEquals(0, storedRows(app));
        assertEquals("0", storedCount(app));

        main = nextMain(main);
        assertEquals(View.VISIBLE, shown(main, R.id.tv_emptyCart).getVisibility());
        assertEquals(View.GONE, shown(main, R.id.ll_PArent).getVisibility());
    }
}
