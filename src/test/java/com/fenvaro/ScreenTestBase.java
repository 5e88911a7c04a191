package com.fenvaro;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.HelperClass.SQLDataBaseClass;
import com.fenvaro.Screens.Categories;
import com.fenvaro.Screens.MainActivity;
import com.fenvaro.Screens.ProductList;

import org.robolectric.Robolectric;

/** Reaches the shop's screens the way a user does: the drawer, the grids' rows, their buttons. */
public abstract class ScreenTestBase extends AppTestBase {

    /** The home screen, once Categories has loaded. */
    protected static MainActivity start() {
        return home(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** main, once its Categories has loaded. */
    protected static MainActivity home(MainActivity main) {
        waitFor(() -> screen(main) instanceof Categories
                && ((GridView) find(main, R.id.gv_category)).getOnItemClickListener() != null);
        return main;
    }

    /** The current screen once it is of this type. */
    protected static <T> T on(MainActivity main, Class<T> type) {
        waitFor(() -> type.isInstance(screen(main)) && screen(main).getView() != null);
        return type.cast(screen(main));
    }

    protected static View find(MainActivity main, int id) {
        waitFor(() -> true);
        return screen(main).getView().findViewById(id);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static void drawer(MainActivity main, int item) {
        Fragment before = screen(main);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        waitFor(() -> screen(main) != before);
    }

    protected static void tap(View view) {
        view.performClick();
        waitFor(() -> true);
    }

    /** Row i of a grid once it has its click listener, laid out if it has no rows yet. */
    protected static View row(GridView grid, int i) {
        waitFor(() -> grid.getOnItemClickListener() != null);
        if (grid.getChildCount() <= i) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 4000);
        }
        return grid.getChildAt(i);
    }

    /** Row i of the product list on screen, once loaded. */
    protected static View row(MainActivity main, int i) {
        return row((GridView) on(main, ProductList.class).getView().findViewById(R.id.gv_product), i);
    }

    /** Stores the products as ProductList.SendtoCart does, then opens the cart from the home menu. */
    protected MainActivity openCart(String... codes) {
        SQLDataBaseClass db = new SQLDataBaseClass(app);
        for (String code : codes) {
            db.sampleSaving(code, "100", code + " item", "", "");
        }
        String count = String.valueOf(codes.length);
        app.getSharedPreferences(LocalDataClass.AddToCart, 0).edit()
                .putString(LocalDataClass.AddToCartCount, count).putString(LocalDataClass.Position, count).commit();
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        return main;
    }

    /** The view id inside row i of the cart on screen. */
    protected static TextView cartRow(MainActivity main, int i, int id) {
        return row((GridView) find(main, R.id.gv_product1), i).findViewById(id);
    }

    protected int storedRows() {
        try (Cursor rows = new SQLDataBaseClass(app).sampleGetting("AddedToCart")) {
            return rows.getCount();
        }
    }

    protected String storedCount() {
        return app.getSharedPreferences(LocalDataClass.AddToCart, 0).getString(LocalDataClass.AddToCartCount, null);
    }

    protected void installWhatsApp() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
    }
}
