/*
 * Drives the PQRD request flow the way a user would: the Pqrd entry dialog, step one
 * (PqrdIdentificacion), step two (PqrdIdentificacionPasoDos) and step three
 * (PqrdIdentificacionPasoTres), with servidor answering list and filing requests. Values travel
 * between steps only as intent extras. Tests take each next step with siguiente from the step that
 * started it and check that choices survive going forward and back. Lists load asynchronously, so
 * tests wait with esperar until every spinner has an adapter before selecting. Anonymous requests
 * skip step two; failures are simulated with servidor.detener() and offline with a null active
 * network.
 */
package com.jalbetro.alcaldiadetocancipa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Year;

/** The PQRD flow, from its entry to the submit, against the PQRD service of the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PqrdTest extends ConServidorApi {

    /**
     * Every step is expected to carry this entity code forward as CodigoEntidad and to file with
     * it.
     */
    static final String ENTIDAD = "899999428";
    /**
     * The attached file's exact content. It is compared with the bytes step one keeps after
     * reading the file and with the Documentos array step three files.
     */
    static final byte[] ARCHIVO = {37, 80, 68, 70, 45, 49};

    /**
     * Runs work posted to the main looper, such as the dialog transaction after a click.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A spinner without an adapter has not received its list yet. Returns true only when every
     * given spinner has one, and true when none is given.
     */
    private static boolean cargadas(Spinner... spinners) {
        for (Spinner spinner : spinners) {
            if (spinner.getAdapter() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Step two's eleven lists in one array. This is the same count the failing-load test adds for
     * step two.
     */
    private static Spinner[] listasPasoDos(PqrdIdentificacionPasoDos paso2) {
        return new Spinner[]{paso2.spnTipoDocumentoPqrdI, paso2.spnGrupoInteresPqrdI, paso2.spnCondicionDiscapacidadPqrdI,
                paso2.spnGrupoEtnicoPqrdI, paso2.spnGeneroPqrdI, paso2.spnRangoEdadPqrdI, paso2.spnActividadEcoPqrdI,
                paso2.spnNivelEstratoPqrdI, paso2.spnNivelSisbenPqrdI, paso2.spnEscolaridadPqrdI, paso2.spnVulnerabilidadPqrdI};
    }

    /** Opens Pqrd, its dialog, and the button of one kind of request; returns step one, loaded. */
    private static PqrdIdentificacion abrirPasoUno(int boton) throws Exception {
        Pqrd pqrd = Robolectric.buildActivity(Pqrd.class).setup().get();
        pqrd.findViewById(R.id.btnAbrirModalPqrd).performClick();
        idle();
        // The chosen button sets the request type, which reaches step one as tipos_atencion.
        pqrd.modalPqrd.getDialog().findViewById(boton).performClick();
        idle();
        PqrdIdentificacion paso1 = siguiente(pqrd, PqrdIdentificacion.class);
        // Step one requests its lists on creation. A selection made before the adapters arrive
        // would have nothing to select, so the helper waits for all of them.
        esperar(() -> cargadas(paso1.spinners));
        return paso1;
    }

    /** Fills step one as a user would, the attached file included, and goes on. */
    private static void llenarPasoUno(PqrdIdentificacion paso1) throws Exception {
        // The round-trip test expects these two choices back at position 1.
        paso1.spinners[0].setSelection(1);
        paso1.spinners[4].setSelection(1);
        paso1.etCorreoPqrdI.setText("ana@correo.example");
        paso1.etCelularPqrdI.setText("3001234567");
        paso1.etDescripcionPqrdI.setText("Solicito revisar el avalúo del predio");
        paso1.cbTratamientoDatosPqrdI.setChecked(true);
        paso1.cbPoliticasPrivacidadPqrdI.setChecked(true);
        // A real temporary file is written so that the app reads the bytes through a file Uri, as
        // it would a picked document.
        File archivo = File.createTempFile("soporte", ".pdf");
        Files.write(archivo.toPath(), ARCHIVO);
        paso1.findViewById(R.id.btnAdjuntarArchivoPqrdI).performClick();
        // The attach button is expected to start a GET_CONTENT picker for a result. receiveResult
        // hands the file back as RESULT_OK, and the label must then show the file's name.
        Intent pedido = shadowOf(paso1).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.getAction());
        shadowOf(paso1).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(archivo)));
        assertEquals(archivo.getName(), paso1.tvArchivoAdjuntoPqrdI.getText().toString());
        // With every required field set, this click moves on: to step two for identified requests,
        // to step three for anonymous ones.
        paso1.btnSiguientePaso1Pqrd.performClick();
    }

    @Test
    public void theEntryDialogStartsStepOneIdentifiedOrAnonymousAndItsIconClosesIt() {
        Pqrd pqrd = Robolectric.buildActivity(Pqrd.class).setup().get();
        // Each row pairs a dialog button with the tipos_atencion value it must send: "1" for
        // identified, "2" for anonymous.
        Object[][] botones = {{R.id.btnPqrdIdentificacion, "1"}, {R.id.btnPqrdAnonima, "2"}};
        for (Object[] boton : botones) {
            // The dialog is reopened on each pass, so each button is clicked on a showing dialog.
            pqrd.findViewById(R.id.btnAbrirModalPqrd).performClick();
            idle();
            pqrd.modalPqrd.getDialog().findViewById((Integer) boton[0]).performClick();
            idle();
            Intent intent = shadowOf(pqrd).getNextStartedActivity();
            assertEquals(PqrdIdentificacion.class.getName(), intent.getComponent().getClassName());
            assertEquals(boton[1], intent.getStringExtra("tipos_atencion"));
            assertEquals(ENTIDAD, intent.getStringExtra("CodigoEntidad"));
        }

        pqrd.findViewById(R.id.btnAbrirModalPqrd).performClick();
        idle();
        assertTrue(pqrd.modalPqrd.getDialog().isShowing());
        // The close icon must remove the dialog fragment without starting any screen; the null
        // check shows that no intent was queued.
        pqrd.modalPqrd.getDialog().findViewById(R.id.ivCerrarPqrd).performClick();
        idle();
        assertFalse(pqrd.modalPqrd.isAdded());
        assertNull(shadowOf(pqrd).getNextStartedActivity());
    }

    @Test
    public void stepOneLoadsItsListsChecksItsFieldsAndGetsEveryValueBackFromStepTwo() throws Exception {
        PqrdIdentificacion paso1 = abrirPasoUno(R.id.btnPqrdIdentificacion);
        // The list at index 8 is expected to hold three entries, with Tocancipá first.
        assertEquals(3, paso1.spinners[8].getCount());
        assertEquals("Tocancipá", paso1.spinners[8].getItemAtPosition(0));

        // Validation runs in a fixed order: description, then phone, then the data-treatment
        // checkbox. Each error appears only once the earlier field passes.
        paso1.btnSiguientePaso1Pqrd.performClick();
        assertEquals("Ingrese la descripción de su solicitud", paso1.etDescripcionPqrdI.getError().toString());
        paso1.etDescripcionPqrdI.setText("x");
        // A three-digit phone is rejected, while an empty phone passes and the next error is the
        // checkbox. The phone is therefore optional, but must be valid when given.
        paso1.etCelularPqrdI.setText("300");
        paso1.btnSiguientePaso1Pqrd.performClick();
        assertEquals("Ingrese un número de celular valido", paso1.etCelularPqrdI.getError().toString());
        paso1.etCelularPqrdI.setText("");
        paso1.btnSiguientePaso1Pqrd.performClick();
        assertEquals("Debe aceptar la politica de tratamiento de datos", paso1.cbTratamientoDatosPqrdI.getError().toString());
        // None of the failed clicks may have started step two.
        assertNull(shadowOf(paso1).getNextStartedActivity());

        llenarPasoUno(paso1);
        PqrdIdentificacionPasoDos paso2 = siguiente(paso1, PqrdIdentificacionPasoDos.class);
        esperar(() -> cargadas(listasPasoDos(paso2)));
        paso2.etPrimerNombrePqrdI.setText("Ana");
        paso2.spnGeneroPqrdI.setSelection(1);
        // The test calls the back handler directly with a null View instead of clicking a button.
        paso2.VolverPqrdIdentificacionPasoUno(null);

        // Step one is rebuilt from step two's intent. Every field, both checkboxes and the
        // attachment must come back from its extras.
        PqrdIdentificacion otraVez = siguiente(paso2, PqrdIdentificacion.class);
        esperar(() -> cargadas(otraVez.spinners));
        assertEquals(1, otraVez.spinners[0].getSelectedItemPosition());
        assertEquals(1, otraVez.spinners[4].getSelectedItemPosition());
        assertEquals("ana@correo.example", otraVez.etCorreoPqrdI.getText().toString());
        assertEquals("Solicito revisar el avalúo del predio", otraVez.etDescripcionPqrdI.getText().toString());
        assertTrue(otraVez.cbTratamientoDatosPqrdI.isChecked() && otraVez.cbPoliticasPrivacidadPqrdI.isChecked());
        // The attachment comes back as its raw bytes, not as the file name.
        assertArrayEquals(ARCHIVO, otraVez.base64ArchivoAdjunto);
        // and step two's own values survive the round trip through step one
        otraVez.btnSiguientePaso1Pqrd.performClick();
        PqrdIdentificacionPasoDos paso2OtraVez = siguiente(otraVez, PqrdIdentificacionPasoDos.class);
        esperar(() -> cargadas(listasPasoDos(paso2OtraVez)));
        assertEquals("Ana", paso2OtraVez.etPrimerNombrePqrdI.getText().toString());
        assertEquals(1, paso2OtraVez.spnGeneroPqrdI.getSelectedItemPosition());
    }

    @Test
    public void stepTwoLoadsItsListsOnAWifiOnlyDeviceRestoresChoicesChecksTheDocumentAndCancels() throws Exception {
        ConnectivityManager conectividad = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The device has a connected Wi-Fi network and no mobile network at all. The steps must
        // treat this as online.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(conectividad).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(conectividad).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(conectividad).setActiveNetworkInfo(wifi);
        // Step two is built directly from the extras step one would send. idGeneroSeleccionado "2"
        // must preselect its entry once the list arrives.
        Intent entrada = new Intent().putExtra("CodigoEntidad", ENTIDAD).putExtra("idGeneroSeleccionado", "2")
                .putExtra("identificacion", "123").putExtra("primerNombre", "Ana").putExtra("primerApellido", "Pérez")
                .putExtra("descripcion", "Solicitud");
        PqrdIdentificacionPasoDos paso2 = Robolectric.buildActivity(PqrdIdentificacionPasoDos.class, entrada).setup().get();
        esperar(() -> cargadas(listasPasoDos(paso2)));
        assertEquals(4, paso2.spnTipoDocumentoPqrdI.getCount());
        // Gender id "2" is expected to show as the selected entry Masculino.
        assertEquals("Masculino", paso2.spnGeneroPqrdI.getSelectedItem());

        // The "123" from the extras fails the document rule, so step three must not start.
        paso2.btnSiguientePaso2Pqrd.performClick();
        assertEquals("Ingrese un número de documento valido", paso2.etIdentificacionPqrdI.getError().toString());
        assertNull(shadowOf(paso2).getNextStartedActivity());

        paso2.etIdentificacionPqrdI.setText("1020304050");
        paso2.btnSiguientePaso2Pqrd.performClick();
        // Step three is expected to receive every extra, including the values that came from step
        // one.
        Intent paso3 = shadowOf(paso2).getNextStartedActivity();
        assertEquals(PqrdIdentificacionPasoTres.class.getName(), paso3.getComponent().getClassName());
        assertEquals("1020304050", paso3.getStringExtra("identificacion"));
        assertEquals("2", paso3.getStringExtra("idGeneroSeleccionado"));
        assertEquals("Solicitud", paso3.getStringExtra("descripcion"));

        // Cancel leaves the flow for the Pqrd entry screen.
        paso2.CancelarPqrdIdentificacionPasoDos(null);
        assertEquals(Pqrd.class.getName(), shadowOf(paso2).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineStepsOneAndTwoSaySoAndDisableTheirButton() {
        // Offline is set before either step is created because each step checks connectivity at
        // creation.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent entrada = new Intent().putExtra("CodigoEntidad", ENTIDAD);

        PqrdIdentificacion paso1 = Robolectric.buildActivity(PqrdIdentificacion.class, entrada).setup().get();
        assertFalse(paso1.btnSiguientePaso1Pqrd.isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se detecta conexión a internet"));
        PqrdIdentificacionPasoDos paso2 = Robolectric.buildActivity(PqrdIdentificacionPasoDos.class, entrada).setup().get();
        assertFalse(paso2.btnSiguientePaso2Pqrd.isEnabled());
        // Each offline step shows one toast, so the two steps give exactly two.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aListThatFailsToLoadShowsTheErrorOnBothSteps() throws Exception {
        // With the server stopped, every list request fails. Each failed list is expected to raise
        // two toasts, the connection error and "Error cargar lista", so step one alone gives 2 ×
        // LISTAS.length.
        servidor.detener();
        Intent entrada = new Intent().putExtra("CodigoEntidad", ENTIDAD);

        Robolectric.buildActivity(PqrdIdentificacion.class, entrada).setup();
        esperar(() -> ShadowToast.shownToastCount() == 2 * PqrdIdentificacion.LISTAS.length);
        Robolectric.buildActivity(PqrdIdentificacionPasoDos.class, entrada).setup();
        // Toast counts accumulate across activities. Step two's eleven failed lists add 22 toasts
        // on top of step one's.
        esperar(() -> ShadowToast.shownToastCount() == 2 * (PqrdIdentificacion.LISTAS.length + 11));
        assertTrue(ShadowToast.showedToast("Error:Connection refused"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error cargar lista"));

        // without its lists, step two still goes on (no choice made) and back
        PqrdIdentificacionPasoDos paso2 = Robolectric.buildActivity(PqrdIdentificacionPasoDos.class, new Intent(entrada)
                .putExtra("identificacion", "1020304050").putExtra("primerNombre", "Ana").putExtra("primerApellido", "Pérez")).setup().get();
        paso2.btnSiguientePaso2Pqrd.performClick();
        // With no list loaded no gender is chosen, and the extra is expected as an empty string
        // rather than absent.
        assertEquals("", shadowOf(paso2).getNextStartedActivity().getStringExtra("idGeneroSeleccionado"));
        // The back press only records an intent and loads nothing. The extra 22 toasts in the
        // final count come from this third build of step two failing its eleven lists.
        paso2.onBackPressed();
        assertEquals(PqrdIdentificacion.class.getName(), shadowOf(paso2).getNextStartedActivity().getComponent().getClassName());
        esperar(() -> ShadowToast.shownToastCount() == 2 * (PqrdIdentificacion.LISTAS.length + 22));
    }

    @Test
    public void anIdentifiedRequestIsFiledWithTheValuesOfStepsOneAndTwoAndItsFile() throws Exception {
        PqrdIdentificacion paso1 = abrirPasoUno(R.id.btnPqrdIdentificacion);
        llenarPasoUno(paso1);
        PqrdIdentificacionPasoDos paso2 = siguiente(paso1, PqrdIdentificacionPasoDos.class);
        esperar(() -> cargadas(listasPasoDos(paso2)));
        paso2.etIdentificacionPqrdI.setText("1020304050");
        paso2.etPrimerNombrePqrdI.setText("Ana");
        paso2.etPrimerApellidoPqrdI.setText("Pérez");
        // Gender position 1 is expected to be filed as IDGenero 2.
        paso2.spnGeneroPqrdI.setSelection(1);
        paso2.btnSiguientePaso2Pqrd.performClick();
        PqrdIdentificacionPasoTres paso3 = siguiente(paso2, PqrdIdentificacionPasoTres.class);

        // Filing finishes asynchronously, and the radicado label filling up is the sign that it
        // has finished.
        paso3.btnRadicarPqrd.performClick();
        esperar(() -> paso3.tvRadicadoPqrd.getText().length() > 0);

        // The expected number is the current year followed by 000001, for the first filing
        // servidor receives in the test.
        assertEquals("Su PQRD fue radicada con el número " + Year.now().getValue() + "000001", paso3.tvRadicadoPqrd.getText().toString());
        // servidor.pqrds holds the JSON bodies received, in order of arrival.
        JSONObject pqrd = new JSONObject(servidor.pqrds.get(0));
        assertEquals(ENTIDAD, pqrd.getString("CodigoEntidad"));
        assertEquals(2, pqrd.getInt("IDSecretaria"));
        assertEquals(1, pqrd.getInt("IDAtencionPreferencial"));
        assertTrue(pqrd.getBoolean("AtencionEspecial"));
        assertEquals(2, pqrd.getInt("IDGenero"));
        assertEquals("25817", pqrd.getString("Ciudad"));
        assertEquals("Solicito revisar el avalúo del predio", pqrd.getString("Descripcion"));
        JSONObject ciudadano = pqrd.getJSONObject("Ciudadano");
        assertEquals(1, ciudadano.getInt("TipoDocumento"));
        assertEquals("1020304050", ciudadano.getString("Identificacion"));
        assertEquals("Ana", ciudadano.getString("PrimerNombre"));
        assertEquals("Pérez", ciudadano.getString("PrimerApellido"));
        assertEquals("ana@correo.example", ciudadano.getString("Email"));
        assertEquals("3001234567", ciudadano.getString("Telefono"));
        // The attachment is filed as a JSON array with one number per byte. It is compared in
        // full, value by value and by length.
        JSONArray bytes = pqrd.getJSONObject("Documentos").getJSONArray("Documentos");
        for (int i = 0; i < ARCHIVO.length; i++) {
            assertEquals(ARCHIVO[i], bytes.getInt(i));
        }
        assertEquals(ARCHIVO.length, bytes.length());

        // Going back from step three must hand the document number to step two in its extras.
        paso3.VolverPqrdIdentificacionPasoDos(null);
        Intent volver = shadowOf(paso3).getNextStartedActivity();
        assertEquals(PqrdIdentificacionPasoDos.class.getName(), volver.getComponent().getClassName());
        assertEquals("1020304050", volver.getStringExtra("identificacion"));
    }

    @Test
    public void anAnonymousRequestSkipsStepTwoAndIsFiledWithoutTheCitizen() throws Exception {
        PqrdIdentificacion paso1 = abrirPasoUno(R.id.btnPqrdAnonima);
        llenarPasoUno(paso1);
        // Anonymous requests go from step one straight to step three.
        PqrdIdentificacionPasoTres paso3 = siguiente(paso1, PqrdIdentificacionPasoTres.class);

        paso3.btnRadicarPqrd.performClick();
        esperar(() -> paso3.tvRadicadoPqrd.getText().length() > 0);

        JSONObject pqrd = new JSONObject(servidor.pqrds.get(0));
        // The filed body has no Ciudadano key at all, not even an empty object.
        assertFalse(pqrd.has("Ciudadano"));
        assertEquals("Solicito revisar el avalúo del predio", pqrd.getString("Descripcion"));
        paso3.onBackPressed();
        Intent volver = shadowOf(paso3).getNextStartedActivity();
        assertEquals(PqrdIdentificacion.class.getName(), volver.getComponent().getClassName());
        // Back from step three returns to step one with tipos_atencion "2", so the flow stays
        // anonymous.
        assertEquals("2", volver.getStringExtra("tipos_atencion"));
    }

    @Test
    public void aFilingThatFailsShowsTheErrorToast() throws Exception {
        PqrdIdentificacionPasoTres paso3 = Robolectric.buildActivity(PqrdIdentificacionPasoTres.class,
                new Intent().putExtra("CodigoEntidad", ENTIDAD).putExtra("descripcion", "x")).setup().get();
        // The server is stopped only after creation, so the filing request is the only one that
        // fails.
        servidor.detener();

        paso3.btnRadicarPqrd.performClick();

        esperar(() -> "En el momento no es posible radicar su PQRD, intente nuevamente".equals(ShadowToast.getTextOfLatestToast()));
        // After a failure the button stays enabled for another try, and no radicado is shown.
        assertTrue(paso3.btnRadicarPqrd.isEnabled());
        assertEquals("", paso3.tvRadicadoPqrd.getText().toString());
    }
}
