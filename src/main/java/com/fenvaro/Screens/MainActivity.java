/*
 * Runs the shop's main screen: a toolbar, a navigation drawer of product categories, an
 * auto-advancing image slider and one fragment container whose content is swapped in place.
 * onCreate reads the saved cart count and a crash flag, asks for permissions, styles the drawer,
 * then picks the first fragment from the global LocalDataClass.Flag. The changeCount methods set
 * that flag and restart the activity, so the next onCreate opens the product list, the cart or the
 * categories. Drawer taps and Local() share the LocalConstants.Clicked_ID codes, and every
 * fragment change sets the header text and hides the slider.
 */
package com.fenvaro.Screens;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaro.Adapter.MyAdapter;
import com.fenvaro.Extra.AppClass;
import com.fenvaro.Extra.CustomTypefaceSpan;
import com.fenvaro.Extra.Headers;
import com.fenvaro.Extra.LocalConstants;
import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

/**
 * Acts as its own drawer listener, so every drawer tap arrives in onNavigationItemSelected below.
 */
public class MainActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so the pager and currentPage belong to the class rather than one screen, and the
     * slide position carries over when the activity restarts itself.
     */
    private static ViewPager mPager;
    private static int currentPage = 0;
    TextView jtv_Header, jtv_userName;
    Menu nav_Menu;
    Toolbar toolbar;
    NavigationView navigationView;
    private int cartProductNumber = 0;
    TextView textView;
    AppClass appClass;
    SharedPreferences sharedPreferences , sharedPreferences2;
    SharedPreferences.Editor editor;
    RelativeLayout sliderImage;
    String Flag = "", Location = "", LiveVersion = "", URLAPK = "", FileName = "";
    /**
     * Number drawn on the toolbar cart badge; putCart sets it once in onCreate.
     */
    int mCount;
    /**
     * Lets another object take over the back key through setOnBackPressedListener; see
     * onBackPressed.
     */
    public interface OnBackPressedListener {
        public void doBack();
    }
    protected OnBackPressedListener onBackPressedListener;
    ProgressDialog bar;
    String currentVersion;

    /**
     * Slides in display order; the slider's wrap-around test compares against this length, so
     * adding an entry lengthens the cycle.
     */
    private static final Integer[] SLIDER_IMAGES = {R.drawable.ring,
            R.drawable.earring,
            R.drawable.bangle,};
    private ArrayList<Integer> sliderImages = new ArrayList<Integer>();
    private Timer swipeTimer;
    private static String TAG = "MainActivity";

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_login);
        // The same preferences file later supplies the cart count in putCart.
        sharedPreferences = getSharedPreferences(LocalDataClass.AddToCart, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Must be assigned before SendBugReport, which calls into appClass.
        appClass = (AppClass) getApplication();

        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int StoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int StoragePermission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // If any one of location, read storage or write storage is missing, three entries of
        // LocalDataClass.permissions are requested together with request code 1.
        if (locationPermission != PackageManager.PERMISSION_GRANTED || StoragePermission != PackageManager.PERMISSION_GRANTED|| StoragePermission1 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{LocalDataClass.permissions[1], LocalDataClass.permissions[3], LocalDataClass.permissions[2]}, 1);
        }else {
            // Reached only when all three are granted; the phone-state permission is then checked
            // on its own.
            int Permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (Permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{LocalDataClass.permissions[4]}, 1);
            }else {
                // Runs only when all four permissions are held, so Mobile and ImeiNumber in
                // LocalDataClass keep their previous values on any launch where one is still
                // missing.
                TelephonyManager tMgr = (TelephonyManager) this.getSystemService(Activity.TELEPHONY_SERVICE);
                LocalDataClass.Mobile = tMgr.getLine1Number();
                LocalDataClass.ImeiNumber = tMgr.getDeviceId();
            }
        }

        SendBugReport();
        // Must run before the options menu is built, because onCreateOptionsMenu draws the badge
        // from mCount.
        putCart();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        toolbar = findViewById(R.id.toolbar1_BL);
        jtv_Header = findViewById(R.id.header_activity_BL);
        sliderImage = findViewById(R.id.sliderImage);
        setSupportActionBar(toolbar);
        Typeface custom_font = Typeface.createFromAsset(this.getAssets(), "monotype.ttf");
        jtv_Header.setTypeface(custom_font);
        DrawerLayout drawer = findViewById(R.id.drawer_layoutBL);
        // The toggle ties the toolbar's drawer button to the drawer; syncState shows the icon
        // matching the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        View nav_header = navigationView.getHeaderView(0);
        jtv_userName = nav_header.findViewById(R.id.useradminname);
        navigationView.setNavigationItemSelectedListener(this);
        nav_Menu = navigationView.getMenu();
        // A null tint list keeps each menu icon's own colors instead of tinting them all.
        navigationView.setItemIconTintList(null);
        Typeface custom_font1 = Typeface.createFromAsset(this.getAssets(), "opensans.ttf");
        jtv_userName.setTypeface(custom_font1);
        SpannableString s = new SpannableString("All Category");
        SpannableString s1 = new SpannableString("Jwellery Set");
        SpannableString s2 = new SpannableString("Earing");
        SpannableString s3 = new SpannableString("Bangles / Bracelets");
        SpannableString s4 = new SpannableString("Necklacewear");
        SpannableString s5 = new SpannableString("Clothing");
        SpannableString s6 = new SpannableString("Ring");
        SpannableString s7 = new SpannableString("Other");
        SpannableString s8 = new SpannableString("Contact Us");
        // Each span covers the whole title, from index 0 to its length, so every drawer entry is
        // drawn in the Open Sans face.
        s.setSpan(new CustomTypefaceSpan("", custom_font1), 0, s.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        s1.setSpan(new CustomTypefaceSpan("", custom_font1), 0, s1.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        s2.setSpan(new CustomTypefaceSpan("", custom_font1), 0, s2.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        s3.setSpan(new CustomTypefaceSpan("", custom_font1), 0, s3.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        s4.setSpan(new CustomTypefaceSpan("", custom_font1), 0, s4.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        s5.setSpan(new CustomTypefaceSpan("", custom_font1), 0, s5.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        s6.setSpan(new CustomTypefaceSpan("", custom_font1), 0, s6.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        s7.setSpan(new CustomTypefaceSpan("", custom_font1), 0, s7.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        s8.setSpan(new CustomTypefaceSpan("", custom_font1), 0, s8.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Titles are matched by menu id, not by the id's wording: nav_chains shows "Jwellery Set",
        // nav_pendant "Clothing" and nav_faq "Other".
        nav_Menu.findItem(R.id.nav_category).setTitle(s);
        nav_Menu.findItem(R.id.nav_chains).setTitle(s1);
        nav_Menu.findItem(R.id.nav_earing).setTitle(s2);
        nav_Menu.findItem(R.id.nav_bangle).setTitle(s3);
        nav_Menu.findItem(R.id.nav_necklace).setTitle(s4);
        nav_Menu.findItem(R.id.nav_pendant).setTitle(s5);
        nav_Menu.findItem(R.id.nav_ring).setTitle(s6);
        nav_Menu.findItem(R.id.nav_faq).setTitle(s7);
        nav_Menu.findItem(R.id.nav_contact).setTitle(s8);
        init();
        textView = navigationView.getHeaderView(0).findViewById(R.id.count);

// Flag is set by a changeCount method just before the restart that lands here, and onCreate reads
// it without clearing it. "1" rebuilds the product list from Clicked_ID, "2" opens the cart with
// the slide animation, "3" opens it without, and any other value shows the categories.
if(LocalDataClass.Flag.equals("1")) {
    Local();
}else if(LocalDataClass.Flag.equals("2")) {
    AddCartList addcartList = new AddCartList();
    Headers.List_Header = "Your Cart List";
    changefragment(addcartList, Headers.List_Header);
}else if(LocalDataClass.Flag.equals("3")){
    // "Y" is cleared as soon as it is seen, so only one restart with Flag "3" goes to the
    // categories; later ones open the cart again.
    if(LocalDataClass.FinalExit.equals("Y")){
        LocalDataClass.FinalExit = "";
        Categories categories = new Categories();
        changefragmentwithoutanim(categories, Headers.Categoris);
    }else{
        AddCartList addcartList = new AddCartList();
        Headers.List_Header = "Your Cart List";
        changefragmentwithoutanim(addcartList,Headers.List_Header);
    }
}else{
    Categories categories = new Categories();
    changefragmentwithoutanim(categories ,Headers.Categoris);
}
    }

    /**
     * Reads the "Crash_Details" preferences and hands off to appClass only when a crash was
     * recorded and the network is up; otherwise it does nothing.
     */
    public void SendBugReport() {
        sharedPreferences2 = getApplicationContext().getSharedPreferences("Crash_Details", Context.MODE_PRIVATE);
        if (sharedPreferences2.getBoolean(LocalDataClass.Is_Crash, false) && appClass.isNetworkAvailable()) {
            appClass.UpdateCrashReport();
        }
    }

    /**
     * A missing or empty count is taken as "0"; any other text that is not a whole number makes
     * Integer.valueOf throw NumberFormatException.
     */
    public void putCart(){
        String count = sharedPreferences.getString(LocalDataClass.AddToCartCount, "");
        if(count.equals("")){
            count= "0";
        }
        mCount = Integer.valueOf(count);
    }

    /**
     * Builds the slider: copies the drawable ids into the adapter's list, links the dot indicator
     * to the pager and starts a repeating timer that advances the page.
     */
    private void init() {
        for (int i = 0; i < SLIDER_IMAGES.length; i++)
            sliderImages.add(SLIDER_IMAGES[i]);

        mPager = findViewById(R.id.pager);
        mPager.setAdapter(new MyAdapter(MainActivity.this, sliderImages));

        CircleIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(mPager);

        // Created on the main thread, so posted work runs there; the TimerTask below runs on the
        // timer's own thread and so only posts Update rather than touching the pager itself.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With three images the page moves 0, 1, 2; when currentPage reaches 3 it resets
                // to 0, so the pager jumps back to the first slide.
                if (currentPage == SLIDER_IMAGES.length) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        swipeTimer = new Timer();
        // Fires after the first delay and then every 3000 ms until onDestroy cancels it.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 10000000, 3000);
    }

    @Override
    protected void onDestroy() {
        // Ends the slider's timer thread with the screen, so a restart doesn't leave it running.
        swipeTimer.cancel();
        super.onDestroy();
    }

    /**
     * The three changeCount methods differ only in the flag they set, "1", "2" or "3"; each starts
     * a fresh MainActivity and finishes this one, so onCreate chooses the fragment from the new
     * flag.
     */
    public  void changeCount(){
        LocalDataClass.Flag = "1";
        Flag = LocalDataClass.Flag;
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    public  void changeCount3(){
        LocalDataClass.Flag = "2";
        Flag = LocalDataClass.Flag;
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    public  void changeCount1(){
        LocalDataClass.Flag = "3";
        Flag = LocalDataClass.Flag;
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Forward navigation: the new fragment slides in from the right, replacing whatever fills
     * fragment_container2, and the slider is hidden.
     */
    public void changefragment(Fragment fragment ,String headersName){
        jtv_Header.setText(headersName);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left);
        sliderImage.setVisibility(View.GONE);
        transaction.replace(R.id.fragment_container2, fragment);
        transaction.commit();
    }

    /**
     * Same replacement without an animation; the slider is hidden whatever Flag holds.
     */
    public void changefragmentwithoutanim(Fragment fragment ,String headersName){
        jtv_Header.setText(headersName);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(LocalDataClass.Flag.equals("1")){
            sliderImage.setVisibility(View.GONE);
        }else{
        sliderImage.setVisibility(View.GONE);
        }
        transaction.replace(R.id.fragment_container2, fragment);
        transaction.commit();
    }

    /**
     * Mirror of changefragment, with the new fragment entering from the left, for moving back.
     */
    public void backFragment(Fragment fragment ,String headersName){
        jtv_Header.setText(headersName);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        sliderImage.setVisibility(View.GONE);
        transaction.setCustomAnimations(R.anim.enter_from_left,R.anim.exit_to_right);
        transaction.replace(R.id.fragment_container2, fragment);
        transaction.commit();
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    /**
     * A registered listener takes every back press and the default handling never runs; with no
     * listener the activity's normal back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (onBackPressedListener != null)
            onBackPressedListener.doBack();
        else
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.category_menu, menu);
        // action_refresh is the cart item; its icon is replaced with a bitmap of the cart drawable
        // plus the count badge.
        final MenuItem menuItem = menu.findItem(R.id.action_refresh);
        menuItem.setIcon(buildCounterDrawable(mCount,R.drawable.cart));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the cart list with the forward animation.
            case R.id.action_refresh:
                AddCartList addcartList = new AddCartList();
                Headers.List_Header = "Your Cart List";
                changefragment(addcartList,Headers.List_Header);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @SuppressLint("ResourceType")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each product entry stores a category code in LocalConstants.Clicked_ID before opening
        // ProductList: "1" Jwellery Set, "2" Earings, "4" Bangles, "5" Necklacewear, "6" Clothing,
        // "3" Ring, "9" Other. Local() maps the same codes back to headers, so the two lists must
        // change together.
        int id = item.getItemId();

        if (id == R.id.nav_chains) {
            Headers.List_Header = "Jwellery Set";
            LocalConstants.Clicked_ID = "1";
            ProductList productList = new ProductList();
            changefragment(productList,Headers.List_Header);
        } else if (id == R.id.nav_category) {
            Headers.List_Header = Headers.Categoris;
            Categories categories = new Categories();
            changefragmentwithoutanim(categories ,Headers.List_Header);
        } else if (id == R.id.nav_earing) {
            Headers.List_Header = "Earings";
            LocalConstants.Clicked_ID = "2";
            ProductList productList = new ProductList();
            changefragment(productList,Headers.List_Header);
            } else if (id == R.id.nav_bangle) {
            Headers.List_Header = "Bangles / Bracelets";
            LocalConstants.Clicked_ID = "4";
            ProductList productList = new ProductList();
            changefragment(productList,Headers.List_Header);
        } else if (id == R.id.nav_necklace) {
            Headers.List_Header = "Necklacewear";
            LocalConstants.Clicked_ID = "5";
            ProductList productList = new ProductList();
            changefragment(productList,Headers.List_Header);
        } else if (id == R.id.nav_pendant) {
            Headers.List_Header = "Clothing";
            LocalConstants.Clicked_ID = "6";
            ProductList productList = new ProductList();
            changefragment(productList,Headers.List_Header);
        } else if (id == R.id.nav_ring) {
            Headers.List_Header = "Ring";
            LocalConstants.Clicked_ID = "3";
            ProductList productList = new ProductList();
            changefragment(productList,Headers.List_Header);
        } else if (id == R.id.nav_faq) {
            Headers.List_Header = "Other";
            LocalConstants.Clicked_ID = "9";
            ProductList productList = new ProductList();
            changefragment(productList,Headers.List_Header);
        } else if (id == R.id.nav_contact) {
            Headers.List_Header = "Contact Us";
            ContactUS contactUS = new ContactUS();
            changefragment(contactUS,Headers.List_Header);
        }
        // Runs for every tap, matched or not, so the drawer always closes; returning true marks
        // the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layoutBL);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Turns a layout into a drawable. For count 0 the badge panel is hidden and only the
     * background image remains; for count 5 the badge reads "5".
     */
    private Drawable buildCounterDrawable(int count, int backgroundImageId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.shopping_layout, null);
        view.setBackgroundResource(backgroundImageId);
        if (count == 0) {
            View counterTextPanel = view.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.GONE);
        } else {
            TextView textView = view.findViewById(R.id.count);
            textView.setText("" + count);
        }
        // The view is never attached to a window, so it has to be measured and laid out by hand;
        // UNSPECIFIED lets it take its natural size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The cache bitmap is copied before caching is switched off, so the returned drawable
        // keeps its pixels once the cache is released.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return new BitmapDrawable(getResources(), bitmap);
    }

    private void invalidateCart() {
        invalidateOptionsMenu();
    }

    /**
     * Restores the header for the category last chosen in the drawer; an unknown code leaves
     * Headers.List_Header as it was, and ProductList is opened either way.
     */
    public void Local() {
        if (LocalConstants.Clicked_ID.equals("1")) {
            Headers.List_Header = "Jwellery Set";
        } else if (LocalConstants.Clicked_ID.equals("2")) {
            Headers.List_Header = "Earings";
        } else if (LocalConstants.Clicked_ID.equals("3")) {
            Headers.List_Header = "Ring";
        } else if (LocalConstants.Clicked_ID.equals("4")) {
            Headers.List_Header = "Bangles / Bracelets";
        } else if (LocalConstants.Clicked_ID.equals("5")) {
            Headers.List_Header = "Necklacewear";
        } else if (LocalConstants.Clicked_ID.equals("6")) {
            Headers.List_Header = "Clothing";
        } else if (LocalConstants.Clicked_ID.equals("9")) {
            Headers.List_Header = "Other";
        }
        ProductList productList = new ProductList();
        changefragmentwithoutanim(productList, Headers.List_Header);
    }

    public void updateTheTextView(String str) {
        runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }
}
