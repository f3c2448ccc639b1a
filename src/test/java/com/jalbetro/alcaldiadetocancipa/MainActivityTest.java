/*
 * Exercises the home screen under Robolectric: what it shows and requests on creation, how
 * connectivity decides whether its buttons work, and where each button leads. Screens opened from
 * it (Canales, Dashboard, ConsultaImpuesto) are built from the recorded intents so their web views
 * can be checked for the URL they loaded. Registration lives in the "mispreferencias" shared
 * preferences, and the tests expect a fresh run to start unregistered, so Predial and ICA reach
 * their pages only after registrado(). Downloads are followed from the web view's download
 * listener to the completion broadcast.
 */
package com.jalbetro.alcaldiadetocancipa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The home screen and what its buttons open (the registration itself is in RegistroTest). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These are the buttons the online test expects enabled and the offline test expects disabled.
     * Both tests loop over this one array, so a new button must be added here to be covered.
     */
    static final int[] BOTONES = {R.id.ivPredial, R.id.ivIca, R.id.ivPqrd, R.id.ivFacebook, R.id.ivInstagram,
            R.id.ivPortal, R.id.ivTwitter};
    /**
     * Both policy links of the registration dialog are expected to open this same address.
     */
    static final String POLITICAS = "https://www.municipio.example/nuestra-alcaldia/politicas/politicas-privacidad-derechos-autor-condiciones";

    private MainActivity abrir() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Each call consumes one recorded intent, so a second call after a single click finds nothing.
     */
    private static String actividadIniciada(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The app treats false under "license" as registered, and RegistroTest expects the same value
     * after a valid registration. commit() writes synchronously, so the value is stored before the
     * next click reads it.
     */
    private static void registrado() {
        RuntimeEnvironment.getApplication().getSharedPreferences("mispreferencias", Context.MODE_PRIVATE)
                .edit().putBoolean("license", false).commit();
    }

    @Test
    public void homeScreenShowsCopyrightSubscribesAsksStorageChecksUpdateAndEnablesButtons() throws Exception {
        MainActivity main = abrir();

        // The expected year is read from the clock at assertion time, so the test keeps passing as
        // the year changes.
        assertEquals("Copyright " + Calendar.getInstance().get(Calendar.YEAR),
                ((TextView) main.findViewById(R.id.tvCopyright)).getText().toString());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("TramiAppTocancipa"));
        // Creation is expected to ask for storage write permission in its last permission request;
        // only the first requested permission is compared.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        for (int boton : BOTONES) {
            assertTrue(main.findViewById(boton).isEnabled());
        }
        // The update check is expected to end with this error logged under the InAppUpdate tag. It
        // ends asynchronously, so esperar is given the log condition rather than a direct assert.
        ConServidorApi.esperar(() -> ShadowLog.getLogsForTag("InAppUpdate").stream()
                .anyMatch(log -> log.msg.equals("Error checking for Update")));
    }

    @Test
    public void offlineTheHomeScreenSaysSoAndDisablesItsButtons() {
        ConnectivityManager conectividad = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how offline is simulated. It must be set before abrir() because
        // the check runs during creation.
        shadowOf(conectividad).setActiveNetworkInfo(null);

        MainActivity main = abrir();

        assertEquals("No se detecta conexión a internet, revise su conexión e ingrese nuevamente", ShadowToast.getTextOfLatestToast());
        for (int boton : BOTONES) {
            assertFalse(main.findViewById(boton).isEnabled());
        }
    }

    @Test
    public void predialOpensTheRegistrationFirstAndTheTaxQueryOnceRegistered() {
        // Two clicks while unregistered must still leave the registration dialog showing.
        MainActivity main = abrir();
        main.findViewById(R.id.ivPredial).performClick();
        // Idling the main looper runs the work posted by the click before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ivPredial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.exampleDialog.getDialog().isShowing());

        main.exampleDialog.dismiss();
        // Once marked registered, the same button skips the dialog and starts the tax query
        // directly.
        registrado();
        main.findViewById(R.id.ivPredial).performClick();

        assertEquals(ConsultaImpuesto.class.getName(), actividadIniciada(main));
    }

    @Test
    public void icaOnceRegisteredOpensThePortalLogin() {
        // ICA is only tested registered. Its intent carries the portal login page in the urlCanal
        // extra, which Canales loads.
        registrado();
        MainActivity main = abrir();

        main.findViewById(R.id.ivIca).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Canales.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://portal.municipio.example/Login.aspx?ReturnUrl=/", intent.getStringExtra("urlCanal"));
    }

    @Test
    public void theRegistrationPolicyLinksOpenThePolicyInTheBrowser() {
        MainActivity main = abrir();
        main.findViewById(R.id.ivPredial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialogo = main.exampleDialog.getDialog();

        // The data-treatment link and the privacy link both open a browser VIEW intent on the same
        // address. Each loop pass consumes the intent of its own click.
        for (int enlace : new int[]{R.id.tvTratamientoDatos, R.id.tvPoliticaPrivacidad}) {
            dialogo.findViewById(enlace).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(POLITICAS, intent.getDataString());
        }
    }

    @Test
    public void webChannelsOpenInTheAppAndFacebookInTheBrowser() {
        MainActivity main = abrir();
        // Each row pairs a button with the address it must pass in urlCanal. The rows hold
        // Objects, hence the Integer cast on the id below.
        Object[][] canales = {{R.id.ivPortal, "http://www.municipio.example/Paginas/default.aspx"},
                {R.id.ivInstagram, "https://www.instagram.com/municipioejemplo/?hl=es-la"},
                {R.id.ivTwitter, "https://twitter.com/MunicipioEjemplo"}};
        for (Object[] canal : canales) {
            main.findViewById((Integer) canal[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Canales.class.getName(), intent.getComponent().getClassName());
            assertEquals(canal[1], intent.getStringExtra("urlCanal"));
            // Building Canales from the recorded intent checks the other half: its web view loads
            // exactly the address it received.
            Canales web = Robolectric.buildActivity(Canales.class, intent).setup().get();
            assertEquals(canal[1], shadowOf(web.wvCanales).getLastLoadedUrl());
        }

        // Facebook differs from the other channels: it is expected to fire a VIEW intent for the
        // browser, not to open Canales.
        main.findViewById(R.id.ivFacebook).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.facebook.com/MunicipioEjemplo/", intent.getDataString());
    }

    @Test
    public void aDownloadGoesToDownloadManagerAndItsCompletionIsToasted() {
        MainActivity main = abrir();
        Canales web = Robolectric.buildActivity(Canales.class,
                new Intent().putExtra("urlCanal", "https://portal.municipio.example/")).setup().get();

        // Calls the web view's download listener directly, as a page would on a file link. The
        // arguments are the URL, user agent, content disposition, MIME type and length in bytes.
        shadowOf(web.wvCanales).getDownloadListener().onDownloadStart("https://portal.municipio.example/recibo.pdf",
                "Mozilla/5.0", "attachment; filename=recibo.pdf", "application/pdf", 1024);
        DownloadManager descargas = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
        // The one download is expected to queue exactly one DownloadManager request.
        assertEquals(1, shadowOf(descargas).getRequestCount());

        // The completion broadcast is sent through main, whose receiver is expected to show the
        // toast. idle() delivers it on the main looper before the toast is read.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Descarga Completada", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardAndTaxQueryShowTheirPortalPages() {
        MainActivity main = abrir();
        main.findViewById(R.id.btnDashboard).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), intent.getComponent().getClassName());

        // Each screen is expected to load its own URL constant into its web view at creation.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, intent).setup().get();
        assertEquals(Dashboard.URL_DASHBOARD, shadowOf(dashboard.wvCanales).getLastLoadedUrl());
        ConsultaImpuesto consulta = Robolectric.buildActivity(ConsultaImpuesto.class).setup().get();
        assertEquals(ConsultaImpuesto.URL_CONSULTA_IMPUESTO, shadowOf(consulta.wvCanales).getLastLoadedUrl());
    }
}
