/*
 * Covers the registration that guards Predial. registrar() fills and accepts the dialog opened
 * from the home screen. The tests then check what servidor received, whether the "license"
 * preference turned false, and which toast or screen followed. Validation is tested through
 * applyTexts directly, one rule per case. Failures come from an empty servidor.usuarios, where the
 * login is refused, and from a stopped servidor.
 */
package com.jalbetro.alcaldiadetocancipa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The citizen registration, from the dialog to the contributor API (the stub server). */
@RunWith(RobolectricTestRunner.class)
public class RegistroTest extends ConServidorApi {

    /**
     * A refused login and an unreachable API are both expected to show this same message.
     */
    static final String ERROR_API = "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.";

    /** Opens Predial's registration dialog, types a valid citizen with this phone and accepts. */
    private MainActivity registrar(String telefono) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivPredial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is read as an AlertDialog so that its positive button can be clicked like the
        // user's accept.
        AlertDialog dialogo = (AlertDialog) main.exampleDialog.getDialog();
        ((EditText) dialogo.findViewById(R.id.etUsername)).setText("1020304050");
        ((EditText) dialogo.findViewById(R.id.etNombre)).setText("Ana Pérez");
        ((EditText) dialogo.findViewById(R.id.etTelefono)).setText(telefono);
        ((EditText) dialogo.findViewById(R.id.etEmail)).setText("ana@correo.example");
        ((CheckBox) dialogo.findViewById(R.id.cbTratamientoDatos)).setChecked(true);
        ((CheckBox) dialogo.findViewById(R.id.cbPoliticaPrivacidad)).setChecked(true);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click. The API exchange ends later, which is why the
        // tests use esperar.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void aValidRegistrationIsSavedByTheApiAndOpensTheTaxQuery() throws Exception {
        MainActivity main = registrar("3001234567");

        // The contributor is saved asynchronously; the test waits until exactly one has arrived.
        esperar(() -> servidor.contribuyentes.size() == 1);
        JSONObject ciudadano = new JSONObject(servidor.contribuyentes.get(0));
        // TipoIdentificacion and NitEntidad are not typed in the dialog, so the app must supply
        // them.
        assertEquals(1, ciudadano.getInt("TipoIdentificacion"));
        assertEquals("1020304050", ciudadano.getString("Identificacion"));
        assertEquals("Ana Pérez", ciudadano.getJSONObject("DetalleContribuyente").getString("Nombre"));
        assertEquals("899999428", ciudadano.getString("NitEntidad"));
        assertEquals("ana@correo.example", ciudadano.getJSONArray("Correos").getJSONObject(0).getString("Email"));
        assertEquals("3001234567", ciudadano.getJSONArray("Telefonos").getJSONObject(0).getString("Numero"));
        // false means registered, so later Predial clicks skip the dialog.
        assertFalse(main.getValuePreference(main));
        assertEquals(ConsultaImpuesto.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachRuleOfTheRegistrationStopsWithItsToast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[][] casos = {
                {"", "Ana", "3001234567", "a@b.co", "true", "true", "No ingresaste número de documento, intenta nuevamente"},
                {"123", "Ana", "3001234567", "a@b.co", "true", "true", "No ingresaste número de documento valido, intenta nuevamente"},
                {"1234", "", "3001234567", "a@b.co", "true", "true", "No ingresaste nombre, intenta nuevamente"},
                {"1234", "Ana", "", "a@b.co", "true", "true", "No ingresaste número de telefono, intenta nuevamente"},
                {"1234", "Ana", "12345", "a@b.co", "true", "true", "No ingresaste número de telefono valido, intenta nuevamente"},
                {"1234", "Ana", "3001234567", "", "true", "true", "No ingresaste correo electrónico, intenta nuevamente"},
                {"1234", "Ana", "3001234567", "a@b", "true", "true", "No ingresaste correo electrónico valido, intenta nuevamente"},
                {"1234", "Ana", "3001234567", "a@b.co", "false", "true", "Debes aceptar politica tratamiento de datos"},
                {"1234", "Ana", "3001234567", "a@b.co", "true", "false", "Debes aceptar politica privacidad"}};
        for (String[] caso : casos) {
            // The fifth and sixth arguments are passed empty in every case.
            main.applyTexts(caso[0], caso[1], caso[2], caso[3], "", "", caso[4], caso[5]);
            assertEquals(caso[6], ShadowToast.getTextOfLatestToast());
        }
        // No case registers, so the preference still reads unregistered.
        assertTrue(main.getValuePreference(main));
    }

    @Test
    public void aRefusedLoginOrAnUnreachableApiShowsTheErrorAndTheDialogComesBack() throws Exception {
        // With no known users the login is refused, so no contributor may be saved.
        servidor.usuarios.clear();
        MainActivity main = registrar("3001234567");
        esperar(() -> ERROR_API.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(servidor.contribuyentes.isEmpty());
        assertTrue(main.getValuePreference(main));

        servidor.detener();
        // Toasts are reset so that the wait below cannot match the message left by the first case.
        ShadowToast.reset();
        MainActivity sinApi = registrar("3001234567");
        esperar(() -> ERROR_API.equals(ShadowToast.getTextOfLatestToast()));
        // The unreachable API must not register either.
        assertTrue(sinApi.getValuePreference(sinApi));
    }
}
