/*
 * Checkout screen that collects a customer's name, contact details and postal address, validates
 * them, and posts one order request for the product codes held in LocalDataClass. onCreateView
 * inflates the form and records the page name for crash reports. It may request runtime
 * permissions and read the device and IP addresses, then wires the submit handler in onClicking. A
 * valid submit runs PostOrderProduct, whose onPreExecute, doInBackground and onPostExecute build
 * the JSON, post it and show the outcome through customalert. The Exit field carries that outcome
 * to the dialog's OK button, which clears cart state or opens the cart list; doBack resets the
 * shared product fields before leaving.
 */
package com.fenvaro.Screens;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaro.Adapter.AdapterProductCart;
import com.fenvaro.Extra.AppClass;
import com.fenvaro.Extra.Headers;
import com.fenvaro.Extra.HttpPostCall;
import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.Extra.URL;
import com.fenvaro.HelperClass.SQLDataBaseClass;
import com.fenvaro.Models.ModelCategory;
import com.fenvaro.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MainActivity.OnBackPressedListener so the activity can send the back key to doBack
 * once onCreateView has registered this fragment.
 */
public class CheckOutPage extends Fragment implements MainActivity.OnBackPressedListener{

    View rootView;
    SQLDataBaseClass sqlDataBaseClass;
    AppClass appClass;

    /**
     * sharedPreferences and editor point at the AddToCart store used for cart counts;
     * sharedPreferences2 and editor1 point at the Crash_Details store written by PageName.
     */
    SharedPreferences sharedPreferences,sharedPreferences2;
    SharedPreferences.Editor editor,editor1;

    TextView tv_submit;
    GridView gv_product;

    int Code = 5365;
    float Price = 865;
    /**
     * PostOrderProduct declares its own WebResponse and WebMessage, so the order task does not
     * write these fragment fields.
     */
    String WebResponse,WebMessage="";
    ArrayList<ModelCategory> modelMain;
    AdapterProductCart adapter;
    Button btn_retry;

    String WhatssAppno = "910000000000";
    /**
     * Imei stays null and IPAddress stays empty until ImeiNo runs with READ_PHONE_STATE granted;
     * IPAddress is sent with the order.
     */
    String Imei=null,IPAddress="";

    //CrashReportDetails....
    String StPageName = "CheckOutPage";

    EditText et_Firstname,et_Lastname,et_Emailid,et_mobile,et_address1,et_address2,et_city,et_postcode,et_country,
            et_state;
    /**
     * Trimmed copies of the form fields, taken on each submit click and read later by
     * PostOrderProduct.onPreExecute; only the fields put there are sent.
     */
    String Firstname="",Lastname="",Email="",Mobile="",Address1="",Address2="",City="",postcode="",Country="",State="";
    /**
     * Product codes for the order, taken from the Buy-now or cart global at click time, with the
     * last character removed.
     */
    String ProductCode="";
    /**
     * Outcome flag for customalert's OK button: "1" after a successful order when
     * SelectedCheckoutAddCart is "Yes", "2" after any other successful order, and any other value,
     * including the initial empty string, opens the cart list.
     */
    String Exit="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        rootView = inflater.inflate(R.layout.checkout_page, container, false);

        // The application object is cast to AppClass for its network and JSON helpers; the
        // fragment must be attached to an activity here.
        appClass = (AppClass) getActivity().getApplication();

        ((MainActivity)getActivity()).setOnBackPressedListener(this);

        // Database helper used by customalert to delete cart rows after a successful order.
        sqlDataBaseClass = new SQLDataBaseClass(getActivity());

