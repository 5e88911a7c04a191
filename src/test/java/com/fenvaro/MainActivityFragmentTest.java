/*
 * Adds a MainActivityFragment to the home screen's fragment_container2. The test checks that its
 * root RelativeLayout sits in that container and holds a single TextView reading Welcome.
 */
package com.fenvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaro.Extra.MainActivityFragment;
import com.fenvaro.Screens.MainActivity;

import org.junit.Test;

/** MainActivityFragment shows fragment_main. */
public class MainActivityFragmentTest extends ScreenTestBase {

    @Test
    public void viewIsInflatedFromFragmentMain() {
        MainActivity main = start();
        MainActivityFragment fragment = new MainActivityFragment();
        // commitNow runs the transaction synchronously, so getView is already non-null on the next
        // line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container2, fragment).commitNow();

        RelativeLayout view = (RelativeLayout) fragment.getView();
        assertSame(main.findViewById(R.id.fragment_container2), view.getParent());
        assertEquals(1, view.getChildCount());
        assertEquals("Welcome", ((TextView) view.getChildAt(0)).getText().toString());
    }
}
