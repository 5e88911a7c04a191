/*
 * Shows the shopping cart: getLocalData reads every row of the "AddedToCart" table through
 * SQLDataBaseClass into modelMain, which AdapterProductCart draws in the grid. Quantity changes
 * from the minus, plus and quantity-dialog views live only in modelMain, and checkout expands them
 * into LocalDataClass.ProductCodeCart before opening CheckOutPage. Removing a row deletes it from
 * the table, reloads the list and lowers the cart count kept in the LocalDataClass.AddToCart
 * preferences, then tells MainActivity. The fragment registers itself as MainActivity's back
 * listener, and back returns to Categories.
 */
package com.fenvaro.Screens;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaro.Adapter.AdapterProductCart;
import com.fenvaro.Extra.Alerts;
import com.fenvaro.Extra.AppClass;
import com.fenvaro.Extra.Headers;
import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.HelperClass.SQLDataBaseClass;
import com.fenvaro.Models.ModelCategory;
import com.fenvaro.R;

import java.util.ArrayList;

public class AddCartList extends Fragment implements MainActivity.OnBackPressedListener {

    View rootView;
    GridView gv_product;
    AppClass appClass;
    AdapterProductCart adapter;
    Button btn_retry;
    LinearLayout ll_no_network1, ll_PArent, Empty;
    TextView tv_alert, tv_checkout;
    ArrayList<ModelCategory> modelMain;
    int Code = 5365;
    float Price = 865;
    SharedPreferences.Editor editor, editor1;
    SharedPreferences sharedPreferences, sharedPreferences2;
    SQLDataBaseClass sqlDataBaseClass;
    /**
     * Flage becomes "1" only in the remove handler and is not reset, so from then on each
     * getLocalData call on this instance also lowers the stored cart count.
     */
    String WebResponse, WebMessage = "", WhatssAppno = "915550100000", Flage = "";
    /**
     * Written to the "Crash_Details" preferences by PageName each time the view is created.
     */
    String StPageName="AddCartList";

    public AddCartList() {
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_product_cart, container, false);

        gv_product = rootView.findViewById(R.id.gv_product1);
        appClass = (AppClass) getActivity().getApplication();
        modelMain = new ArrayList<>();
        Resources res = getResources();
        // The adapter wraps modelMain itself, so this class shows list changes by calling
        // setAdapter again instead of building a new adapter.
        adapter = new AdapterProductCart(getActivity(), R.layout.row_product_cart, modelMain, res);
        ll_no_network1 = rootView.findViewById(R.id.ll_no_network2);
        btn_retry = rootView.findViewById(R.id.btn_retry2);
        tv_alert = rootView.findViewById(R.id.tv_alert2);
        ll_PArent = rootView.findViewById(R.id.ll_PArent);
        Empty = rootView.findViewById(R.id.tv_emptyCart);
        tv_checkout = rootView.findViewById(R.id.tv_checkout);
        MainActivity mainActivity = (MainActivity) getActivity();
        // MainActivity routes back presses to doBack while this fragment is the registered
        // listener.
        mainActivity.setOnBackPressedListener(AddCartList.this);

