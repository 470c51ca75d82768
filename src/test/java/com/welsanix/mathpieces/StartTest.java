/*
 * Starts the app and checks that it reaches the main menu with the root layout holding its four
 * views in a fixed order.
 */
package com.welsanix.mathpieces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welsanix.mathpieces.menu.MainMenuState;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startReachesTheMainMenu() throws Exception {
        start();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Game view, banner, loading text and the consent revoke button.
        assertEquals(4, root.getChildCount());
        assertTrue(root.getChildAt(2) instanceof TextView);
        assertTrue(root.getChildAt(3) instanceof Button);
        // When start returns, the main menu is on top and loading has finished.
        assertTrue(top() instanceof MainMenuState);
        // The loading text is hidden once the menu shows.
        assertEquals(View.GONE, root.getChildAt(2).getVisibility());
        // No level solved yet, so ads are paused.
        assertEquals(View.GONE, root.getChildAt(1).getVisibility());
    }
}
