package com.jalbetro.alcaldiadetocancipa;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * First step of the PQRD form: the request itself. It fills nine spinners from the PQRD service
 * lists of CodigoEntidad, takes the request text, an optional attached file and the two policy
 * boxes, and passes every value on in intent extras: to step two, or straight to step three for an
 * anonymous request (tipos_atencion "2"). Opened again from step two or three, it restores every
 * value from the extras it carries back.
 */
public class PqrdIdentificacion extends AppCompatActivity {

    /** List names on the PQRD service (api/PQRD/List{name}PQRD), one per spinner. */
    static final String[] LISTAS = {"Secretaria", "AsuntoInteres", "ClasificacionSolicitud", "TipoSolicitante",
            "TipoAtencionPreferencial", "MedioRespuesta", "Pais", "Departamento", "Ciudad"};
    /** Extra that carries the chosen ID of each list, in the order of LISTAS. */
    static final String[] EXTRAS_LISTAS = {"idSecretariaSeleccionada", "idAsuntoInteresSeleccionado",
            "idClasificacionSolicitudSeleccionada", "idTipoSolicitanteSeleccionado",
            "idTipoAtencionPreferencialSeleccionada", "idMedioRespuestaSeleccionado", "idPaisSeleccionado",
            "idDepartamentoSeleccionado", "idCiudadSeleccionada"};

    String CodigoEntidad, tipos_atencion, nombreArchivo, mimeType, tamanoArchivo;
    byte[] base64ArchivoAdjunto;

    Spinner[] spinners;
    /** IDs of each loaded list, at the positions of its spinner's items. */
    String[][] idsListas = new String[LISTAS.length][];
    EditText etRazonSocialPqrdI, etCorreoPqrdI, etDireccionPqrdI, etCelularPqrdI, etFijoPqrdI, etDescripcionPqrdI;
    CheckBox cbTratamientoDatosPqrdI, cbPoliticasPrivacidadPqrdI;
    TextView tvArchivoAdjuntoPqrdI;
    Button btnSiguientePaso1Pqrd;

    final ActivityResultLauncher<String> seleccionarArchivo =
            registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
                if (uri != null) {
                    adjuntarArchivo(uri);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pqrd_identificacion);

        spinners = new Spinner[]{findViewById(R.id.spnSecretariaPqrdI), findViewById(R.id.spnAsuntoInteresPqrdI),
                findViewById(R.id.spnClasificacionSolicitudPqrdI), findViewById(R.id.spnTipoSolicitantePqrdI),
                findViewById(R.id.spnTipoAtencionPreferencialPqrdI), findViewById(R.id.spnMedioRespuestaPqrdI),
                findViewById(R.id.spnPaisPqrdI), findViewById(R.id.spnDepartamentoPqrdI), findViewById(R.id.spnCiudadPqrdI)};
        etRazonSocialPqrdI = findViewById(R.id.etRazonSocialPqrdI);
        etCorreoPqrdI = findViewById(R.id.etCorreoPqrdI);
        etDireccionPqrdI = findViewById(R.id.etDireccionPqrdI);
        etCelularPqrdI = findViewById(R.id.etCelularPqrdI);
        etFijoPqrdI = findViewById(R.id.etFijoPqrdI);
        etDescripcionPqrdI = findViewById(R.id.etDescripcionPqrdI);
        cbTratamientoDatosPqrdI = findViewById(R.id.cbTratamientoDatosPqrdI);
        cbPoliticasPrivacidadPqrdI = findViewById(R.id.cbPoliticasPrivacidadPqrdI);
        tvArchivoAdjuntoPqrdI = findViewById(R.id.tvArchivoAdjuntoPqrdI);
        btnSiguientePaso1Pqrd = findViewById(R.id.btnSiguientePaso1Pqrd);

        //capturar valores
        Intent intent = getIntent();
        CodigoEntidad = intent.getStringExtra("CodigoEntidad");
        tipos_atencion = intent.getStringExtra("tipos_atencion");
        etRazonSocialPqrdI.setText(intent.getStringExtra("razonSocial"));
        etCorreoPqrdI.setText(intent.getStringExtra("correo"));
        etDireccionPqrdI.setText(intent.getStringExtra("direccion"));
        etCelularPqrdI.setText(intent.getStringExtra("celular"));
        etFijoPqrdI.setText(intent.getStringExtra("fijo"));
        etDescripcionPqrdI.setText(intent.getStringExtra("descripcion"));
        base64ArchivoAdjunto = intent.getByteArrayExtra("base64ArchivoAdjunto");
        nombreArchivo = intent.getStringExtra("nombreArchivo");
        mimeType = intent.getStringExtra("mimeType");
        tamanoArchivo = intent.getStringExtra("tamanoArchivo");
        tvArchivoAdjuntoPqrdI.setText(nombreArchivo);
        cbTratamientoDatosPqrdI.setChecked("true".equals(intent.getStringExtra("tratamientoDatos")));
        cbPoliticasPrivacidadPqrdI.setChecked("true".equals(intent.getStringExtra("politicasPrivacidad")));
        //FIN capturar valores

