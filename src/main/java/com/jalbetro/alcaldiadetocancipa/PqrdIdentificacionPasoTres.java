/*
 * Turns the values carried in this activity's intent extras into one PQRD request and files it.
 * RadicarPqrd disables the button and has construirPqrd read every extra through valor and id. It
 * serialises the result with Gson on the UI thread and hands the JSON to GuardarPqrd, which posts
 * it with OkHttp in the background. onPostExecute then shows the filing number or enables the
 * button again.
 */
package com.jalbetro.alcaldiadetocancipa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Third and last step of the PQRD form. From the values of steps one and two (the citizen is left
 * out of an anonymous request, tipos_atencion "2") it builds the request, sends it to the PQRD
 * service and shows the filing number (radicado) that the service answers.
 */
public class PqrdIdentificacionPasoTres extends AppCompatActivity {

    TextView tvRadicadoPqrd;
    Button btnRadicarPqrd;
    /**
     * Set once in onCreate; it decides whether a citizen is built and which step the back paths
     * return to.
     */
    boolean anonima;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pqrd_identificacion_paso_tres);

        tvRadicadoPqrd = findViewById(R.id.tvRadicadoPqrd);
        btnRadicarPqrd = findViewById(R.id.btnRadicarPqrd);
        anonima = "2".equals(getIntent().getStringExtra("tipos_atencion"));
    }

    private String valor(String extra) {
        return getIntent().getStringExtra(extra);
    }

    /** ID chosen in a list, 0 when none was (an anonymous request has no step two). */
    private int id(String extra) {
        String id = valor(extra);
        // Step one sends "" for a list that was not loaded, so both that and a missing extra
        // become 0. "12" gives 12, and a non-numeric value makes Integer.parseInt throw.
        return id == null || id.isEmpty() ? 0 : Integer.parseInt(id);
    }

    PqrdI.oPQRDIdentificacionEntities construirPqrd() {
        PqrdI.Ciudadano ciudadano = null;
        if (!anonima) {
            String celular = valor("celular");
            // The mobile number is preferred as the single phone: with celular "" and fijo
            // "5551234", the fixed number is sent.
            ciudadano = new PqrdI.Ciudadano(id("idTipoDocumentoSeleccionado"), valor("identificacion"),
                    valor("primerNombre"), valor("segundoNombre"), valor("primerApellido"), valor("segundoApellido"),
                    valor("correo"), celular == null || celular.isEmpty() ? valor("fijo") : celular, valor("direccion"));
        }
        byte[] archivo = getIntent().getByteArrayExtra("base64ArchivoAdjunto");
        PqrdI.Documentos documentos = archivo == null ? null
                : new PqrdI.Documentos(archivo, valor("nombreArchivo"), valor("mimeType"));
        // One value fills three arguments, and a non-zero value sets the preferential-attention
        // flag: 3 gives true, 3 and 3, while 0 gives false, 0 and 0.
        int idAtencionPreferencial = id("idTipoAtencionPreferencialSeleccionada");

        // Country, department and city go as raw strings, not through id, so they may be null or
        // empty. The step-two IDs are 0 for an anonymous request because those extras are never
        // set.
        return new PqrdI.oPQRDIdentificacionEntities(valor("CodigoEntidad"), ciudadano,
                id("idSecretariaSeleccionada"), id("idAsuntoInteresSeleccionado"),
                id("idClasificacionSolicitudSeleccionada"), id("idTipoSolicitanteSeleccionado"),
                idAtencionPreferencial != 0, idAtencionPreferencial, id("idMedioRespuestaSeleccionado"),
                valor("descripcion"), valor("razonSocial"), documentos,
                id("idGrupoEtnicoSeleccionado"), id("idGrupoInteresSeleccionado"), idAtencionPreferencial,
                id("idCondicionDiscapacidadSeleccionada"), id("idGeneroSeleccionado"), id("idRangoEdadSeleccionado"),
                id("idActividadEconomicaSeleccionada"), id("idNivelEstratoSeleccionado"), id("idNivelSisbenSeleccionado"),
                id("idEscolaridadSeleccionada"), id("idVulnerabilidadSeleccionada"), valor("idPaisSeleccionado"),
                valor("idDepartamentoSeleccionado"), valor("idCiudadSeleccionada"), "AppMovil");
    }

    /** Handler of the Radicar button: files the request with the PQRD service. */
    public void RadicarPqrd(View v) {
        // Blocks a second submission while one is in flight. Only a failure enables the button
        // again, so after a success it stays disabled.
        btnRadicarPqrd.setEnabled(false);
        new GuardarPqrd().execute(new Gson().toJson(construirPqrd()));
    }

    private class GuardarPqrd extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... json) {
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS).build();
            Request request = new Request.Builder()
                    .url(Ajustes.urlApiPqrd() + "api/PQRD/GuardarPQRDIdentificacion")
                    .post(RequestBody.create(MediaType.parse("application/json"), json[0]))
                    .build();
            // Try-with-resources closes the response on every path. A non-2xx status skips to
            // null, and a body without "Radicado" throws JSONException, which is caught and also
            // ends in null.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    return new JSONObject(response.body().string()).getString("Radicado");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String radicado) {
            if (radicado == null) {
                btnRadicarPqrd.setEnabled(true);
                Toast.makeText(PqrdIdentificacionPasoTres.this, "En el momento no es posible radicar su PQRD, intente nuevamente", Toast.LENGTH_LONG).show();
            } else {
                tvRadicadoPqrd.setText("Su PQRD fue radicada con el número " + radicado);
            }
        }
    }

    /** Back to step two (step one for an anonymous request) with every value. */
    public void VolverPqrdIdentificacionPasoDos(View v) {
        // Copying the whole incoming bundle lets the earlier step's onCreate restore its fields
        // from the same extras it produced.
        Intent volver = new Intent(this, anonima ? PqrdIdentificacion.class : PqrdIdentificacionPasoDos.class);
        volver.putExtras(getIntent());
        startActivity(volver);
        finish();
    }

    public void CancelarPqrdIdentificacionPasoTres(View v) {
        // This activity is not finished here, so it stays on the back stack under the new Pqrd
        // screen.
        startActivity(new Intent(this, Pqrd.class));
    }

    @Override
    public void onBackPressed() {
        VolverPqrdIdentificacionPasoDos(null);
    }
}
