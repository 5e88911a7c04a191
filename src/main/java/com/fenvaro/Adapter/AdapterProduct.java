/*
 * Shows each ModelCategory as a product card in a GridView, with an image, product code,
 * description, price and action buttons. getView and getDropDownView both build the card in
 * getCustomView from the item at that position. The adapter has no click logic of its own: every
 * tappable part calls performItemClick on the parent grid with its own view and the position, so
 * the grid's item click listener tells the actions apart by the view it receives.
 */
package com.fenvaro.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaro.Models.ModelCategory;
import com.fenvaro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterProduct extends ArrayAdapter<String> {


    LayoutInflater inflater;
    private ArrayList data;
    public Resources res;
    ModelCategory tempValues = null;

    private Context activity;





    /**
     * Each element of gridData is cast to ModelCategory in getCustomView, despite the String type
     * parameter.
     */
    public AdapterProduct(Context a, int textViewResourceId, ArrayList gridData,Resources res) {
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

        // A new layout is inflated on each call, so a button disabled below comes back enabled
        // whenever the grid asks for the row again.
        View row  = inflater.inflate(R.layout.row_product, parent, false);


        tempValues = ( ModelCategory ) data.get( position );



        final TextView model = row.findViewById(R.id.tv_model);
        final TextView price = row.findViewById(R.id.tv_price);
        final ImageView productImage = row.findViewById(R.id.iv_product);
        final LinearLayout ll_enqiry = row.findViewById(R.id.ll_enqiry);
        final LinearLayout ll_shareProduct = row.findViewById(R.id.ll_shareItemfromproduct);
        final TextView addToCart = row.findViewById(R.id.add_to_cart);
        final TextView btnBuy = row.findViewById(R.id.tv_BUY);
        final TextView btnEnquiry = row.findViewById(R.id.tv_enquiry1);
        final TextView description = row.findViewById(R.id.tv_description);
        final TextView descrip = row.findViewById(R.id.tv_descrip);

        Typeface tfnormal = Typeface.createFromAsset(activity.getAssets(),
                "opensans.ttf");


        ll_enqiry.setVisibility(View.VISIBLE);



            // Empty text and the literal "null" both show the local placeholder with no network
            // call. Otherwise the placeholder shows while the image loads and again if the load
            // fails.
            if(tempValues.getImage().equals("")|| tempValues.getImage().equals("null")){
                productImage.setImageResource(R.drawable.placeholder);
            }else {
                Picasso.with(activity)
                        .load(tempValues.getImage())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(productImage);


            }






        // A selected item hides its add-to-cart button, so adding is only offered while isSelected
        // is false.
        if(tempValues.isSelected()){

            addToCart.setVisibility(View.GONE);

        }
        else if(!tempValues.isSelected()){
            addToCart.setVisibility(View.VISIBLE);

        }






        // The leading space falls inside the spans, so " AB12" is coloured and underlined over all
        // five characters.
        model.setText(setLinkable(" "+tempValues.getProductCode()));
        description.setText(tempValues.getDescription());
        price.setText(tempValues.getPrice());


        // clicks are forwarded to the grid's item click listener
        model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((GridView)parent).performItemClick(view,position,0);

            }
        });
        // The cast requires the parent to be a GridView; a drop-down built through getDropDownView
        // under another kind of parent would throw ClassCastException on a tap.
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((GridView)parent).performItemClick(view,position,0);

            }
        });

        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Disabled before forwarding so that a second tap on this row instance cannot
                // repeat the add. The id passed is always 0, so listeners must rely on the
                // position.
                addToCart.setEnabled(false);
                ((GridView)parent).performItemClick(view,position,0);

            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The same one-tap guard as add-to-cart.
                btnBuy.setEnabled(false);
                ((GridView)parent).performItemClick(view,position,0);

            }
        });

        btnEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((GridView)parent).performItemClick(view,position,0);

            }
        });



        // Share, enquiry, image and code taps differ only in the view passed along with the
        // position.
        ll_shareProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((GridView)parent).performItemClick(view,position,0);

            }
        });
        return row;
    }

    /**
     * Applies a blue colour span and an underline span from 0 to the string's length;
     * exclusive-exclusive flags keep text inserted at either edge outside both spans.
     */
    public Spannable setLinkable(String myString) {
        Spannable spannableString = new SpannableString(myString);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, myString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int startIndex = 0;
        int endIndex = myString.length();
        spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
