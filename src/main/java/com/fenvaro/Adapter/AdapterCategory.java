/*
 * Fills a list or spinner row for each ModelCategory in the backing list with a name, a
 * description and a remote image. getView and getDropDownView both route to getCustomView, which
 * inflates a new row_category layout and fills it from the item at that position. Picasso loads
 * the image into a hidden ImageView, and once the load succeeds the bitmap is copied onto the
 * row's container as its background.
 */
package com.fenvaro.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaro.Models.ModelCategory;
import com.fenvaro.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterCategory extends ArrayAdapter<String> {


    LayoutInflater inflater;
    private ArrayList data;
    public Resources res;
    ModelCategory tempValues = null;

    private Context activity;


    /**
     * gridData must hold ModelCategory objects even though the adapter is typed for String,
     * because getCustomView casts each element.
     */
    public AdapterCategory(Context a, int textViewResourceId, ArrayList gridData,Resources res) {
        super(a, textViewResourceId, gridData);
        this.activity = a;
        this.data = gridData;
        this.res = res;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
         return getCustomView(position, cnvtView, prnt);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(final int position, View convertView, final ViewGroup parent) {

        // convertView is ignored, so every call inflates a new row and nothing set on an earlier
        // row carries over.
        View row  = inflater.inflate(R.layout.row_category, parent, false);


        // Overwritten on every call. The image callback uses the captured final views, not this
        // field, so rows drawn later do not affect it.
        tempValues = ( ModelCategory ) data.get( position );



        final TextView name = row.findViewById(R.id.tv_name);

        final TextView desc = row.findViewById(R.id.tv_desc);

        final ImageView imageView = row.findViewById(R.id.iv_category);
        final LinearLayout ll_image = row.findViewById(R.id.ll_category);

        // Stays GONE even after loading; it serves only as Picasso's target so that its drawable
        // can be read in onSuccess.
        imageView.setVisibility(View.GONE);


        Typeface tfnormal = Typeface.createFromAsset(activity.getAssets(),
                "opensans.ttf");
        desc.setTypeface(tfnormal);

        // the loaded image is used as the row background. Picasso throws on an empty path, so a
        // row without one keeps the layout's background.
        if (!tempValues.getImage().trim().equals(""))
        Picasso.with(getContext())
                .load(tempValues.getImage())
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                       Bitmap bitmap=((BitmapDrawable)imageView.getDrawable()).getBitmap();


                        ll_image.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                    }

                    @Override
                    public void onError() {

                    }
                });


        // Both the literal text "null" and an empty string show the fallback text; a Java null
        // description would throw here.
        if(tempValues.getDescription().equals("null")|| tempValues.getDescription().equals("")){

            desc.setText("No Description Available");
        }else{

            desc.setText(tempValues.getDescription());
        }



        name.setText(tempValues.getName());




        return row;
    }
}
