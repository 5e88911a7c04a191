/*
 * Crash screen opened by AppClass's uncaught-exception handler. It shows the causes stored under
 * Crash_Cause in the Crash_Details preferences, or the layout's own text when none are stored. Its
 * retry button restarts MainActivity in a fresh task. A second button would share the cause text
 * to WhatsApp, but onCreate hides it, so its listener runs only if the view is made visible again.
 */
package com.fenvaro.Extra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaro.R;
import com.fenvaro.Screens.MainActivity;

public class AppCrashActivity extends AppCompatActivity {


    TextView btn_retry_appcrash;
    TextView btn_rept_whats;
    AppClass localgetset;
    SharedPreferences sharedPreferences;
    SharedPreferences sharedPreferences2;
    SharedPreferences.Editor editor;
    TextView tv_crash_cause;
    String CrashIssue = "";
    boolean Is_Login = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires AppClass to be the app's Application class; otherwise it throws
        // ClassCastException.
        localgetset = ((AppClass) getApplication());
        setContentView(R.layout.layout_app_crash);

        tv_crash_cause = findViewById(R.id.tv_crash_cause);


        sharedPreferences = getApplicationContext().getSharedPreferences(LocalDataClass.Crash_Details, MODE_PRIVATE);
        // The fallback is the view's layout text, so this read must follow findViewById and
        // precede setText.
        CrashIssue = sharedPreferences.getString(LocalDataClass.Crash_Cause, tv_crash_cause.getText().toString());
        tv_crash_cause.setText(CrashIssue);


        btn_retry_appcrash = findViewById(R.id.btn_retry_appcrash);
        btn_rept_whats = findViewById(R.id.btn_rept_whats);

        btn_rept_whats.setVisibility(View.GONE);

        btn_retry_appcrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppCrashActivity.this, MainActivity.class);
                // Clearing the task removes this screen and everything beneath it, so MainActivity
                // starts as the only activity; finish() also closes this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        btn_rept_whats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean installed = appInstalledOrNot("com.whatsapp");
                if (installed) {
                    Intent Email = new Intent(Intent.ACTION_SEND);
                    Email.setType("text/plain");
                    // Setting the package sends the share straight to that app instead of a
                    // chooser; the body is the crash text read in onCreate.
                    Email.setPackage("com.whatsapp");
                    Email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                    Email.putExtra(Intent.EXTRA_TEXT, CrashIssue);
                    startActivity(Email);

                } else {
                    Toast.makeText(AppCrashActivity.this, "Please install Whats App to access this feature", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }
}