        //comprobar conexion a internet
        NetworkInfo red = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (red != null && red.isConnected()) {
            for (int lista = 0; lista < LISTAS.length; lista++) {
                new ObtenerLista(lista).execute();
            }
            btnSiguientePaso1Pqrd.setEnabled(true);
        } else {
            Toast.makeText(this, "No se detecta conexión a internet, presione el botón atrás, revise su conexión e intente nuevamente", Toast.LENGTH_LONG).show();
            btnSiguientePaso1Pqrd.setEnabled(false);
        }
    }

    /** Loads one list from the PQRD service; onPostExecute fills its spinner on the UI thread. */
    private class ObtenerLista extends AsyncTask<String, String, String> {

        private final int lista;

        ObtenerLista(int lista) {
            this.lista = lista;
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder result = new StringBuilder();
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(Ajustes.urlApiPqrd() + "api/PQRD/List" + LISTAS[lista] + "PQRD?CodigoEntidad=" + CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            } catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacion.this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            generarLista(lista, jsonString);
        }
    }

    /**
     * Expects a JSON array of objects with "ID" and "Descripcion": the descriptions fill the
     * spinner and the IDs idsListas at the same positions. The ID received for this list, if it
     * is in the new list, is selected again.
     */
    private void generarLista(int lista, String jsonString) {
        try {
            JSONArray listaAr = new JSONArray(jsonString);
            String[] descripciones = new String[listaAr.length()];
            String[] ids = new String[listaAr.length()];
            for (int i = 0; i < listaAr.length(); i++) {
                descripciones[i] = listaAr.getJSONObject(i).getString("Descripcion");
                ids[i] = listaAr.getJSONObject(i).getString("ID");
            }
            idsListas[lista] = ids;
            spinners[lista].setAdapter(new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, descripciones));
            int seleccionado = Arrays.asList(ids).indexOf(getIntent().getStringExtra(EXTRAS_LISTAS[lista]));
            if (seleccionado >= 0) {
                spinners[lista].setSelection(seleccionado);
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Error cargar lista" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** ID chosen in one list, or "" while that list is empty or not loaded. */
    private String idSeleccionado(int lista) {
        int posicion = spinners[lista].getSelectedItemPosition();
        return posicion < 0 || idsListas[lista] == null ? "" : idsListas[lista][posicion];
    }

    /** Handler of the attach button: the user picks any file. */
    public void AdjuntarArchivo(View v) {
        seleccionarArchivo.launch("*/*");
    }

    private void adjuntarArchivo(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int leidos;
            while ((leidos = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, leidos);
            }
            base64ArchivoAdjunto = bytes.toByteArray();
        } catch (Exception e) {
            Toast.makeText(this, "No fue posible leer el archivo " + uri, Toast.LENGTH_LONG).show();
            return;
        }
        nombreArchivo = uri.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                nombreArchivo = cursor.getString(0);
            }
        }
        mimeType = getContentResolver().getType(uri);
        tamanoArchivo = String.valueOf(base64ArchivoAdjunto.length);
        tvArchivoAdjuntoPqrdI.setText(nombreArchivo);
    }

    /**
     * Handler of the next-step button. It checks the fields in order and stops at the first
     * failure, marking that field and focusing it; then it opens step two, or step three for an
     * anonymous request, with every value received and chosen here.
     */
    public void PqrdIdentificacionPasoDos(View v) {
        String correo = etCorreoPqrdI.getText().toString().trim();
        String celular = etCelularPqrdI.getText().toString();

        if (etDescripcionPqrdI.getText().length() == 0) {
            etDescripcionPqrdI.setError("Ingrese la descripción de su solicitud");
            etDescripcionPqrdI.requestFocus();
        } else if (correo.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(correo).matches()) {
            etCorreoPqrdI.setError("Ingrese un correo electrónico valido");
            etCorreoPqrdI.requestFocus();
        } else if (celular.length() > 0 && celular.length() != 10) {
            etCelularPqrdI.setError("Ingrese un número de celular valido");
            etCelularPqrdI.requestFocus();
        } else if (!cbTratamientoDatosPqrdI.isChecked()) {
            cbTratamientoDatosPqrdI.setError("Debe aceptar la politica de tratamiento de datos");
            cbTratamientoDatosPqrdI.requestFocus();
        } else if (!cbPoliticasPrivacidadPqrdI.isChecked()) {
            cbPoliticasPrivacidadPqrdI.setError("Debe aceptar la politica de privacidad");
            cbPoliticasPrivacidadPqrdI.requestFocus();
        } else {
            boolean anonima = "2".equals(tipos_atencion);
            Intent siguiente = new Intent(this, anonima ? PqrdIdentificacionPasoTres.class : PqrdIdentificacionPasoDos.class);
            // What came in (CodigoEntidad, tipos_atencion and step two's values) goes on, so it
            // survives the round trip
            siguiente.putExtras(getIntent());
            for (int lista = 0; lista < LISTAS.length; lista++) {
                siguiente.putExtra(EXTRAS_LISTAS[lista], idSeleccionado(lista));
            }
            siguiente.putExtra("razonSocial", etRazonSocialPqrdI.getText().toString());
            siguiente.putExtra("correo", correo);
            siguiente.putExtra("direccion", etDireccionPqrdI.getText().toString());
            siguiente.putExtra("celular", celular);
            siguiente.putExtra("fijo", etFijoPqrdI.getText().toString());
            siguiente.putExtra("descripcion", etDescripcionPqrdI.getText().toString());
            siguiente.putExtra("base64ArchivoAdjunto", base64ArchivoAdjunto);
            siguiente.putExtra("nombreArchivo", nombreArchivo);
            siguiente.putExtra("mimeType", mimeType);
            siguiente.putExtra("tamanoArchivo", tamanoArchivo);
            siguiente.putExtra("tratamientoDatos", String.valueOf(cbTratamientoDatosPqrdI.isChecked()));
            siguiente.putExtra("politicasPrivacidad", String.valueOf(cbPoliticasPrivacidadPqrdI.isChecked()));
            startActivity(siguiente);
            finish();
        }
    }
}
