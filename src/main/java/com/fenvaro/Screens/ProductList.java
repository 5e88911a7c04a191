/*
 * Shows a grid of products for the category in LocalConstants.Clicked_ID and lets each grid cell
 * open a detail screen, add to the cart, send an order message, open the contact screen or share.
 * onCreateView first loads the local cart rows into modelMain1. When the network is up it then
 * runs GetProduct, whose doInBackground fills modelMain and flags products whose code is already
 * in modelMain1. onPostExecute binds the grid and only then attaches click handling through
 * onClicking. Taps pass the chosen product to other screens through static LocalDataClass fields,
 * while SendtoCart also raises a count kept in the AddToCart preferences and saves the row through
 * SQLDataBaseClass.
 */
package com.fenvaro.Screens;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaro.API.JSONParser;
import com.fenvaro.API.Url;
import com.fenvaro.Adapter.AdapterProduct;
import com.fenvaro.Extra.Alerts;
import com.fenvaro.Extra.AppClass;
import com.fenvaro.Extra.Headers;
import com.fenvaro.Extra.LocalConstants;
import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.Extra.URL;
import com.fenvaro.HelperClass.SQLDataBaseClass;
import com.fenvaro.Models.ModelCategory;
import com.fenvaro.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.Context.MODE_PRIVATE;

public class ProductList extends Fragment implements MainActivity.OnBackPressedListener{
    View rootView; AppClass appClass;
    /**
     * modelMain holds the products parsed from the server and backs adapter, the adapter the grid
     * is given; modelMain1 holds the cart rows read from the local database and is used to decide
     * which server products start out selected.
     */
    ArrayList<ModelCategory> modelMain,modelMain1; AdapterProduct adapter,adapter1;
    LinearLayout ll_no_network1;
    TextView tv_alert;
    int Code= 5365; float Price = 865;
    GridView gv_product;
    Button btn_retry;
    /**
     * WebResponse stays null until GetProduct parses a Result key, and onPostExecute sends null to
     * the server-error branch; WebMessage starts empty so the checks on it never meet null.
     */
    String WebResponse, WebMessage = "";
    SQLDataBaseClass sqlDataBaseClass;
    /**
     * sharedPreferences is the AddToCart store that keeps the cart count; sharedPreferences2 is
     * the separate Crash_Details store that PageName writes the screen name into.
     */
    SharedPreferences sharedPreferences, sharedPreferences2;
    SharedPreferences.Editor editor,editor1;
    /**
     * popOrder joins this number with a domain suffix to build the jid extra that addresses the
     * order message.
     */
    String WhatssAppno = "910000000000";
    String StPageName = "ProductList";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.layout_product,container,false);
        gv_product = rootView.findViewById(R.id.gv_product);
        appClass = (AppClass)getActivity().getApplication();
        modelMain = new ArrayList<ModelCategory>();
        modelMain1 = new ArrayList<ModelCategory>();
        Resources resources = getResources();
        adapter = new AdapterProduct(getActivity(),R.layout.row_product,modelMain,resources);
        adapter1 = new AdapterProduct(getActivity(),R.layout.row_product,modelMain1,resources);
        ll_no_network1 = rootView.findViewById(R.id.ll_no_network2);
        btn_retry = rootView.findViewById(R.id.btn_retry2);
        tv_alert = rootView.findViewById(R.id.tv_alert2);
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
        sqlDataBaseClass = new SQLDataBaseClass(getActivity());
        sharedPreferences = getActivity().getSharedPreferences(LocalDataClass.AddToCart,MODE_PRIVATE);
        editor = sharedPreferences.edit();
        PageName();
        sharedPreferences.getString(LocalDataClass.RemoveTable,"");
        // getLocalData runs synchronously before GetProduct starts, so modelMain1 is already
        // filled when doInBackground compares product codes against it.
        getLocalData();
        getCount();
        // Without a network no request is made; the grid is hidden and the alert panel with the
        // retry button is shown instead.
        if (appClass.isNetworkAvailable() == false)
        {
            ll_no_network1.setVisibility(View.VISIBLE);
            gv_product.setVisibility(View.GONE);
            tv_alert.setText(Alerts.InternetError);
        }
        else
        {LocalDataClass.Flag = "";
            // GetProduct builds its URL from LocalConstants.Clicked_ID, so that field must hold
            // the category to list before this fragment is created.
            new GetProduct().execute();
            ll_no_network1.setVisibility(View.GONE);
            gv_product.setVisibility(View.VISIBLE);
        }
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps in a fresh ProductList, which runs onCreateView again: the cart
                // reload, the network check and, if connected, the fetch.
                ProductList productList = new ProductList();
                ((MainActivity) getActivity()).changefragment(productList, Headers.List_Header);
            }
        });
        return rootView;
    }

    /**
     * Records this screen's name in Crash_Details; commit writes the value synchronously before
     * onCreateView goes on.
     */
    public void PageName(){
        sharedPreferences2 = getActivity().getSharedPreferences("Crash_Details",MODE_PRIVATE);
        editor1 = sharedPreferences2.edit();
        editor1.putString(LocalDataClass.PageName,StPageName);
        editor1.commit();
    }

    public void getCount()
    {
        sharedPreferences.getString(LocalDataClass.AddToCartCount, "").equals("");
    }

