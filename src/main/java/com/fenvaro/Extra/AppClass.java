/*
 * Application subclass that records crashes and uploads them. onCreate installs a default handler
 * that appends each uncaught exception's text to the Crash_Details preferences, sets Is_Crash,
 * opens AppCrashActivity and ends the process. UpdateCrashReport clears the flag, reads phone
 * details and runs UpdateCrashReport1. That task posts the stored causes through
 * HttpPostCall.call, then wipes the file on a "true" reply or sets the flag again. The handler,
 * UpdateCrashReport and the task share the sharedPreferences and editor fields; the remaining
 * methods are network, JSON, phone-number and email checks.
 */
package com.fenvaro.Extra;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppClass extends Application {
    private static AppClass mApp;
    SharedPreferences sharedPreferences;
    SharedPreferences sharedPreferences2;
    SharedPreferences.Editor editor;
    SharedPreferences.Editor editor1;
    SharedPreferences sharedUserDetail;

    @Override
    public void onCreate() {
        super.onCreate();

        sharedPreferences = getApplicationContext().getSharedPreferences(LocalDataClass.Crash_Details, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                handleUncaughtException(thread, e);
            }
        });
        mApp = this;
    }

    private void handleUncaughtException(Thread thread, Throwable e) {
        // Causes accumulate. With "java.lang.NullPointerException" already stored, a new
        // IllegalStateException with message "x" saves
        // "java.lang.NullPointerException,java.lang.IllegalStateException: x". The list is emptied
        // only by the upload task's success branch.
        String AppCase = e.toString();


        String crash = sharedPreferences.getString(LocalDataClass.Crash_Cause, null);
        if (crash != null)
            editor.putString(LocalDataClass.Crash_Cause, crash + "," + AppCase);
        else
            editor.putString(LocalDataClass.Crash_Cause, AppCase);
        editor.putBoolean(LocalDataClass.Is_Crash, true);

        // commit writes before returning, unlike apply; that matters because System.exit(1) ends
        // the process two steps later.
        editor.commit();


        Intent intent = new Intent(getApplicationContext(), AppCrashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        System.exit(1);
    }

    public void UpdateCrashReport() {


        sharedPreferences = getApplicationContext().getSharedPreferences(LocalDataClass.Crash_Details, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putBoolean(LocalDataClass.Is_Crash, false);
        editor.commit();


        TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // This returns only when all three permissions are denied, so any one granted lets the
        // number be read. The device id needs READ_PHONE_STATE itself and is left null without it.
        // On this early return Is_Crash stays false and nothing is sent.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // The number is kept only in LocalDataClass.Mobile; the report's PhoneNo is read from
        // Key_Mobile in the Crash_Details file, with a fixed default.
        String phoneNumber = manager.getLine1Number();
        LocalDataClass.Mobile = phoneNumber;
        String imei_number = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? manager.getDeviceId() : null;
        LocalDataClass.ImeiNumber = imei_number;

        new UpdateCrashReport1().execute();

    }

    /**
     * Inner class, so it reads and writes the enclosing sharedPreferences and editor.
     * doInBackground always returns null, so its outcome travels through the Result and
     * WebResponse fields, which onPostExecute reads on the main thread afterward.
     */
    class UpdateCrashReport1 extends AsyncTask<String, Void, String> {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        String url = "";
        String WebResponse, Result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // URL here is a class holding Crash_Url, not java.net.URL, which this file does not
            // import.
            url = URL.Crash_Url + "/api/AppIssue/PostAppIssue?AppLoginId=YOUR_APP_LOGIN_ID&AppPassword=YOUR_APP_PASSWORD&WSName=PostAppIssue";
            try {
                jsonObject.put("Id", 0);
                jsonObject.put("IssueDescription", sharedPreferences.getString(LocalDataClass.Crash_Cause, ""));
                jsonObject.put("DeviceID", LocalDataClass.ImeiNumber);
                jsonObject.put("AppName", "Paranormic");
                jsonObject.put("PhoneNo", sharedPreferences.getString(LocalDataClass.Key_Mobile, "0000000000"));
                jsonObject.put("UpdateRemark", "");
                jsonObject.put("Status", 0);
                jsonObject.put("UpdateBy", "");
                jsonObject.put("Version", "1.3");
                jsonObject.put("PageName", sharedPreferences.getString(LocalDataClass.PageName, ""));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The single report object is wrapped in an array because HttpPostCall.call takes a
            // JSONArray and sends it as the request body.
            jsonArray.put(jsonObject);
        }

        @Override
        protected String doInBackground(String... params) {
            // HttpPostCall.call hands back a string even when the request fails ("null" or empty).
            // Such failures surface when parsing throws here, which leaves WebResponse null. A
            // reply of {"Result":true} or {"Result":"true"} gives "true", since getString converts
            // the boolean.
            Result = HttpPostCall.call(url, jsonArray, getApplicationContext());
            if (Result != null) {
                JSONObject json;
                try {
                    json = new JSONObject(Result);
                    WebResponse = json.getString("Result");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Result = null;
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            if (Result != null && WebResponse != null) {


                // Success clears every key in Crash_Details, including the cause list, PageName
                // and Key_Mobile. Any other reply, or none, sets Is_Crash back to true so the
                // report stays pending.
                if (WebResponse.equals("true")) {
                    editor.clear();
                    editor.commit();
                } else {
                    editor.putBoolean(LocalDataClass.Is_Crash, true);
                    editor.commit();
                }
            } else {

                editor.putBoolean(LocalDataClass.Is_Crash, true);
                editor.commit();

            }

        }

    }

    /**
     * Tries Wi-Fi, then mobile, then the active network, returning true at the first connected
     * one; false only when all three are absent or disconnected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts text that parses as an object or as an array: "{}" and "[1,2]" give true, "abc"
     * gives false.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the strings "True", "False" or "0", not a boolean, and number must be non-null. Only
     * the length and first character are examined: "9876543210" gives "True", "5876543210" and
     * "98765" give "False", "" gives "0".
     */
    public static String isvalidnumber(String number) {
        String result;

        if (!number.equals("")) {
            int length = number.length();
            char chars = number.charAt(0);
            if (length == 10 && !(chars == '0' || chars == '1' || chars == '2' || chars == '3' || chars == '4' || chars == '5' || chars == '6'))
                result = "True";
            else
                result = "False";
        } else
            result = "0";

        return result;
    }


    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


}