        //Registering SharedPrefrence....
        sharedPreferences = getActivity().getSharedPreferences(LocalDataClass.AddToCart, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        et_Firstname = rootView.findViewById(R.id.et_Firstname);
        et_Lastname = rootView.findViewById(R.id.et_Lastname);
        et_Emailid = rootView.findViewById(R.id.et_Emailid);
        et_mobile = rootView.findViewById(R.id.et_mobile);
        et_address1 = rootView.findViewById(R.id.et_address1);
        et_address2 = rootView.findViewById(R.id.et_address2);
        et_city = rootView.findViewById(R.id.et_city);
        et_postcode = rootView.findViewById(R.id.et_postcode);
        et_country = rootView.findViewById(R.id.et_country);
        et_state = rootView.findViewById(R.id.et_state);
        tv_submit = rootView.findViewById(R.id.tv_submit);


        //********************************* CRASH REPORT Calling fn to get page name******************************************
        PageName();

        // When offline at creation, country and state stay editable until the fragment is
        // recreated. Submit checks the network itself.
        if (!appClass.isNetworkAvailable())
        {
            // Offline at creation, only the submit handler is wired, with no permission request or
            // address lookup; the submit path calls ImeiNo again.
            Toast.makeText(appClass,"Unable to connect network",Toast.LENGTH_SHORT).show();
            onClicking();
        }
        else
        {
            // Permissions are requested only when all three checks fail together (&&). If any one
            // is granted, ImeiNo runs instead, and it returns early when READ_PHONE_STATE is
            // missing. Request code 1 goes to the activity's permission callback.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions( getActivity(),new String[]{LocalDataClass.permissions[1], LocalDataClass.permissions[3],
                        LocalDataClass.permissions[4]},
                        1);
            }
            else
            {
                //Getting ImeiNo and IP address....
                ImeiNo();
            }

            // When online at creation, country and state cannot be edited here, but their text is
            // still read on submit.
            et_country.setEnabled(false);
            et_country.setClickable(false);

            et_state.setEnabled(false);
            et_state.setClickable(false);

            onClicking();
        }
        return rootView;
    }

    //**************************************** Finding ImeiNo and IP address ********************************************************************
    public void ImeiNo()
    {
        // The manager is fetched before the permission check because getDeviceId at the end of the
        // method needs it.
        TelephonyManager mngr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        // Without READ_PHONE_STATE nothing is collected: IPAddress and Imei keep whatever values
        // they already had.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        List<NetworkInterface> interfaces = null;
        try {
            // Collections.list turns the Enumeration into a List so the nested loops can use
            // for-each.
            interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
        } catch (SocketException e1) {
            e1.printStackTrace();
        }

        // Each non-loopback address that passes validate overwrites IPAddress, so the last one
        // enumerated wins. IPv6 addresses contain colons, fail validate and are skipped.
        for (NetworkInterface intf : interfaces) {
            List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
            for (InetAddress addr : addrs) {
                if (!addr.isLoopbackAddress()) {
                    String sAddr = addr.getHostAddress();
                    boolean isIPv4 = validate(addr.getHostAddress());
                    if (isIPv4) {
                        IPAddress = sAddr;
                    }
                }
            }
        }

        // Fall back to the Wi-Fi address when no IPv4 interface address was found
        if (IPAddress.equals("00:00:00:00")||IPAddress.equals("")) {

            // The Wi-Fi service is taken from the application context rather than from the
            // activity.
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // getIpAddress packs the address into an int with the first octet in the lowest byte.
            int ipAddress = wifiInfo.getIpAddress();

            IPAddress = String.format("%d.%d.%d.%d",
                    (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
                    (ipAddress >> 24 & 0xff));

        }

        // Stores the device identifier in Imei; it is not placed in the order request.
        Imei = mngr.getDeviceId();
    }

    //********************************** To retrieve page name while page crash ********************************************************
    public void PageName()
    {
        // Writes this page's name under LocalDataClass.PageName in the Crash_Details store; commit
        // writes synchronously before onCreateView continues.
        sharedPreferences2 = getActivity().getSharedPreferences("Crash_Details", Context.MODE_PRIVATE);
        editor1 = sharedPreferences2.edit();
        editor1.putString(LocalDataClass.PageName,StPageName);
        editor1.commit();
    }

    //************************************* DEFINING ONCLICK EVENT FOR SUBMIT BUTTON **********************************************************
    public void onClicking()
    {
        // Order of steps on each click: read and trim the fields, disable the button, pick and
        // trim the product codes, check the network and permissions, refresh the addresses,
        // validate the fields top to bottom, check the network again, then start PostOrderProduct.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Getting Edittext Values....
                Firstname = et_Firstname.getText().toString().trim();
                Lastname = et_Lastname.getText().toString().trim();
                Email = et_Emailid.getText().toString().trim();
                Mobile = et_mobile.getText().toString().trim();
                Address1 = et_address1.getText().toString().trim();
                Address2= et_address2.getText().toString().trim();
                City = et_city.getText().toString().trim();
                postcode= et_postcode.getText().toString().trim();
                Country = et_country.getText().toString().trim();
                State= et_state.getText().toString().trim();

                // Disabled to block repeat taps while the checks run; every branch below turns it
                // back on.
                tv_submit.setEnabled(false);

                // A ProductDP of "DP" selects the single-product code in ProductBuy; any other
                // value uses the cart's ProductCodeCart.
                if (LocalDataClass.ProductDP.equals("DP"))
                {
                    ProductCode = LocalDataClass.ProductBuy;
                }
                else
                {
                    ProductCode = LocalDataClass.ProductCodeCart;
                }

                // Drop the trailing separator character; no codes stay empty
                ProductCode = ProductCode.substring(0,Math.max(ProductCode.length()-1,0));

                //********************************** check for Network................................
                if (!appClass.isNetworkAvailable())
                {
                    Toast.makeText(appClass,"Unable to connect network",Toast.LENGTH_SHORT).show();
                    tv_submit.setEnabled(true);
                }
                else
                {
                    //**************************Checking Permissions....*************************************
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {

                        tv_submit.setEnabled(true);

                        //Permit not available then alert will be show...
                        customalert2("Please allow all permissions and try again");
                    }
                    else
                    {
                        // Enabled again ahead of validation, so every path below leaves the button
                        // usable.
                        tv_submit.setEnabled(true);

                        // Refreshes IPAddress and Imei right before validation so the request
                        // carries the current address.
                        ImeiNo();
                        // When no address was found, the form is not validated and no order is
                        // sent; an alert appears only if READ_PHONE_STATE is missing.
                        if (IPAddress.equals("00:00:00:00")||IPAddress.equals("")) {
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                tv_submit.setEnabled(true);
                                //Permit not available then alert will be show...
                                customalert2("Please allow all permissions and try again");
                            }
                        }
                        else
                        {
                            // Fields are checked in this fixed order and only the first failure is
                            // reported. Email is optional: an empty value passes, while a
                            // non-empty invalid one is cleared and rejected.
                            if (Firstname.equals(""))
                            {
                                customalert1("Please enter First Name");
                                tv_submit.setEnabled(true);
                            }
                            else if (Lastname.equals(""))
                            {
                                customalert1("Please enter Last Name");
                                tv_submit.setEnabled(true);
                            }
                            else if (!AppClass.isValidEmail(Email) && !Email.equals(""))
                            {
                                et_Emailid.setText("");
                                customalert1("Please enter valid Email Id");
                                tv_submit.setEnabled(true);
                            }
                            else if (!Mobile.equals("")&&!validMobileno(Mobile))
                            {
                                et_mobile.setText("");
                                customalert1("Please enter valid Mobile Number");
                                tv_submit.setEnabled(true);
                            }
                            else if (Mobile.equals(""))
                            {
                                customalert1("Please enter Mobile Number");
                                tv_submit.setEnabled(true);
                            }
                            else if (Address1.equals(""))
                            {
                                customalert1("Please enter Address1");
                                tv_submit.setEnabled(true);
                            }
                            else if (City.equals(""))
                            {
                                customalert1("Please enter City");
                                tv_submit.setEnabled(true);
                            }
                            else if (postcode.equals(""))
                            {
                                customalert1("Please enter Post Code");
                                tv_submit.setEnabled(true);
                            }
                            else
                            {
                                // The network is checked again just before posting, so going
                                // offline during validation gives a toast instead of a request.
                                if (!appClass.isNetworkAvailable())
                                {
                                    Toast.makeText(appClass,"Unable to connect network",Toast.LENGTH_SHORT).show();
                                    tv_submit.setEnabled(true);
                                }
                                else
                                {
                                    // Starts the task with no arguments; it reads the fragment
                                    // fields set above.
                                    new PostOrderProduct().execute();
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    //***************Mobile Validations.
    public static final boolean validMobileno(String mobileno) {
        {
            // Only length and first character are tested: exactly 10 characters, not starting with
            // 0 through 6. Example: "9876543210" returns true, "6123456789" and "98765" return
            // false, and "" falls through to the final return false.
            if(!mobileno.equals("")) {
                int l1 = mobileno.length();
                char c1=mobileno.charAt(0);
                if(l1 == 10)
                {
                    if(c1=='0')
                        return false;
                    else if(c1=='1')
                        return false;
                    else if(c1=='2')
                        return false;
                    else if(c1=='3')
                        return false;
                    else if(c1=='4')
                        return false;
                    else if(c1=='5')
                        return false;
                    else if(c1=='6')
                        return false;
                    else
                        return true;
                } else {

                    return false;
                }
            }
            return false;
        }
    }

    public static boolean validate(final String ip){
        String PATTERN = "^((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}"
                + "(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$";

        // String.matches requires the whole string to match; the pattern is compiled again on each
        // call.
        return ip.matches(PATTERN);
    }


    //********************BUILDING ALERT DIALOG***************************88
    protected void customalert(String msg)
    {
        // Result dialog with no title that closes only through its OK button; what OK does depends
        // on Exit.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertmsg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView text = dialog.findViewById(R.id.AlertMsgTextView);
        text.setText(msg);

        Button submit = dialog.findViewById(R.id.AlertMsgOk);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exit "1": deletes all AddedToCart rows, clears both product-code globals and
                // sets FinalExit to "Y". It stores 1 minus 1, that is 0, as both the cart count
                // and Position, then refreshes the badge through changeCount1.
                if (Exit.equals("1")) {
                    sqlDataBaseClass.sampleDeleting("AddedToCart");
                    LocalDataClass.ProductCodeCart="";
                    LocalDataClass.ProductBuy="";
                    LocalDataClass.FinalExit="Y";

                    LocalDataClass.AddToCartCountn = Integer.valueOf("1");
                    LocalDataClass.AddToCartCountn = LocalDataClass.AddToCartCountn - 1;
                    String AddToCartCount = String.valueOf(LocalDataClass.AddToCartCountn);
                    editor.putString(LocalDataClass.AddToCartCount, AddToCartCount);
                    editor.putString(LocalDataClass.Position, AddToCartCount);
                    // apply schedules the write and commit then writes synchronously; both carry
                    // the same values.
                    editor.apply();
                    editor.commit();

                    ((MainActivity) getActivity()).changeCount1();
                    dialog.dismiss();
                }else if (Exit.equals("2")){
                    // Exit "2": removes only the row keyed by the ordered ProductCode, then writes
                    // the stored cart count back unchanged. That stored value must parse as an
                    // integer, or Integer.valueOf throws.
                    sqlDataBaseClass.sampleDeletingRow(ProductCode);
                    LocalDataClass.ProductCodeCart="";
                    LocalDataClass.ProductBuy="";

                    LocalDataClass.AddToCartCountn = Integer.valueOf(sharedPreferences.getString(LocalDataClass.AddToCartCount,""));
                    String AddToCartCount = String.valueOf(LocalDataClass.AddToCartCountn);
                    editor.putString(LocalDataClass.AddToCartCount, AddToCartCount);
                    editor.putString(LocalDataClass.Position, AddToCartCount);
                    editor.apply();
                    editor.commit();

                    ((MainActivity) getActivity()).changeCount1();
                    dialog.dismiss();
                }
                else
                {
                    // Any other Exit value, including the one left after a failed order, clears
                    // the product globals and opens the cart list without animation.
                    AddCartList addCartList = new AddCartList();
                    LocalDataClass.ProductCodeCart="";
                    LocalDataClass.ProductBuy="";
                    Headers.List_Header = "Your Cart List";
                    ((MainActivity) getActivity()).changefragmentwithoutanim(addCartList, "Your Cart List");
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }

    //********************BUILDING ALERT DIALOG FOR ONLY CLOSING PURPOSE ONLY***************************88
    protected void customalert1(String msg)
    {
        // Same layout as customalert, but OK only dismisses; used for validation messages.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertmsg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView text = dialog.findViewById(R.id.AlertMsgTextView);
        text.setText(msg);

        Button submit = dialog.findViewById(R.id.AlertMsgOk);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }


    //********************BUILDING ALERT FOR PERMISSION PURPOUS ONLY***************************88
    protected void customalert2(String msg)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertmsg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView text = dialog.findViewById(R.id.AlertMsgTextView);
        text.setText(msg);

        Button submit = dialog.findViewById(R.id.AlertMsgOk);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the submit check, this uses ||, so a request is made when any one of the
                // three permissions is missing; submit is re-enabled before asking.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    tv_submit.setEnabled(true);

                    ActivityCompat.requestPermissions( getActivity(),new String[]{LocalDataClass.permissions[1], LocalDataClass.permissions[3],
                                    LocalDataClass.permissions[4]},
                            1);
                    ActivityCompat.requestPermissions( getActivity(),new String[]{LocalDataClass.permissions[1], LocalDataClass.permissions[3],
                                    LocalDataClass.permissions[4]},
                            0);
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void doBack() {

        // Back from a Buy-now checkout returns to the product detail page; otherwise it goes to
        // the cart list. Both paths first clear ProductDP, ProductBuy and ProductCodeCart, so the
        // next screen starts without old codes.
        if (LocalDataClass.ProductDP.equals("DP")) {

            LocalDataClass.ProductDP = "";
            LocalDataClass.ProductBuy = "";
            LocalDataClass.ProductCodeCart = "";

            DetailProduct detailProduct = new DetailProduct();
            Headers.List_Header = "Product Detail";
            ((MainActivity) getActivity()).changefragment(detailProduct, "Product Detail");
        }else {

            LocalDataClass.ProductDP = "";
            LocalDataClass.ProductBuy = "";
            LocalDataClass.ProductCodeCart = "";

            AddCartList addCartList = new AddCartList();
            Headers.List_Header = "Your Cart List";
            ((MainActivity) getActivity()).backFragment(addCartList, "Your Cart List");
        }
    }

    /**
     * Posts the order off the main thread: onPreExecute builds the body and shows a progress
     * dialog, doInBackground calls the server and parses the reply, and onPostExecute closes the
     * dialog and shows the result. A null jsonStr marks any failure.
     */
    private class PostOrderProduct extends AsyncTask<String, String, String> {

        String url;
        String jsonStr;
        /**
         * json first holds the request object and is replaced by the parsed reply in
         * doInBackground.
         */
        JSONObject json=new JSONObject();
        JSONArray jsonArray = new JSONArray();

        /**
         * These hide the fragment fields of the same names; WebMessage stays "" unless the reply
         * parses fully.
         */
        String WebResponse="",WebMessage="";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), "Please Wait", "Processing", false, false, null);

            url= URL.Api_Url+ URL.Url_PostOrder;

            // Values come from the fields captured at the click. A JSONException is printed, and
            // the object built so far is still sent.
            try {
                json.put("FirstName",Firstname);
                json.put("LastName",Lastname);
                json.put("EmailId", Email);
                json.put("MobileNo", Mobile);
                json.put("IpAddress", IPAddress);
                json.put("Address1", Address1);
                json.put("Address2", Address2);
                json.put("City", City);
                json.put("PostCode", postcode);
                json.put("ProductCode", ProductCode);

            } catch (JSONException e) {

                e.printStackTrace();
            }

            // The server receives a one-element array holding the order object.
            jsonArray.put(json);
        }

        @Override
        protected String doInBackground(String... strings) {

            // Runs on the background thread; a null result skips parsing and leaves jsonStr null.
            jsonStr= HttpPostCall.call(url,jsonArray,getActivity());

            if (jsonStr != null)
            {
                // Invalid JSON, or a reply missing Result or OrderId, sets jsonStr to null so
                // onPostExecute treats it as a failure.
                if (appClass.isJSONValid(jsonStr))
                {
                    try
                    {
                        json = new JSONObject(jsonStr);

                        WebResponse=json.getString("Result");
                        // OrderId becomes the text of the result dialog, whether Result is true or
                        // not.
                        WebMessage=json.getString("OrderId");

                    } catch (JSONException e) {
                        jsonStr = null;
                    }
                }
                else
                {
                    jsonStr=null;
                }
            }

            // The return value is unused; results travel through the task's fields.
            return null;
        }

        @Override
        protected void onPostExecute(String s)
        {
            // Runs on the main thread: re-enables submit and closes the progress dialog before any
            // result dialog opens.
            tv_submit.setEnabled(true);
            progressDialog.dismiss();

            if (jsonStr!=null)
            {
                // Only the exact string "true" counts as success, and Exit then takes its value
                // from SelectedCheckoutAddCart. For any other Result, Exit is left as it was.
                if (WebResponse!=null&&WebResponse.equals("true"))
                {
                    if (LocalDataClass.SelectedCheckoutAddCart.equals("Yes")) {

                        Exit = "1";
                        customalert(WebMessage);
                    }else {

                        Exit = "2";
                        customalert(WebMessage);
                    }
                }
                else
                {
                    customalert(WebMessage);
                }

            }
            else
            {
                // With jsonStr null, a lost network shows both a dialog and a toast; otherwise the
                // dialog shows WebMessage, which is "" when the reply did not parse.
                if (!appClass.isNetworkAvailable())
                {
                    customalert("Unable to connect network");
                    Toast.makeText(appClass,"Unable to connect network",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    customalert(WebMessage);
                }
            }
        }

        /**
         * Nothing is done on cancel; the progress dialog is dismissed only in onPostExecute.
         */
        @Override
        protected void onCancelled() {


        }
    }
}