/**
 * Attached only from onPostExecute once products exist, so the grid ignores taps until a load
 * succeeds; the branch is chosen by the id of the view the grid reports as clicked, and an id
 * matching none of the listed ones does nothing.
 */
public void onClicking()
{

    gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
            long clickedId = view.getId();
            if (clickedId == R.id.tv_enquiry1){
                // Only the product code travels into popOrder, where it becomes the whole text of
                // the order message.
                String code = modelMain.get(position).getProductCode();
                    popOrder(code);
            }
            else if (clickedId == R.id.tv_model || clickedId == R.id.iv_product){
                // SendValue fills the static LocalDataClass fields before the screen change, so
                // they hold this product when DetailProduct is created.
                SendValue(position);
                DetailProduct detailProduct = new DetailProduct();
                ((MainActivity) getActivity()).changefragment(detailProduct, Headers.List_Header = "Product Detail");
            }
            else if (clickedId == R.id.add_to_cart) {
                SendtoCart(position);
            }
            else if (clickedId == R.id.tv_BUY) {
                // Marks the buy-now path. Apart from this flag, it opens DetailProduct exactly
                // like a tap on the code or image.
                LocalDataClass.Flag2 = "1";
                SendValue(position);
                DetailProduct detailProduct = new DetailProduct();
                ((MainActivity) getActivity()).changefragment(detailProduct, Headers.List_Header = "Product Detail");
            } else if (clickedId == R.id.btn_contact){
                // Return is set to "1" before ContactUS opens, the same way the enquiry button in
                // popOrder does it.
                LocalConstants.Return = "1";
                ContactUS contactUS = new ContactUS();
                ((MainActivity) getActivity()).changefragment(contactUS,Headers.ContactUs);
            }
            else if (clickedId == R.id.ll_shareItemfromproduct){
                // The shared text is the store link, two blank lines, then the web share link of
                // the tapped product.
                String s = " https://play.google.com/store/apps/details?id=com.fenvaro" + "\n\n" + "Go from web click here: " + "\n" + modelMain.get(position).getShareLink();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TITLE, "Sample Boutique");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Book your order with Sample Boutique." + "Take a look of Sample Boutique click here to visit:" + "\n\n" + s);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        }
    });
}

/**
 * Runs the product request off the UI thread; doInBackground only fills modelMain and the
 * fragment's WebResponse and WebMessage fields, and onPostExecute reads them back on the UI thread
 * to pick one of three displays.
 */
