/*
 * Fragment with no state that only inflates fragment_main.
 */
package com.fenvaro.Extra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvaro.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class MainActivityFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container;
        // true would attach it a second time.
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        return v;
    }

}
