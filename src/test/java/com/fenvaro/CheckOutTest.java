/*
 * Reaches CheckOutPage from a cart, fills its eight fields, and checks the alert each rule raises,
 * the order the test server records, and the state that Back, offline submits and refused orders
 * leave behind. submit detects a new dialog by identity, and postAndWait adds the wait for the
 * reply's alert.
 */
package com.fenvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.Screens.AddCartList;
import com.fenvaro.Screens.Categories;
import com.fenvaro.Screens.CheckOutPage;
import com.fenvaro.Screens.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checkout form reached from the cart, its checks and the posted order. */
public class CheckOutTest extends ScreenTestBase {

    /**
     * The order here is the order of form() and of each case array in
     * eachRuleShowsItsAlertAndPostsNothing.
     */
    private static final int[] FIELDS = {R.id.et_Firstname, R.id.et_Lastname, R.id.et_Emailid, R.id.et_mobile,
            R.id.et_address1, R.id.et_address2, R.id.et_city, R.id.et_postcode};

    /** Opens the cart with codes, raises the first row to quantity, and presses Checkout. */
    private MainActivity checkout(int quantity, String... codes) {
        MainActivity main = openCart(codes);
        // A row starts at quantity 1, so quantity 2 takes one press of plus.
        for (int i = 1; i < quantity; i++) {
            cartRow(main, 0, R.id.tv_add_quantityplus).performClick();
        }
        find(main, R.id.tv_checkout).performClick();
        on(main, CheckOutPage.class);
        return main;
    }