public class GetProduct extends AsyncTask<String,String,String>{
    ProgressDialog progressDialog;
    JSONParser jsonParser;
    JSONObject jsonObject;
    JSONArray jsonArray = new JSONArray();
    String Response; String url = "";
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog can't be cancelled, so it blocks the screen until onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(getActivity(),"Please wait...","Processing...",false,false,null);
        url = URL.Api_Url;
        // The query is appended piece by piece; with Clicked_ID "7" the tail reads
        // "WSName=GetCategoryWiseProduct&CateId=7", and the whole string then passes through
        // Url.GetUrl.
        url = url + URL.Url_Product;
        url = url + "AppLoginId="+"YOUR_APP_LOGIN_ID"+"&";
        url = url + "AppPassword="+"YOUR_APP_PASSWORD"+"&";
        url = url + "WSName=" +"GetCategoryWiseProduct"+ "&";
        url = url + "CateId=" +LocalConstants.Clicked_ID+ "";
        url = Url.GetUrl(url);
    }

    @Override
    protected String doInBackground(String... strings) {
        jsonParser = new JSONParser();
        // A null response skips parsing and sets WebResponse to "false"; WebMessage keeps its
        // earlier value, which on a first run is empty and so shows NoProductFound.
        Response = jsonParser.makeServiceCall(url, JSONParser.GET);
        if (Response != null){
            // The list is cleared only when a response arrived, so a null response leaves any
            // earlier products in place.
            modelMain.clear();
            try {
                jsonObject = new JSONObject(Response);
                // getString throws JSONException on a missing key; because Message is read before
                // Result, a reply without Message leaves WebResponse null on a first run and ends
                // in the server-error message.
                WebMessage = jsonObject.getString("Message");
                WebResponse = jsonObject.getString("Result");
                jsonArray = jsonObject.getJSONArray("ProductDetaillist");
                // Every element needs all seven keys; a missing one throws and stops the loop
                // there, keeping the products added before it.
                for (int i =0; i<jsonArray.length();i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String ProductId = jsonObject1.getString("ProductId");
                    String ProductCode = jsonObject1.getString("ProductCode");
                    String Price1 = jsonObject1.getString("Price");
                    String ImagePath = jsonObject1.getString("ImagePath");
                    String FullImagePath = jsonObject1.getString("FullImagePath");
                    String Description = jsonObject1.getString("Description");
                    String ShareLink = jsonObject1.getString("ShareLink");
                    ModelCategory mc = new ModelCategory();
                    // Mark products that are already in the local cart
                    for (int j = 0; j < modelMain1.size(); j++){
                        String s = modelMain1.get(j).getProductCode();
                    if (s.equals(ProductCode)){
                        mc.setSelected(true);
                    }}
                    mc.setPrice(Price1);
                        mc.setImage(ImagePath);
                        mc.setRealImage(FullImagePath);
                        mc.setProductCode(ProductCode);
                        mc.setProductID(ProductId);
                        mc.setDescription(Description);
                        mc.setShareLink(ShareLink);
                        modelMain.add(mc);
                }
                } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            WebResponse = "false";
        }return null;
    }
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // Result is compared as text: "true" shows the grid or the no-product notice, "false"
        // shows the server's message, and null or anything else shows the generic server error.
        if (WebResponse!=null && WebResponse.equals("true")) {
            // A "true" result with an empty list still counts as no products found.
            if (modelMain.size()!=0){
                gv_product.setAdapter(adapter);
                gv_product.setVisibility(View.VISIBLE);
                ll_no_network1.setVisibility(View.GONE);
                onClicking();
            }else{
                gv_product.setVisibility(View.GONE);
                ll_no_network1.setVisibility(View.VISIBLE);
                tv_alert.setText(Alerts.NoProductFound);
            }
        }
        else if (WebResponse!=null && WebResponse.equals("false")){
            gv_product.setVisibility(View.GONE);
            ll_no_network1.setVisibility(View.VISIBLE);
            // A JSON null Message comes back from getString as the text "null", so it, like no
            // response and no message, is replaced with the generic alert.
            if (WebMessage.equals("null") || WebMessage.equals("")){
                tv_alert.setText(Alerts.NoProductFound);
            }else{
                tv_alert.setText(WebMessage);
            }
        }
        else{
            gv_product.setVisibility(View.GONE);
            ll_no_network1.setVisibility(View.VISIBLE);
            tv_alert.setText(Alerts.ServerErro);
        }
    }
}

    /**
     * Copies one product's fields into static LocalDataClass fields for the next screen; position
     * must be a valid index into modelMain.
     */
    public void SendValue(int position){
        LocalDataClass.ShareLink ="";
        LocalDataClass.ProductCode = modelMain.get(position).getProductCode();
        LocalDataClass.Price = modelMain.get(position).getPrice();
        LocalDataClass.Descrip = modelMain.get(position).getDescription();
        LocalDataClass.RealImage = modelMain.get(position).getRealImage();
        LocalDataClass.ThumbImage = modelMain.get(position).getImage();
        LocalDataClass.ShareLink = modelMain.get(position).getShareLink();
    }

    /**
     * Like SendValue, RealImage gets the full image and ThumbImage the thumbnail.
     */
    public void SendtoCart(int position){
        // Fills the same static fields as SendValue except ShareLink, which keeps its earlier
        // value.
        LocalDataClass.ProductCode = modelMain.get(position).getProductCode();
        LocalDataClass.Price = modelMain.get(position).getPrice();
        LocalDataClass.Descrip = modelMain.get(position).getDescription();
        LocalDataClass.RealImage = modelMain.get(position).getRealImage();
        LocalDataClass.ThumbImage = modelMain.get(position).getImage();

        // RemoveTable is set to "No" in the same edit batch as the new count.
        editor.putString(LocalDataClass.RemoveTable,"No");
        // An empty stored count starts from 0: "" gives 0 and then 1, while "3" gives 4; a stored
        // value that isn't an integer makes Integer.valueOf throw NumberFormatException.
        String str = sharedPreferences.getString(LocalDataClass.AddToCartCount, "");
        if (str.equals("")) {
            LocalDataClass.AddToCartCountn = Integer.valueOf("0");
        } else {
            LocalDataClass.AddToCartCountn = Integer.valueOf(str);
        }
        LocalDataClass.AddToCartCountn++;
        String newCount = String.valueOf(LocalDataClass.AddToCartCountn);
        // The new count is written under both the Position and AddToCartCount keys.
        editor.putString(LocalDataClass.Position, newCount);
        editor.putString(LocalDataClass.AddToCartCount, newCount);
        editor.apply();
        editor.commit();
        ((MainActivity) getActivity()).changeCount();
        // SendtoCart itself checks nothing for duplicates, so each tap on the same product raises
        // the count by one more and saves its fields again.
        sqlDataBaseClass.sampleSaving(LocalDataClass.ProductCode, LocalDataClass.Price, LocalDataClass.Descrip,
                LocalDataClass.RealImage, LocalDataClass.ThumbImage);
    }

    /**
     * Shows an untitled pop_zoom_image dialog that closes on back or on a touch outside it.
     */
    protected void popZoomImage(String Image){
        final Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.pop_zoom_image);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
}
    /**
     * Rebuilds modelMain1 from the AddedToCart rows, reading columns 1 to 5 as code, price,
     * description, full image and thumbnail; column 0 is not read.
     */
    public void getLocalData()
    {
        // Clearing first keeps repeated calls from adding the same cart rows twice.
        modelMain1.clear();
        Cursor cursor = sqlDataBaseClass.sampleGetting("AddedToCart");
        // On an empty result moveToFirst leaves isAfterLast true, so neither loop runs and
        // modelMain1 stays empty.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            // The inner loop reads every row; once it ends the cursor is past the last row, so the
            // outer loop runs only once.
            while (!cursor.isAfterLast()) {
                String ProductCode = cursor.getString(1);
                String Price = cursor.getString(2);
                String Description = cursor.getString(3);
                String RealImage = cursor.getString(4);
                String ThumbImage = cursor.getString(5);
                ModelCategory model = new ModelCategory();
                model.setProductCode(ProductCode);
                model.setPrice(Price);
                model.setDescription(Description);
                model.setRealImage(RealImage);
                model.setImage(ThumbImage);
                modelMain1.add(model);
                cursor.moveToNext();
            }
            // This binds the product adapter to the grid before any server data has arrived.
            gv_product.setAdapter(adapter);
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * The dialog can't be cancelled by back or an outside touch; only Cancel and a sent order
     * dismiss it, and the enquiry button changes the screen without dismissing it.
     */
    protected void popOrder(final String code){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_order);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_order = dialog.findViewById(R.id.tv_order);
        TextView tv_enquiry = dialog.findViewById(R.id.tv_pop_enquiry);
        TextView tv_cancel = dialog.findViewById(R.id.tv_pop_cancel);
         tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package check comes first; if the app is absent a toast is shown and the
                // dialog stays open.
                boolean StatusWhatsAppOrNot = appInstalledOrNot("com.whatsapp");
                if (StatusWhatsAppOrNot == true) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, code);
                    share.putExtra("jid", WhatssAppno + "@s.whatsapp.net");
                    // setPackage targets that one app, so no chooser appears and the text goes
                    // straight to the jid address.
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "Please install Whats App to access this feature", Toast.LENGTH_SHORT).show();
                }
            }
        });
         tv_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalConstants.Return = "1";
                ContactUS contactUS = new ContactUS();
                ((MainActivity) getActivity()).changefragment(contactUS,Headers.ContactUs);
            }
        });
         tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, and that is
     * the only path that returns false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager packageManager = getActivity().getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Back always leads to Categories, with no transition animation.
     */
    @Override
    public void doBack() {
        Categories category = new Categories();
        ((MainActivity) getActivity()).changefragmentwithoutanim(category, Headers.Categoris);
    }
}
