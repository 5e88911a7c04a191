/*
 * Shows the cart as GridView rows built from ModelCategory items, each with an image, product
 * code, price, description, quantity, a Remove link and plus, minus and new-quantity controls. For
 * each position getCustomView inflates row_product_cart, hides the content of selected items and
 * fills the content of the rest. It then sets the code, price and Remove link and wires the click
 * handlers on every row. The adapter never changes quantities or removes items itself; each
 * control calls performItemClick on the parent grid with its own view and the position.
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

public class AdapterProductCart extends ArrayAdapter<String> {


    LayoutInflater inflater;
    private ArrayList data;
    public Resources res;
    ModelCategory tempValues = null;

    private Context activity;





    /**
     * gridData must hold ModelCategory objects, because each one is cast when used.
     */
    public AdapterProductCart(Context a, int textViewResourceId, ArrayList gridData,Resources res) {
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

        // Inflated fresh on each call, and visibility is set explicitly in both branches below, so
        // the result depends only on the item's current isSelected.
        View row  = inflater.inflate(R.layout.row_product_cart, parent, false);


        tempValues = ( ModelCategory ) data.get( position );



        final TextView model = row.findViewById(R.id.tv_model1);
        final TextView quantity = row.findViewById(R.id.tv_add_quantity);
        final TextView quantityNew = row.findViewById(R.id.tv_add_quantitynew);
        final TextView quantityPlus = row.findViewById(R.id.tv_add_quantityplus);
        final TextView quantityMinus = row.findViewById(R.id.tv_add_quantityMinus);
        final TextView price = row.findViewById(R.id.tv_price1);
        final ImageView productImage = row.findViewById(R.id.iv_product);
        final LinearLayout ll_enqiry = row.findViewById(R.id.ll_enqiry);
        final TextView remove = row.findViewById(R.id.orderRemaove);


        final LinearLayout parent_row = row.findViewById(R.id.parent_row);
        final TextView descrip = row.findViewById(R.id.tv_descrip);



        Typeface tfnormal = Typeface.createFromAsset(activity.getAssets(),
                "opensans.ttf");


        // selected items are hidden from the cart
        if(tempValues.isSelected()){

            // Only the parent_row container is hidden; the outer row view is still returned to the
            // grid.
            parent_row.setVisibility(View.GONE);


        }
        else if(!tempValues.isSelected()){


            parent_row.setVisibility(View.VISIBLE);
            ll_enqiry.setVisibility(View.VISIBLE);


            // An empty or literal "null" image string shows the local placeholder without any
            // network request.
            if(tempValues.getImage().equals("")|| tempValues.getImage().equals("null")){
                productImage.setImageResource(R.drawable.placeholder);
            }else {
                Picasso.with(activity)
                        .load(tempValues.getImage())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(productImage);


            }







            model.setText(tempValues.getProductCode());
            price.setText(tempValues.getPrice());

            descrip.setText(tempValues.getDescription());
            // When the quantity is empty or the literal "null", the field keeps the layout's own
            // text; a Java null quantity would throw at the first equals.
            if(tempValues.getQuantity().equals("")|| tempValues.getQuantity().equals("null")|| tempValues.getQuantity().equals(null)){

            }else{

                quantity.setText(tempValues.getQuantity());

            }

            // Overwritten by the linked version further down, which runs for selected rows too.
            remove.setText("Remove");
        }






        // Set again outside the branch, so hidden rows also carry the code and price.
        model.setText(tempValues.getProductCode());
        price.setText(tempValues.getPrice());



        // Colours and underlines all seven characters of "Remove" with the same span logic as
        // AdapterProduct.setLinkable.
        remove.setText(setLinkable("Remove"));

           productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((GridView)parent).performItemClick(view,position,0);

            }
        });

        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((GridView)parent).performItemClick(view,position,0);
            }
        });

        // Plus, minus and new-quantity taps are told apart only by the view passed with the
        // position; none of them changes the quantity text here.
        quantityNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GridView)parent).performItemClick(view,position,0);

            }
        });

        quantityMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GridView)parent).performItemClick(view,position,0);

            }
        });

        quantityPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GridView)parent).performItemClick(view,position,0);

            }
        });





        return row;
    }

    /**
     * Colours and underlines the whole string from 0 to its length; exclusive-exclusive flags keep
     * characters inserted at either edge outside the spans.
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
