/*
 * Shows one product using the shared LocalDataClass fields: code, price, a description split over
 * two views, and a Picasso-loaded thumbnail. Buy reloads the product codes stored in the
 * "AddedToCart" table. If the current code is already there it opens the cart; otherwise it adds
 * the code to ProductBuy, raises the cart count kept in SharedPreferences and saves a new table
 * row. Other handlers share the product text, open the contact screen with a return flag set, and
 * open a full-size image screen. Back chooses a list header from LocalConstants.Clicked_ID and
 * returns to ProductList.
 */
package com.fenvaro.Screens;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaro.Extra.AppClass;
import com.fenvaro.Extra.Headers;
import com.fenvaro.Extra.LocalConstants;
import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.HelperClass.SQLDataBaseClass;
import com.fenvaro.Models.ModelCategory;
import com.fenvaro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DetailProduct extends Fragment implements MainActivity.OnBackPressedListener {

    View rootView;
    /**
     * tv_add_quantityDP is filled only by the quantity dialog in popOrder.
     */
    TextView tv_Buy_select, tv_price_select, tv_enqiryselect, tv_codeselect, tv_add_quantityDP, tv_AddCrt_select, tv_ProductDescription_select, tv_ProductDescription_select2;
    ImageView iv_productselect;

    int
            Code = 5365;
    float Price = 865;
    LinearLayout ShareItem;
    String WebResponse;
    String WebMessage = "";
    ArrayList<ModelCategory> modelMain;
    AppClass appClass;
    SQLDataBaseClass sqlDataBaseClass;
    /**
     * Opened on the LocalDataClass.AddToCart preferences file; it holds the cart count and the
     * last position written by SendtoCart.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Points at the separate "Crash_Details" file, where PageName records this screen's name.
     */
    SharedPreferences sharedPreferences1;
    SharedPreferences.Editor editor1;
    /**
     * Written under LocalDataClass.PageName each time the view is created.
     */
    String StPageName = "DetailProduct";
    String ShareLink = "";
    String WhatssAppno = "910000000002";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.detail_product, container, false);
        appClass = ((AppClass) getActivity().getApplication());
        iv_productselect = rootView.findViewById(R.id.iv_productselect);
        tv_codeselect = rootView.findViewById(R.id.tv_codeselect);
        tv_Buy_select = rootView.findViewById(R.id.tv_Buy_select);


        tv_price_select = rootView.findViewById(R.id.tv_price_select);
        tv_enqiryselect = rootView.findViewById(R.id.tv_enqiryselect);
        tv_ProductDescription_select = rootView.findViewById(R.id.tv_ProductDescription_select);
        tv_AddCrt_select = rootView.findViewById(R.id.tv_AddCrt_select);
        TextView tv_add_quantitynewDP = rootView.findViewById(R.id.tv_add_quantitynewDP);
        tv_add_quantityDP = rootView.findViewById(R.id.tv_add_quantityDP);
        ShareItem = rootView.findViewById(R.id.ll_shareItem);
        tv_ProductDescription_select2 = rootView.findViewById(R.id.tv_ProductDescription_select2);
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
        modelMain = new ArrayList<>();
        // The helper is created before getData and any click, because Buy reads and writes the
        // cart table through it.
        sqlDataBaseClass = new SQLDataBaseClass(getActivity());
        sharedPreferences = getActivity().getSharedPreferences(LocalDataClass.AddToCart, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // PageName runs before getData, so the page name is recorded even if filling the views
        // fails.
        PageName();
        getData();
        // Flag2 is cleared after it is read, so the "1" value affects only one visit.
        if (LocalDataClass.Flag2.equals("1")) {
            tv_AddCrt_select.setVisibility(View.GONE);
            LocalDataClass.Flag2 = "";
        } else {
            tv_AddCrt_select.setVisibility(View.GONE);
        }
        // A missing network only shows a toast; the views are still filled from the shared fields.
        if (!appClass.isNetworkAvailable()) {
            Toast.makeText(appClass, "Unable to connect network", Toast.LENGTH_SHORT).show();
        }
        tv_enqiryselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "2" makes ContactUS.doBack return to a new DetailProduct instead of
                // Categories.
                LocalConstants.Return = "2";
                ContactUS contactUS = new ContactUS();
                ((MainActivity) getActivity()).changefragment(contactUS, Headers.ContactUs);
            }
        });

        tv_Buy_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code list is rebuilt from the database on each tap, so items added elsewhere
                // since the last tap are counted.
                checkitem();
                String productCode = "";
                for (int i = 0; i < modelMain.size(); i++) {
                    if (LocalDataClass.ProductCode.equals(modelMain.get(i).getProductCode())) {
                        productCode = modelMain.get(i).getProductCode();
                        // Setting i to the size ends the loop at the first match.
                        i = modelMain.size();

                    }
                }
                // productCode stays "" when nothing matches, so an empty
                // LocalDataClass.ProductCode also takes this branch.
                if (LocalDataClass.ProductCode.equals(productCode)) {
                    Toast.makeText(appClass, "Already added", Toast.LENGTH_SHORT).show();
                    AddCartList addCartList = new AddCartList();
                    ((MainActivity) getActivity()).changefragmentwithoutanim(addCartList, Headers.List_Header = "Your Cart List");

                } else {
                    // getCountData must come before SendtoCart, and the code is added to
                    // ProductBuy before the row is saved.
                    getCountData();
                    SendtoCart();
                }

            }
        });
        ShareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent msgShareIntent = new Intent();
                msgShareIntent.setAction(Intent.ACTION_SEND);
                msgShareIntent.putExtra(android.content.Intent.EXTRA_TITLE, "Panormic Fashion");
                msgShareIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "Book your order with Panormic Fashion."
                                        + "Take a look of Panormic Fashion click here to visit:\n\n "
                                        + "https://play.google.com/store/apps/details?id=com.fenvaro"
                                        + " "
                                        + "\n\nGo from web click here: \n"
                                        + ShareLink);
                msgShareIntent.setType("text/plain");
                startActivity(Intent.createChooser(msgShareIntent, "Share via"));

            }
        });
        tv_add_quantitynewDP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_productselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a well-formed URL opens the full-size screen, which loads the same
                // RealImage; otherwise the tap does nothing.
                if (URLUtil.isValidUrl(LocalDataClass.RealImage)) {
                    Image_size image_size = new Image_size();
                    ((MainActivity) getActivity()).changefragmentwithoutanim(image_size, Headers.List_Header = "Product Detail");
                }
            }
        });
        return rootView;
    }

    public void PageName() {
        sharedPreferences1 = getActivity().getSharedPreferences(
                "Crash_Details", Context.MODE_PRIVATE);
        editor1 = sharedPreferences1.edit();
        editor1.putString(LocalDataClass.PageName, StPageName);
        editor1.commit();
    }

    public void checkitem() {
        // Clearing first stops codes from an earlier tap being counted twice.
        modelMain.clear();
        Cursor cw1 = sqlDataBaseClass.sampleGetting("AddedToCart");
        cw1.moveToFirst();
        // The inner loop walks the cursor to the end, so the outer loop only enters once; an empty
        // result skips both loops because moveToFirst leaves the cursor after the last row.
        while (cw1.isAfterLast() == false) {
            while (cw1.isAfterLast() == false) {
                ModelCategory model = new ModelCategory();

                // Column 1 of each row is taken as the product code, so the table's column order
                // must keep the code there.
                String productCodes = cw1.getString(1);
                model.setProductCode(productCodes);
                modelMain.add(model);

                cw1.moveToNext();
            }
            cw1.moveToNext();
        }
        cw1.close();
    }

    public void SendtoCart() {
        // These edits go to the AddToCart preferences, committed below with the count.
        editor.putString(LocalDataClass.RemoveTable, "No");
        String Count = sharedPreferences.getString(LocalDataClass.AddToCartCount, "");
        // A missing count is read as "0", so the first item gives a count of 1; a non-numeric
        // stored value makes Integer.valueOf throw NumberFormatException.
        if (Count.equals("")) {
            Count = "0";
        }
        LocalDataClass.AddToCartCountn = Integer.valueOf(Count);
        // For example, a stored "3" becomes 4, and "4" is written to both Position and
        // AddToCartCount.
        LocalDataClass.AddToCartCountn = LocalDataClass.AddToCartCountn + 1;
        String StCount = String.valueOf(LocalDataClass.AddToCartCountn);
        editor.putString(LocalDataClass.Position, StCount);
        editor.putString(LocalDataClass.AddToCartCount, StCount);
        editor.apply();
        editor.commit();
        ((MainActivity) getActivity()).changeCount3();
        // The row takes the product fields held in LocalDataClass, the same ones getData
        // displayed.
        sqlDataBaseClass.sampleSaving(LocalDataClass.ProductCode, LocalDataClass.Price, LocalDataClass.Descrip, LocalDataClass.RealImage, LocalDataClass.ThumbImage);
    }

    public void getData() {
        tv_codeselect.setText(LocalDataClass.ProductCode);
        tv_price_select.setText(LocalDataClass.Price);
        ShareLink = LocalDataClass.ShareLink;
        String Des = LocalDataClass.Descrip;
        String Des1 = "";
        String Des2 = "";
        // The description is cut into 200-character chunks. The first chunk goes to the first
        // view, and each later chunk is appended to Des2. For example, 450 characters gives Des1 =
        // 0..199, and Des2 = 200..449.
        for (int i = 0; i < Des.length(); ) {

            // Des1 is empty only on the first pass, so only the first chunk lands there; an empty
            // description skips the loop and hides the second view.
            if (Des1.equals("")) {
                Des1 = Des.substring(i, Math.min(Des.length(), i + 200));
                i = i + 200;
            } else {
                Des2 = Des2 + Des.substring(i, Math.min(Des.length(), i + 200));
                i = i + 200;
            }
        }
        tv_ProductDescription_select.setText(Des1);
        if (Des2.equals("")) {
            tv_ProductDescription_select2.setVisibility(View.GONE);
        } else {
            tv_ProductDescription_select2.setVisibility(View.VISIBLE);
        }
        tv_ProductDescription_select2.setText(Des2);
        // Both the empty string and the literal text "null" count as no image and show the
        // placeholder directly.
        if(!LocalDataClass.ThumbImage.equals("") && !LocalDataClass.ThumbImage.equals("null"))
        {
            // Picasso shows the placeholder while loading and the same drawable on failure.
            Picasso.with(getActivity()).load(LocalDataClass.ThumbImage)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(iv_productselect);
        }
        else {
            iv_productselect.setImageResource(R.drawable.placeholder);
        }
    }

    /**
     * Builds and shows a cancelable dialog with the zoom layout; back or a touch outside closes
     * it.
     */
    protected void popZoomImage(String ProductImage) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_zoom_image);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    protected void popOrder() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_quantity);
        // The dialog cannot be cancelled, so the OK handler is the only way to close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final EditText et_addquantity = dialog.findViewById(R.id.et_addquantity);
        TextView tv_ok_quantity = dialog.findViewById(R.id.tv_ok_quantity);
        tv_ok_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input or exactly "0" leaves the dialog open; other text is parsed as an
                // int, and non-numeric text makes Integer.valueOf throw.
                if (et_addquantity.getText().toString().trim().equals("") || et_addquantity.getText().toString().trim().equals("0")) {
                    dialog.show();
                } else {
                    int quantity = Integer.valueOf(et_addquantity.getText().toString().trim());
                    tv_add_quantityDP.setText(String.valueOf(quantity));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    /**
     * Returns true when the PackageManager finds the package, and false when lookup throws
     * NameNotFoundException.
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

    public void getCountData() {
        String StCount = "1";
        // ProdCount is always 1, so the loop appends the code once: ProductBuy "A|" with code "B"
        // becomes "A|B|".
        int ProdCount = Integer.valueOf(StCount);
        for (int i = 0; i < ProdCount; i++) {
            LocalDataClass.ProductBuy = LocalDataClass.ProductBuy + LocalDataClass.ProductCode + "|";
        }
    }

    @Override
    public void doBack() {
        // Each known Clicked_ID sets the header for the list being returned to; ids with no
        // branch, such as "7" or "8", leave the current header.
        if(LocalConstants.Clicked_ID.equals("1"))
        {
            Headers.List_Header="Jwellery Set";
        }
        else if(LocalConstants.Clicked_ID.equals("2"))
        {
            Headers.List_Header="Earings";
        }
        else if(LocalConstants.Clicked_ID.equals("3"))
        {
            Headers.List_Header="Ring";
        }
        else if(LocalConstants.Clicked_ID.equals("4"))
        {
            Headers.List_Header="Bangles / Bracelets";
        }
        else if(LocalConstants.Clicked_ID.equals("5"))
        {
            Headers.List_Header="Necklacewear";
        }
        else if(LocalConstants.Clicked_ID.equals("6"))
        {
            Headers.List_Header="Clothing";
        }
        else if(LocalConstants.Clicked_ID.equals("9"))
        {
            Headers.List_Header="Other";
        }
        // Back always goes to a new ProductList, whatever screen opened this one.
        ProductList productList = new ProductList();
        ((MainActivity) getActivity()).backFragment(productList, Headers.List_Header);
    }
}
