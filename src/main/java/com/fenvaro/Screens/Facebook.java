/*
 * Shows the Facebook page in an in-app WebView with JavaScript on, loading the address in
 * LocalConstants.FacebookLink. Links followed inside it stay in the same view, and back returns to
 * a new ContactUS screen.
 */
package com.fenvaro.Screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvaro.Extra.LocalConstants;
import com.fenvaro.R;

public class Facebook extends Fragment implements MainActivity.OnBackPressedListener{


    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.facebook, container, false);
        WebView myWebView = rootView.findViewById(R.id.web_facebook);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        myWebView.loadUrl(LocalConstants.FacebookLink);
        // Set after loadUrl; the client still handles navigations from the loaded page.
        myWebView.setWebViewClient(new WebViewController());
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
        return rootView;
    }

    public class WebViewController extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // Returning true after loadUrl keeps every followed link in this WebView, so it is not
            // handed to another app.
            return true;
        }
    }
    @Override
    public void doBack() {
        ContactUS contactUS= new ContactUS();
        ((MainActivity) getActivity()).backFragment(contactUS, "Contact Us");
    }

}