    /** Fills the form in FIELDS order, taps submit and returns the dialog it leads to, if any. */
    private static Dialog submit(MainActivity main, String... values) {
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) find(main, FIELDS[i])).setText(values[i]);
        }
        find(main, R.id.tv_submit).performClick();
        Dialog after = ShadowDialog.getLatestDialog();
        // If the latest dialog is the same object as before, submit raised none, and null is
        // returned.
        return after == before ? null : after;
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.AlertMsgTextView)).getText().toString();
    }

    private static String[] form() {
        // Address2 is left blank and the form still passes, so that field is optional.
        return new String[] {"Asha", "Rao", "asha@example.com", "9876543210", "12 Hill Rd", "", "Pune", "411001"};
    }

    private Dialog postAndWait(MainActivity main, String... values) {
        submit(main, values);
        // The reply's dialog shows only after the post returns; requiring AlertMsgTextView skips
        // any other dialog showing in the meantime.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.AlertMsgTextView) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fullFormPostsTheOrderAndOkEmptiesTheCart() throws Exception {
        MainActivity main = checkout(2, "JS101", "JS102");
        Dialog done = postAndWait(main, form());
        assertEquals("1001", text(done));

        assertEquals(1, server.orders().size());
        JSONObject order = server.orders().get(0);
        assertEquals("Asha", order.getString("FirstName"));
        assertEquals("Rao", order.getString("LastName"));
        assertEquals("9876543210", order.getString("MobileNo"));
        // The posted code joins the units with "|" and has no trailing bar, unlike
        // ProductCodeCart, which reads "JS101|JS101|JS102|" for this cart.
        assertEquals("JS101|JS101|JS102", order.getString("ProductCode"));

        done.findViewById(R.id.AlertMsgOk).performClick();
        // OK empties the stored cart and ProductCodeCart, and starts a MainActivity that opens on
        // Categories.
        assertEquals(0, storedRows());
        assertEquals("0", storedCount());
        assertEquals("", LocalDataClass.ProductCodeCart);
        MainActivity next = home(nextMain(main));
        assertTrue(screen(next) instanceof Categories);

        // A second tap on submit, with the ordered codes cleared, is the server's to refuse.
        assertEquals("ProductCode is required", text(postAndWait(main, form())));
        assertEquals(1, server.orders().size());
    }

    @Test
    public void eachRuleShowsItsAlertAndPostsNothing() {
        MainActivity main = checkout(1, "JS101");
        // Each case lists the leading fields to override and ends with the expected alert:
        // {"Asha", "", ...} sets the first name to "Asha" and the last name to blank, and keeps
        // the rest of form().
        String[][] cases = {
                {"  ", "Please enter First Name"},
                {"Asha", "", "Please enter Last Name"},
                {"Asha", "Rao", "asha@", "Please enter valid Email Id"},
                {"Asha", "Rao", "", "5876543210", "Please enter valid Mobile Number"},
                {"Asha", "Rao", "", "987654321", "Please enter valid Mobile Number"},
                {"Asha", "Rao", "", "", "Please enter Mobile Number"},
                {"Asha", "Rao", "", "7876543210", "", "", "Pune", "411001", "Please enter Address1"},
                {"Asha", "Rao", "", "7876543210", "12 Hill Rd", "", "", "411001", "Please enter City"},
                {"Asha", "Rao", "", "7876543210", "12 Hill Rd", "", "Pune", "", "Please enter Post Code"},
        };
        // The cases follow the order of the checks: a first name of two spaces raises the
        // first-name alert, "asha@" is refused only after both names pass, and a mobile number
        // starting with 5 or only nine digits long is refused.
        for (String[] c : cases) {
            String[] values = form();
            // arraycopy copies every entry but the last, which is the expected alert text.
            System.arraycopy(c, 0, values, 0, c.length - 1);
            Dialog alert = submit(main, values);
            assertEquals(c[c.length - 1], text(alert));
            // Each alert is dismissed before the next submit, so submit's before-and-after
            // comparison sees the new one.
            alert.findViewById(R.id.AlertMsgOk).performClick();
        }
        // An always-true wait just idles the main looper once, letting anything queued run before
        // the order count is checked.
        waitFor(() -> true);
        assertEquals(0, server.orders().size());

        // A blank e-mail and a mobile starting with 7 pass.
        postAndWait(main, "Asha", "Rao", "", "7876543210", "12 Hill Rd", "", "Pune", "411001");
        assertEquals(1, server.orders().size());
    }

    @Test
    public void backReturnsToTheCartAndCheckoutAgainOrdersTheSameCodes() {
        MainActivity main = checkout(2, "JS101");
        // Quantity 2 of JS101 gives two codes, each followed by "|".
        assertEquals("JS101|JS101|", LocalDataClass.ProductCodeCart);
        main.onBackPressed();
        on(main, AddCartList.class);
        assertEquals("JS101", cartRow(main, 0, R.id.tv_model1).getText().toString());
        assertEquals(1, storedRows());

        find(main, R.id.tv_checkout).performClick();
        // Back, then Checkout again, orders a single unit, "JS101|", although the quantity had
        // been 2.
        assertEquals("JS101|", LocalDataClass.ProductCodeCart);
    }

    @Test
    public void offlineSubmitPostsNothingAndARefusedOrderShowsItsMessage() {
        MainActivity main = checkout(1, "");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        goOffline();
        // Offline, submit raises no dialog and only shows a toast; the saved network info is then
        // put back.
        assertNull(submit(main, form()));
        assertEquals("Unable to connect network", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);

        Dialog refused = postAndWait(main, form());
        assertEquals("ProductCode is required", text(refused));
        assertEquals(0, server.orders().size());

        refused.findViewById(R.id.AlertMsgOk).performClick();
        // OK on the refusal returns to the cart, with its one row and its count still stored.
        on(main, AddCartList.class);
        assertEquals(1, storedRows());
        assertEquals("1", storedCount());

        // Checkout again orders the one unit once, and Back through the cart keeps the categories' title.
        find(main, R.id.tv_checkout).performClick();
        // One unit of the empty code gives just the trailing bar.
        assertEquals("|", LocalDataClass.ProductCodeCart);
        on(main, CheckOutPage.class);
        main.onBackPressed();
        on(main, AddCartList.class);
        main.onBackPressed();
        on(main, Categories.class);
        // Two presses of Back lead from checkout through the cart to Categories, whose header is
        // back to "All Category".
        assertEquals("All Category", text(main.findViewById(R.id.header_activity_BL)));
    }
}
