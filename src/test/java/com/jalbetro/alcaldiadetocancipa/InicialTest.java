/*
 * Checks the two-way navigation between the launcher screen and the home screen with Robolectric.
 * A click on the launcher button must start MainActivity, and the back key on MainActivity must
 * start Inicial again.
 */
package com.jalbetro.alcaldiadetocancipa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starting the app, and the back key of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class InicialTest {

    @Test
    public void theLauncherButtonOpensTheHomeScreen() {
        Inicial inicial = Robolectric.buildActivity(Inicial.class).setup().get();

        inicial.findViewById(R.id.btnIngresar).performClick();

        // getNextStartedActivity pops the intent recorded by the click. The started screen is then
        // rebuilt from that intent to check that its Predial button is actually shown.
        Intent siguiente = shadowOf(inicial).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, siguiente).setup().get();
        assertTrue(main.findViewById(R.id.ivPredial).isShown());
    }

    @Test
    public void backFromTheHomeScreenOpensTheLauncher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.onBackPressed();

        assertEquals(Inicial.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