        sqlDataBaseClass = new SQLDataBaseClass(getActivity());
        sharedPreferences = getActivity().getSharedPreferences(LocalDataClass.AddToCart, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        PageName();
        // getLocalData needs gv_product, ll_PArent, Empty and sharedPreferences assigned above;
        // the cart is loaded even when offline, and the network check below only changes what is
        // visible.
        getLocalData();
        if (!appClass.isNetworkAvailable()) {
            ll_no_network1.setVisibility(View.VISIBLE);
            gv_product.setVisibility(View.GONE);
            tv_checkout.setVisibility(View.GONE);
            tv_alert.setText(Alerts.InternetError);
        } else {
            LocalDataClass.Flag = "";
            tv_checkout.setVisibility(View.VISIBLE);
            ll_no_network1.setVisibility(View.GONE);
            gv_product.setVisibility(View.VISIBLE);
        }
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh instance reruns onCreateView, so the cart reload and the network check
                // both happen again.
                AddCartList addCartList = new AddCartList();
                ((MainActivity) getActivity()).changefragmentwithoutanim(addCartList, Headers.List_Header);
            }
        });

        Clicking();
        return rootView;
    }

    /**
     * Records this screen's name under LocalDataClass.PageName; commit writes it synchronously
     * before the cart loads.
     */
    public void PageName() {
        sharedPreferences2 = getActivity().getSharedPreferences("Crash_Details", Context.MODE_PRIVATE);
        editor1 = sharedPreferences2.edit();
        editor1.putString(LocalDataClass.PageName, StPageName);
        editor1.commit();
    }

    public void getCount() {
        String Temp = sharedPreferences.getString(LocalDataClass.AddToCartCount, "");
        if (Temp.equals(""))
            ;
    }

    /**
     * Item clicks are told apart by the id of the view that was clicked, so the row layout's child
     * ids decide which action runs.
     */
    public void Clicking() {
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int posi, long l) {
                int clickedId = view.getId();
                if (clickedId == R.id.orderRemaove) {
                    LocalDataClass.Position = sharedPreferences.getString(LocalDataClass.Position, "");
                    // The saved Position caps the row index: with Position "3", a tap on row 1
                    // removes row 1 but a tap on row 5 removes row 3.
                    int MaximumLoop = Integer.valueOf(LocalDataClass.Position);
                    int loops = 0;
                    if (posi <= MaximumLoop - 1) {
                        loops = posi;
                    } else {
                        loops = MaximumLoop;
                    }
                    // The row's product code selects what sampleDeletingRow removes; the list is
                    // then cleared and rebuilt from the table, which also resets every shown
                    // quantity to "" because getLocalData does not set quantities.
                    sqlDataBaseClass.sampleDeletingRow(modelMain.get(loops).getProductCode());
                    modelMain.clear();
                    Flage = "1";
                    getLocalData();


                } else if (clickedId == R.id.tv_datails) {
                } else if (clickedId == R.id.btn_addtocart) {
                } else if (clickedId == R.id.iv_product) {

                } else if (clickedId == R.id.tv_add_quantityMinus) {
                    // "1" lowers and "2" raises the in-memory quantity of the tapped row.
                    ValueUpdateQuantity(posi, "1");

                } else if (clickedId == R.id.tv_add_quantityplus) {
                    ValueUpdateQuantity(posi, "2");
                } else if (clickedId == R.id.tv_add_quantitynew) {
                    // The dialog starts from the row's current quantity, with "" shown as 1.
                    popOrder(posi, modelMain.get(posi).getQuantity());
                }

            }
        });

        tv_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getCountData appends to whatever LocalDataClass.ProductCodeCart already holds,
                // so it runs before CheckOutPage is created.
                getCountData();

                LocalDataClass.SelectedCheckoutAddCart = "Yes";
                CheckOutPage checkOutPage = new CheckOutPage();
                MainActivity mainActivity = (MainActivity) getActivity();
                // The shared header text is overwritten with "CheckOut" and passed as the new
                // page's title.
                Headers.List_Header = "CheckOut";

                mainActivity.changefragment(checkOutPage, Headers.List_Header);
            }
        });


    }

    /**
     * Changes only modelMain and redraws the grid; the table is not updated, so quantities are
     * lost when the list is reloaded.
     */
    public void ValueUpdateQuantity(int row, String Operation) {
        String temp = modelMain.get(row).getQuantity();
        int Quantity = 0;
        if (temp.equals("")) {
            temp = "1";
        }
        Quantity = Integer.valueOf(temp);
        if (Operation.equals("1")) {
            // Raising 1 (or anything below 1) to 2 before subtracting keeps the floor at 1: 3
            // becomes 2, 1 stays 1, 0 becomes 1.
            if (Quantity == 1) {
                Quantity = 2;
            }
            if (Quantity < 1) {
                Quantity = 2;
            }
            Quantity = Quantity - 1;
            modelMain.get(row).setQuantity(String.valueOf(Quantity));
            if (Quantity < 1) {
                modelMain.get(row).setQuantity(String.valueOf(1));
            }
            gv_product.setAdapter(adapter);
        } else if (Operation.equals("2")) {
            // Increment adds one, e.g. "" is read as 1 and becomes 2, 4 becomes 5; a stored 0 or
            // negative value jumps to 2.
            modelMain.get(row).setQuantity(String.valueOf(Quantity + 1));
            if (Quantity < 1) {
                modelMain.get(row).setQuantity(String.valueOf(2));
            }
            gv_product.setAdapter(adapter);
        }
    }

    // Appends each cart product code to ProductCodeCart once per unit of its quantity
    public void getCountData() {
        // row pairs the cursor's row with modelMain[row], so it relies on the same row order that
        // getLocalData used to build the list.
        int row = 0;
        // Column 1 is the product code, the same column getLocalData copies into ProductCode.
        Cursor cursor = sqlDataBaseClass.sampleGetting("AddedToCart");
        cursor.moveToFirst();

        // The inner loop walks every row, so the outer loop finishes after one pass; an empty
        // table gives isAfterLast true at once and appends nothing.
        while (!cursor.isAfterLast()) {
            while (!cursor.isAfterLast()) {
                String temp = modelMain.get(row).getQuantity();
                if (temp.equals("")) {
                    temp = "1";
                }
                // A quantity of "" or "1" adds the code once; any other value adds it that many
                // times, e.g. code A7 with quantity "3" appends "A7|A7|A7|".
                if (!temp.equals("1")) {
                    int Quatity = Integer.valueOf(modelMain.get(row).getQuantity());
                    if (Quatity != 0) {
                        for (int qly = 0; qly < Quatity; qly++) {
                            String ProCOde = cursor.getString(1);
                            LocalDataClass.ProductCodeCart = LocalDataClass.ProductCodeCart + ProCOde + "|";
                        }
                    }
                } else {
                    String ProCOde = cursor.getString(1);
                    LocalDataClass.ProductCodeCart = LocalDataClass.ProductCodeCart + ProCOde + "|";
                }


                cursor.moveToNext();
                row++;
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Rebuilds modelMain from every table row; columns 1 to 5 map to product code, price,
     * description, real image and thumbnail image.
     */
    public void getLocalData() {
        modelMain.clear();
        Cursor cursor = sqlDataBaseClass.sampleGetting("AddedToCart");
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            while (!cursor.isAfterLast()) {
                String ProCOde = cursor.getString(1);
                String Price = cursor.getString(2);
                String Descr = cursor.getString(3);
                String RealImag = cursor.getString(4);
                String ThumImag = cursor.getString(5);

                ModelCategory model = new ModelCategory();
                model.setProductCode(ProCOde);
                model.setPrice(Price);
                model.setDescription(Descr);
                model.setRealImage(RealImag);
                model.setImage(ThumImag);
                modelMain.add(model);
                cursor.moveToNext();
            }
            // setAdapter runs only when the table has rows; an empty table leaves the grid as it
            // was and falls through to the empty-cart view.
            gv_product.setAdapter(adapter);
            cursor.moveToNext();
        }
        cursor.close();

        if (modelMain.size() == 0) {
            // Nothing in this class makes ll_PArent visible again, so the empty state stays until
            // the fragment is rebuilt.
            ll_PArent.setVisibility(View.GONE);
            Empty.setVisibility(View.VISIBLE);
        }

        // Only the remove path changes the stored count: with AddToCartCount "3" the new count is
        // 2; with "1" or a negative value RemoveTable is set to "Yes" and the count becomes 0;
        // with "0" the AddedToCart table is emptied through sampleDeleting and the count becomes
        // 0.
        if (Flage.equals("1")) {
            String Temp = sharedPreferences.getString(LocalDataClass.AddToCartCount, "");
            String Count = "1";
            if (Temp.equals("1") || Integer.parseInt(Temp) < 0) {
                editor.putString(LocalDataClass.RemoveTable, "Yes");
            } else if (Temp.equals("0")) {
                sqlDataBaseClass.sampleDeleting("AddedToCart");
            } else {
                Count = Temp;
            }
            LocalDataClass.AddToCartCountn = Integer.valueOf(Count);
            LocalDataClass.AddToCartCountn = LocalDataClass.AddToCartCountn - 1;
            String NewCount = String.valueOf(LocalDataClass.AddToCartCountn);
            editor.putString(LocalDataClass.AddToCartCount, NewCount);
            // Position is saved equal to the new count, which is the cap the remove handler reads
            // next time.
            editor.putString(LocalDataClass.Position, NewCount);
            editor.apply();
            editor.commit();
            MainActivity mainActivity = (MainActivity) getActivity();
            // MainActivity is notified only after the new count is written.
            mainActivity.changeCount1();


        }
    }

    /**
     * Copies one row into the LocalDataClass statics.
     */
    public void SendValue(int Positon) {
        LocalDataClass.ProductCode = modelMain.get(Positon).getProductCode();
        LocalDataClass.Price = modelMain.get(Positon).getPrice();
        LocalDataClass.Descrip = modelMain.get(Positon).getDescription();
        LocalDataClass.RealImage = modelMain.get(Positon).getRealImage();
        LocalDataClass.ThumbImage = modelMain.get(Positon).getImage();

    }

    /**
     * Copies the row into the LocalDataClass statics, raises the stored cart count by one (stored
     * "2" becomes "3"), notifies MainActivity, then saves the row through sampleSaving from those
     * statics.
     */
    public void SendtoCart(int Position) {
        LocalDataClass.ProductCode = modelMain.get(Position).getProductCode();
        LocalDataClass.Price = modelMain.get(Position).getPrice();
        LocalDataClass.Descrip = modelMain.get(Position).getDescription();
        LocalDataClass.RealImage = modelMain.get(Position).getRealImage();
        LocalDataClass.ThumbImage = modelMain.get(Position).getImage();

        String Temp = sharedPreferences.getString(LocalDataClass.AddToCartCount, "");
        LocalDataClass.AddToCartCountn = Integer.valueOf(Temp);
        LocalDataClass.AddToCartCountn = LocalDataClass.AddToCartCountn + 1;


        String Count = String.valueOf(LocalDataClass.AddToCartCountn);
        // A result of -1 only comes from a stored "-2" and is saved as 0 instead.
        if (Count.equals("-1")) {
            Count = "0";
        }
        editor.putString(LocalDataClass.AddToCartCount, Count);
        editor.apply();
        editor.commit();

        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.changeCount();
        sqlDataBaseClass.sampleSaving(LocalDataClass.ProductCode, LocalDataClass.Price, LocalDataClass.Descrip, LocalDataClass.RealImage, LocalDataClass.ThumbImage);

    }

    protected void popZoomImage(String url) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_zoom_image);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    /**
     * Back and outside taps cannot close the dialog; only Cancel, or OK with a number other than
     * 0, dismisses it.
     */
    protected void popOrder(final int position, String quantity) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_quantity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final EditText et_addquantity = dialog.findViewById(R.id.et_addquantity);
        TextView tvOk = dialog.findViewById(R.id.tv_ok_quantity);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancle_quantity);
        if (quantity.equals("")) {
            quantity = "1";
        }
        et_addquantity.setText(quantity);
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty or "0" entry keeps the dialog open; a valid number replaces the row's
                // quantity in modelMain only.
                if (et_addquantity.getText().toString().trim().equals("") || et_addquantity.getText().toString().trim().equals("0")) {
                    dialog.show();
                } else {
                    int quantity = Integer.valueOf(et_addquantity.getText().toString().trim());
                    modelMain.get(position).setQuantity(String.valueOf(quantity));
                    gv_product.setAdapter(adapter);
                    dialog.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns true when the package manager knows the given package name; NameNotFoundException is
     * the only path to false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Back from the cart always opens Categories without animation.
     */
    @Override
    public void doBack() {
        Categories categories = new Categories();
        ((MainActivity) getActivity()).changefragmentwithoutanim(categories, Headers.Categoris);
    }


}
