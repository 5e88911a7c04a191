/*
 * Shows the product's full-size image, loaded by Picasso from LocalDataClass.RealImage, with the
 * no_image drawable if the load fails. It records its page name in the "Crash_Details" preferences
 * and registers as MainActivity's back handler. Back opens a new DetailProduct without animation;
 * that screen reads the same shared LocalDataClass fields, so it shows the same product.
 */
package com.fenvaro.Screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.fenvaro.Extra.Headers;
import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class Image_size extends Fragment implements MainActivity.OnBackPressedListener {
    private ImageView imageView;
    private String fullScreenInd;
    ZoomControls simpleZoomControls;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences2;
    SharedPreferences.Editor editor1;
    String StPageName="Image_size";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pop_zoom_image, container, false);
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
        final ImageView image = rootView.findViewById(R.id.imageView);
        // The name is written before the image load starts, so it is recorded even if the load
        // fails.
        PageName();

                // No placeholder is set, so the view stays as the layout left it until the load
                // finishes.
                Picasso.with(getActivity()).load(LocalDataClass.RealImage)
                        .into(image, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                // Picasso calls this on the main thread when the load fails, and
                                // the no_image drawable replaces the empty view.
                                image.setImageResource(R.drawable.no_image);
                            }
                        });

        return rootView;
    }
    public void PageName() {
        sharedPreferences2 = getActivity().getSharedPreferences(
                "Crash_Details", Context.MODE_PRIVATE);
        editor1 = sharedPreferences2.edit();
        editor1.putString(LocalDataClass.PageName, StPageName);
        editor1.commit();
    }

    @Override
    public void doBack() {
        DetailProduct detailProduct = new DetailProduct();
        ((MainActivity) getActivity()).changefragmentwithoutanim(detailProduct, Headers.List_Header = "Product Detail");
    }

}
