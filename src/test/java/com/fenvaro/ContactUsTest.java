/*
 * Opens ContactUS from the drawer and checks that e-mail goes out through the system chooser,
 * WhatsApp opens only when installed, and Facebook loads its page in a WebView unless offline. It
 * also checks that Back from ContactUS returns to the screen it was opened from.
 */
package com.fenvaro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Patterns;
import android.webkit.WebView;

import com.fenvaro.Extra.LocalConstants;
import com.fenvaro.Screens.Categories;
import com.fenvaro.Screens.ContactUS;
import com.fenvaro.Screens.DetailProduct;
import com.fenvaro.Screens.Facebook;
import com.fenvaro.Screens.MainActivity;
import com.fenvaro.Screens.ProductList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contact screen's links, and where its Back leads. */
public class ContactUsTest extends ScreenTestBase {

    private static MainActivity contact() {
        MainActivity main = start();
        drawer(main, R.id.nav_contact);
        on(main, ContactUS.class);
        return main;
    }

    @Test
    public void mailGoesToTheShownAddressWhatsAppNeedsTheAppFacebookLoadsThePage() {
        MainActivity main = contact();
        String address = text(find(main, R.id.tv_con_email));
        // No app on this device takes the mail itself; only the system's chooser is there.
        ResolveInfo chooserScreen = new ResolveInfo();
        chooserScreen.activityInfo = new ActivityInfo();
        chooserScreen.activityInfo.packageName = "android";
        chooserScreen.activityInfo.name = "com.android.internal.app.ChooserActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooserScreen);
        shadowOf(app).checkActivities(true);
        tap(find(main, R.id.tv_con_email));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual mail intent: ACTION_SEND, plain text, and the shown address
        // as the only recipient.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[] {address}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The shown address must also be a valid e-mail address under Android's own pattern.
        assertTrue(Patterns.EMAIL_ADDRESS.matcher(address).matches());

        tap(find(main, R.id.tv_con_whatsapp));
        assertEquals("Please install Whats App to access this feature", ShadowToast.getTextOfLatestToast());
        // Without WhatsApp, the tap shows a toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        tap(find(main, R.id.tv_facebook));
        WebView page = (WebView) on(main, Facebook.class).getView().findViewById(R.id.web_facebook);
        assertEquals(LocalConstants.FacebookLink, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void whatsAppInstalledOpensTheChat() {
        MainActivity main = contact();
        installWhatsApp();
        tap(find(main, R.id.tv_con_whatsapp));
        Intent chat = shadowOf(main).getNextStartedActivity();
        // With WhatsApp present, the tap starts an intent for its package that carries the chat id
        // in the jid extra.
        assertEquals("com.whatsapp", chat.getComponent().getPackageName());
        assertEquals("910000000001@s.whatsapp.net", chat.getStringExtra("jid"));
    }

    @Test
    public void facebookOfflineStaysWithAToast() {
        MainActivity main = contact();
        goOffline();
        tap(find(main, R.id.tv_facebook));
        assertEquals("Unable to access network", ShadowToast.getTextOfLatestToast());
        // Offline, the Facebook tap shows a toast and the screen stays on ContactUS.
        assertTrue(screen(main) instanceof ContactUS);
    }

    @Test
    public void backReturnsToWhereContactUsWasOpenedFrom() {
        MainActivity main = start();
        drawer(main, R.id.nav_chains);
        // When ContactUS is opened from a product row's enquiry popup, Back returns to
        // ProductList.
        tap(row(main, 0).findViewById(R.id.tv_enquiry1));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_enquiry));
        on(main, ContactUS.class);
        main.onBackPressed();
        on(main, ProductList.class);

        tap(row(main, 0).findViewById(R.id.tv_model));
        // When it is opened from the product detail's enquiry, Back returns to DetailProduct.
        tap(on(main, DetailProduct.class).getView().findViewById(R.id.tv_enqiryselect));
        on(main, ContactUS.class);
        main.onBackPressed();
        on(main, DetailProduct.class);

        // When it is opened from the drawer, Back goes to Categories rather than to the
        // DetailProduct shown before it.
        drawer(main, R.id.nav_contact);
        main.onBackPressed();
        on(main, Categories.class);
    }
}
