/*
 * Shows the launch screen, asks for the phone-state permission when it isn't granted, and after a
 * fixed delay checks the network before running UpdateVersionCheck. That task fetches a version
 * string, reduces it to digits and compares it with a version written in the code. A match opens
 * MainActivity and finishes this screen, while any difference shows a blocking dialog that opens
 * the store page. No network, or a check that doesn't answer "true", shows customalert1, whose
 * button runs the check again.
 */
package com.fenvaro.Screens;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaro.API.JSONParser;
import com.fenvaro.Extra.AppClass;
import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.Extra.URL;
import com.fenvaro.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {

    SharedPreferences sharedUserDetail;
    /**
     * The delay in milliseconds before the network and version check, which is four seconds.
     */
    private static int SPLASH_TIME_OUT = 4000;
    AppClass appClass;
    TextView jtv_head2,jtv_a;
    String StPageName = "Splash_Screen";
    SharedPreferences sharedPreferences, sharedPreferences1;
    SharedPreferences.Editor editor;
    String currentVersion;
    /**
     * The Handler is created with the activity on the main thread, so the delayed Runnable runs
     * where dialogs may be shown and AsyncTask.execute may be called.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        appClass = (AppClass) getApplicationContext();
        jtv_a = findViewById(R.id.tv_panormic_fashion);
        String fontName = "opensans.ttf";
        Typeface.createFromAsset(this.getAssets(), fontName);
        fontName = "monotype.ttf";
        Typeface customFont2 = Typeface.createFromAsset(this.getAssets(), fontName);
        jtv_a.setTypeface(customFont2);
        // The permission is requested with request code 1 only when it is missing, and the delayed
        // check below is posted whatever the user answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{LocalDataClass.permissions[4]},
                    1);
        }
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The network is checked when the delay ends, not at launch.
                boolean available = appClass.isNetworkAvailable();
                if (!available) {
                    customalert1("Unable to connect network,Please check your internet connection, try again");
                } else {
                    new UpdateVersionCheck().execute();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // A screen closed or rotated within the delay drops its pending check; a new one posts its own.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * An AsyncTask can run only once, so each attempt builds a new instance with fresh Result,
     * WebResponse and WebMessage fields.
     */
    public class UpdateVersionCheck  extends AsyncTask<Void,Void,Void>{
        JSONParser JPRS;
        String jsonStr;
        JSONObject updateCheck;
        JSONArray jsonArray;
        private String versionNo;
        ProgressDialog progressDialog;
        String Result = "", url ="", WebResponse="",WebMessage="";
        public UpdateVersionCheck(){
            // The dialog is built in the constructor, which runs on the UI thread because
            // instances are created from the Runnable or from a button click.
            progressDialog = new ProgressDialog(SplashScreen.this);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Processing..........");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The check URL is used as it is, without any query parameters.
            url = URL.Url_CheckUpdate;
            Log.d("ContentValues", "Url" + url);
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                JPRS = new JSONParser();
                jsonStr = JPRS.makeServiceCall(url, JSONParser.GET);
            }
            catch (NullPointerException e) {
                e.printStackTrace();
                if (e.equals("null")){
                    Toast.makeText(SplashScreen.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
            // A literal "null" body is treated like no response and marked "Error"; both "Error"
            // and "false" lead to customalert1.
            if(jsonStr != null && !jsonStr.equals("null")){
                try {
                    updateCheck = new JSONObject(jsonStr);
                    // A missing key or malformed JSON ends in one of the catch blocks, each of
                    // which sets WebResponse to "false".
                    WebResponse = updateCheck.getString("Result");
                    WebMessage = updateCheck.getString("Message");
                    versionNo = updateCheck.getString("VersionNo");
                }
                catch (NullPointerException | JSONException | IllegalStateException eq){
                    WebResponse = "false";
                }
                catch (RuntimeException eq){
                    WebResponse = "false";
                }
                catch (Exception ea){
                    WebResponse = "false";
                }
            }
            else {
                WebResponse = "Error";
            }return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // Only the exact text "true" continues; every other result shows the network error
            // dialog.
            if (WebResponse.equals("true")){
                 String Version = versionNo;
                 // Non-digits are stripped from both sides, so server "1.6" becomes 16 against 15
                 // for "1.5"; "1.5.0" would become 150 and count as a mismatch, and a version with
                 // no digits leaves an empty string that parseInt rejects with
                 // NumberFormatException.
                 Version = Version.replaceAll("[\\D]", "");
                 int serverVersion = Integer.parseInt(Version);
                 String CodVersion = "1.5";
                 CodVersion = CodVersion.replaceAll("[\\D]", "");
                 int appVersion = Integer.parseInt(CodVersion);
                 // Any difference, newer or older, asks the user to update.
                 if (appVersion == serverVersion) {
                     Intent a = new Intent(SplashScreen.this, MainActivity.class);
                     startActivity(a);
                     finish();
                 } else {
                     AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
                     builder.setMessage("You are using old version. Please update latest version for smooth functioning.");
                     // The dialog can't be dismissed; its only button opens the store page and
                     // finishes the splash.
                     builder.setCancelable(false);
                     builder.setPositiveButton("Click here to update", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             Intent intent = new Intent(Intent.ACTION_VIEW);
                             intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.fenvaro"));
                             startActivity(intent);
                             finish();
                         }
                     });
                     AlertDialog alert = builder.create();
                     alert.show();
                 }
            }
            else {
                customalert1("Network Error,Please try again");
            }
        }
    }

    /**
     * Shared by the no-network path and the failed-check path; the button checks the network
     * again, shows a toast and keeps the dialog open while offline, and otherwise starts a new
     * UpdateVersionCheck and dismisses the dialog.
     */
    protected void customalert1(String message) {
        final Dialog dialog = new Dialog(SplashScreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertmsg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView text = dialog.findViewById(R.id.AlertMsgTextView);
        text.setText(message);
        Button dialogButton = dialog.findViewById(R.id.AlertMsgOk);
        dialogButton.setText("Try again");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean available = appClass.isNetworkAvailable();
                if (!available) {
                    Toast.makeText(SplashScreen.this,"Unable to connect network,Please check your internet connection, try again", Toast.LENGTH_SHORT).show();
                } else {
                    new UpdateVersionCheck().execute();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
