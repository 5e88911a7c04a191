/*
 * Shows the contact screen: it inflates the layout, sets fonts, styles the email, chat and
 * Facebook entries as blue underlined links, and attaches a click handler to each entry. Email
 * opens a send chooser, the chat entry opens a conversation in the com.whatsapp package if it is
 * installed, and the Facebook entry opens the Facebook fragment when the network is up. The
 * fragment registers itself with MainActivity as the back handler. Back navigation reads the
 * shared LocalConstants.Return flag to pick the screen that opened this one.
 */
package com.fenvaro.Screens;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaro.Extra.AppClass;
import com.fenvaro.Extra.CustomTypefaceSpan;
import com.fenvaro.Extra.Headers;
import com.fenvaro.Extra.LocalConstants;
import com.fenvaro.R;

/**
 * Every handler calls getActivity(), so it assumes the fragment is attached to a MainActivity, and
 * the casts fail under any other host.
 */
public class ContactUS  extends Fragment implements MainActivity.OnBackPressedListener {
    View rootView;
    TextView jtv_con_email, jtv_con_whatsapp, tv_con_call, tv_head_cotact, tv_facebook, tv_con_insta, tv_con_paytm;
    String WhatssAppno = "910000000001";
    AppClass appClass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_contactus, container, false);
        // Kept so the Facebook click handler can ask the application whether a network is
        // available.
        appClass = ((AppClass) getActivity().getApplication());
        jtv_con_email = rootView.findViewById(R.id.tv_con_email);
        jtv_con_whatsapp = rootView.findViewById(R.id.tv_con_whatsapp);
        tv_con_call = rootView.findViewById(R.id.tv_con_call);
        tv_head_cotact = rootView.findViewById(R.id.tv_head_cotact);
        tv_facebook = rootView.findViewById(R.id.tv_facebook);
        tv_con_insta = rootView.findViewById(R.id.tv_con_insta);
        tv_con_paytm = rootView.findViewById(R.id.tv_con_paytm);

        ((MainActivity) getActivity()).setOnBackPressedListener(this);
        // Both fonts come from the app's assets folder; the second is used only for the heading.
        Typeface fontstyle = Typeface.createFromAsset(getActivity().getAssets(), "opensans.ttf");
        Typeface fontstyle1 = Typeface.createFromAsset(getActivity().getAssets(), "monotype.ttf");
        jtv_con_email.setTypeface(fontstyle);
        jtv_con_whatsapp.setTypeface(fontstyle);
        tv_con_call.setTypeface(fontstyle);
        tv_head_cotact.setTypeface(fontstyle1);
        tv_facebook.setTypeface(fontstyle);

        tv_con_insta.setTypeface(fontstyle);
        tv_con_paytm.setTypeface(fontstyle);
        /**
         * Underline the TextView
         * */
        SpannableString content = new SpannableString(jtv_con_email.getText().toString());
        // The span text is rebuilt from the plain string, so any styling from the layout is
        // dropped, and each span covers the whole text from 0 to its length.
        content.setSpan(new CustomTypefaceSpan("", fontstyle), 0, content.length(), Spannable.SPAN_POINT_MARK);
        // Colour and underline use exclusive bounds, so text inserted at either edge later would
        // not pick them up.
        content.setSpan(new ForegroundColorSpan(Color.BLUE), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The characters stay the same and only styling is added, so the email click handler still
        // reads the plain address through getText().toString().
        jtv_con_email.setText(content);
/**
 * Whats app
 */
        SpannableString Whatsapp = new SpannableString(jtv_con_whatsapp.getText().toString());
        // Each call recomputes the view's text length, and that equals Whatsapp.length() because
        // the span string was built from the same text.
        Whatsapp.setSpan(new CustomTypefaceSpan("", fontstyle), 0, jtv_con_whatsapp.getText().toString().length(), Spannable.SPAN_POINT_MARK);
        Whatsapp.setSpan(new ForegroundColorSpan(Color.BLUE), 0, jtv_con_whatsapp.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Whatsapp.setSpan(new UnderlineSpan(), 0, jtv_con_whatsapp.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jtv_con_whatsapp.setText(Whatsapp);
/**
 * Facebook
 */
        SpannableString FaceBook = new SpannableString(tv_facebook.getText().toString());
        FaceBook.setSpan(new CustomTypefaceSpan("", fontstyle), 0, tv_facebook.getText().toString().length(), Spannable.SPAN_POINT_MARK);
        FaceBook.setSpan(new ForegroundColorSpan(Color.BLUE), 0, tv_facebook.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        FaceBook.setSpan(new UnderlineSpan(), 0, tv_facebook.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_facebook.setText(FaceBook);
        // Listeners are attached after the text is styled; the handlers read the view text when
        // clicked, not now.
        setOnClicking();
        return rootView;
    }

    public void setOnClicking() {
        jtv_con_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                // EXTRA_EMAIL takes a String array, and its only recipient is the address shown in
                // the email view.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{jtv_con_email.getText().toString()});
                // The system's chooser takes the intent even when no app can send it.
                startActivity(Intent.createChooser(emailIntent, "Send mail"));
            }
        });
        jtv_con_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The installed check runs on every click, so installing the app while this screen
                // is open takes effect on the next tap.
                boolean isWhatsappInstalled = appInstalledOrNot("com.whatsapp");
                if (isWhatsappInstalled) {
                    Intent sendIntent = new Intent("android.intent.action.MAIN");
                    //Target whatsapp:
                    sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                    // stripSeparators removes separators such as spaces and dashes before the
                    // server suffix is appended.
                    sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(WhatssAppno) + "@s.whatsapp.net");
                    startActivity(sendIntent);
                } else {
                    Toast.makeText(getActivity(), "Please install Whats App to access this feature", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_con_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_head_cotact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, only a long toast is shown and no navigation happens.
                if (!appClass.isNetworkAvailable()) {
                    Toast.makeText(getActivity(), "Unable to access network", Toast.LENGTH_LONG).show();

                } else {
                    // The header is stored in the shared Headers field before navigating, so it
                    // serves as the new screen's title and stays available to later screens.
                    Headers.List_Header = "Facebook";
                    Facebook facebook = new Facebook();
                    ((MainActivity) getActivity()).changefragment(facebook, Headers.List_Header);
                }
            }
        });
        tv_con_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_con_paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; that
     * exception is turned into false, and a normal return gives true.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void doBack() {
        // Return tells which screen opened this one: "1" returns to the product list and "2" to
        // the product detail, which sets "2" before opening this screen. It is reset to "0" so a
        // later back press from a fresh visit falls through to Categories.
        if (LocalConstants.Return.equals("1")) {
            LocalConstants.Return = "0";
            ProductList productList = new ProductList();
            ((MainActivity) getActivity()).backFragment(productList, Headers.List_Header);
        } else if (LocalConstants.Return.equals("2")) {
            LocalConstants.Return = "0";
            DetailProduct detailProduct = new DetailProduct();
            ((MainActivity) getActivity()).backFragment(detailProduct, Headers.List_Header);
        }
        else {
            // Any other value, including "0", goes back to Categories under the Categoris header.
            Categories categories = new Categories();
            ((MainActivity) getActivity()).backFragment(categories, Headers.Categoris);
        }

    }

}
