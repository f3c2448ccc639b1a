/*
 * Drives the second identification step of a multi-screen request form. onCreate reads every value
 * earlier screens put in the launching Intent, pre-fills the five text fields and, when Wi-Fi or
 * mobile data reports CONNECTED, starts eleven background downloads, one per spinner. Each
 * download hands its JSON text to a generarLista method on the UI thread, which fills parallel
 * display and ID arrays, sets the adapter and reselects any ID carried in from an earlier visit.
 * The forward, back-button and back-key handlers map spinner positions to IDs through idEnPosicion
 * and resend all values, old and new, in a fresh Intent before finishing.
 */
package com.jalbetro.alcaldiadetocancipa;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * All form state lives in package-private fields: values passed through untouched from earlier
 * steps, values this step collects, and per-list arrays that fill in asynchronously. Because of
 * that, each leaving handler reads whatever has loaded by the moment it runs rather than waiting
 * for the downloads.
 */
public class PqrdIdentificacionPasoDos extends AppCompatActivity {

    private ScrollView svPqrdIdentificacionPasoDos;
    /**
     * The five name and document strings are set only when a leaving handler reads the EditTexts.
     * politicasPrivacidad and tratamientoDatos are instead copied from the incoming Intent and
     * forwarded without change.
     */
    String primerNombre, segundoNombre, primerApellido, segundoApellido, identificacion, politicasPrivacidad, tratamientoDatos;
    /**
     * Outgoing IDs chosen on this screen, together with the next line's set; they are computed
     * from spinner positions just before leaving and stay null until one of the three leaving
     * handlers runs.
     */
    String idTipoDocumentoSeleccionado, idRangoEdadSeleccionado, idGrupoEtnicoSeleccionado, idNivelEstratoSeleccionado, idCondicionDiscapacidadSeleccionada;
    String idNivelSisbenSeleccionado, idGrupoInteresSeleccionado, idVulnerabilidadSeleccionada, idEscolaridadSeleccionada, idGeneroSeleccionado, idActividadEconomicaSeleccionada;
    /**
     * Values from earlier steps that this screen only carries forward. CodigoEntidad is the
     * exception: every list request appends it as its query parameter.
     */
    String razonSocial, correo, direccion ,celular, fijo, descripcion, nombreArchivo, mimeType, tamanoArchivo, CodigoEntidad;
    /**
     * Choices from the first screen of the flow, received under these keys and resent under the
     * same keys.
     */
    String idAsuntoInteresSeleccionado, idClasificacionSolicitudSeleccionada, idMedioRespuestaSeleccionado, idSecretariaSeleccionada;
    String idPaisSeleccionado, idDepartamentoSeleccionado, idCiudadSeleccionada, idTipoSolicitanteSeleccionado, idTipoAtencionPreferencialSeleccionada;
    /**
     * Read with getByteArrayExtra and written back with putExtra(String, byte[]), so the key has
     * to hold a byte array on both sides of every hop; a missing key gives null, which is
     * forwarded as null.
     */
    byte[] base64ArchivoAdjunto;

    Calendar cal;
    TextView tvCopyright;

    /**
     * Each list has a display array filled from Descripcion and an ID array filled from ID at the
     * same indexes, so spinner position p maps to the ID at index p. Both are replaced when that
     * list loads and stay null until then.
     */
    String[] tipoDocumento, rangoEdad, actividadEconomica, grupoInteres, nivelSisben, grupoEtnico, escolaridad, nivelEstrato, genero, condicionDiscapacidad, vulnerabilidad, idTipoDocumento, idGrupoInteres, idGrupoEtnico, idNivelEstrato, idNivelSisben, idGenero, idEscolaridad, idRangoEdad,  idVulnerabilidad, idCondicionDiscapacidad, idActividadEconomica;

    Spinner spnTipoDocumentoPqrdI, spnGrupoInteresPqrdI, spnCondicionDiscapacidadPqrdI, spnGrupoEtnicoPqrdI, spnGeneroPqrdI, spnRangoEdadPqrdI, spnActividadEcoPqrdI, spnNivelEstratoPqrdI, spnNivelSisbenPqrdI, spnEscolaridadPqrdI, spnVulnerabilidadPqrdI;
    EditText etIdentificacionPqrdI, etPrimerNombrePqrdI, etSegundoNombrePqrdI, etPrimerApellidoPqrdI, etSegundoApellidoPqrdI;
    Button btnSiguientePaso2Pqrd;

    /**
     * Spinner positions. A generarLista method sets one to the index of the carried-in ID, and a
     * leaving handler later overwrites it with the current selection. As int fields they start at
     * 0, which is the fallback when no carried-in ID matches.
     */
    int capturarIdTipoDocumentoSeleccionado, capturarIdRangoEdadSeleccionado, capturarIdGrupoEtnicoSeleccionado, capturarIdNivelEstratoSeleccionado, capturarIdCondicionDiscapacidadSeleccionada, capturarIdNivelSisbenSeleccionado, capturarIdGrupoInteresSeleccionado, capturarIdVulnerabilidadSeleccionada, capturarIdEscolaridadSeleccionada, capturarIdGeneroSeleccionado, capturarIdActividadEconomicaSeleccionada;
    /**
     * IDs received under the same keys this screen sends, used only to reselect spinner entries
     * after each list arrives. getStringExtra gives null for a key the Intent lacks.
     */
    String idTipoDocumentoSeleccionadoNew, idRangoEdadSeleccionadoNew, idGrupoEtnicoSeleccionadoNew, idNivelEstratoSeleccionadoNew, idCondicionDiscapacidadSeleccionadaNew, idNivelSisbenSeleccionadoNew, idGrupoInteresSeleccionadoNew, idVulnerabilidadSeleccionadaNew, idEscolaridadSeleccionadaNew, idGeneroSeleccionadoNew, idActividadEconomicaSeleccionadaNew;
    /**
     * Text received in the Intent and written into the five EditTexts on open, so returning to
     * this step shows what was typed before.
     */
    String identificacionNew, primerNombreNew, segundoNombreNew, primerApellidoNew, segundoApellidoNew;


    //Json Arrays
    public JSONArray tipoDocumentoAr, rangoEdadAr, actividadEconomicaAr, grupoInteresAr, nivelSisbenAr, grupoEtnicoAr, escolaridadAr, nivelEstratoAr, generoAr, condicionDiscapacidadAr, vulnerabilidadAr;
    //FIN Json Arrays

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pqrd_identificacion_paso_dos);

        // Hides the action bar because the layout supplies its own navigation buttons.
        getSupportActionBar().hide();

        //ajusta el layout cuando aparece el teclado
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        svPqrdIdentificacionPasoDos = findViewById(R.id.svPqrdIdentificacionPasoDos);

        //spinners
        spnTipoDocumentoPqrdI = findViewById(R.id.spnTipoDocumentoPqrdI);
        // Spinners start without adapters; each one gets entries only when its download finishes,
        // so until then getSelectedItemPosition returns -1.
        spnGrupoInteresPqrdI = findViewById(R.id.spnGrupoInteresPqrdI);
        spnCondicionDiscapacidadPqrdI = findViewById(R.id.spnCondicionDiscapacidadPqrdI);
        spnGrupoEtnicoPqrdI = findViewById(R.id.spnGrupoEtnicoPqrdI);
        spnGeneroPqrdI = findViewById(R.id.spnGeneroPqrdI);
        spnRangoEdadPqrdI = findViewById(R.id.spnRangoEdadPqrdI);
        spnActividadEcoPqrdI = findViewById(R.id.spnActividadEcoPqrdI);
        spnNivelEstratoPqrdI = findViewById(R.id.spnNivelEstratoPqrdI);
        spnNivelSisbenPqrdI = findViewById(R.id.spnNivelSisbenPqrdI);
        spnEscolaridadPqrdI = findViewById(R.id.spnEscolaridadPqrdI);
        spnVulnerabilidadPqrdI = findViewById(R.id.spnVulnerabilidadPqrdI);
        //FIN spinners

        etIdentificacionPqrdI = findViewById(R.id.etIdentificacionPqrdI);
        // The second name and second surname fields are optional; only identification, first name
        // and first surname are checked on the way forward.
        etPrimerNombrePqrdI = findViewById(R.id.etPrimerNombrePqrdI);
        etSegundoNombrePqrdI = findViewById(R.id.etSegundoNombrePqrdI);
        etPrimerApellidoPqrdI = findViewById(R.id.etPrimerApellidoPqrdI);
        etSegundoApellidoPqrdI = findViewById(R.id.etSegundoApellidoPqrdI);

        // Kept as a field because the connectivity check below enables or disables it.
        btnSiguientePaso2Pqrd = findViewById(R.id.btnSiguientePaso2Pqrd);

        //calcular anio actual
        cal = Calendar.getInstance();
        int i = cal.get(Calendar.YEAR);
        //FIN calcular anio actual

        //oculta el teclado al tocar el scroll
        svPqrdIdentificacionPasoDos.setOnTouchListener(new View.OnTouchListener() {
            // Hides the soft keyboard on every touch of the scroll area and returns false, so the
            // event is not consumed and the ScrollView still scrolls.
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        //capturar valores spinner actividad1
        idSecretariaSeleccionada = getIntent().getStringExtra("idSecretariaSeleccionada");
        // These first-screen values are not shown here; they are held only to be resent.
        // CodigoEntidad must be set before the downloads start, since each background task builds
        // its URL from it.
        idAsuntoInteresSeleccionado = getIntent().getStringExtra("idAsuntoInteresSeleccionado");
        idClasificacionSolicitudSeleccionada = getIntent().getStringExtra("idClasificacionSolicitudSeleccionada");
        idTipoSolicitanteSeleccionado = getIntent().getStringExtra("idTipoSolicitanteSeleccionado");
        idTipoAtencionPreferencialSeleccionada = getIntent().getStringExtra("idTipoAtencionPreferencialSeleccionada");
        idMedioRespuestaSeleccionado = getIntent().getStringExtra("idMedioRespuestaSeleccionado");
        CodigoEntidad = getIntent().getStringExtra("CodigoEntidad");
        //FIN capturar valores spinner actividad1

        //capturar valores paso2
        idTipoDocumentoSeleccionadoNew = getIntent().getStringExtra("idTipoDocumentoSeleccionado");
        // Keys match the ones this screen writes when leaving, so a screen that sends them back
        // restores the earlier spinner choices once the lists load.
        idGrupoInteresSeleccionadoNew = getIntent().getStringExtra("idGrupoInteresSeleccionado");
        idCondicionDiscapacidadSeleccionadaNew = getIntent().getStringExtra("idCondicionDiscapacidadSeleccionada");
        idGrupoEtnicoSeleccionadoNew = getIntent().getStringExtra("idGrupoEtnicoSeleccionado");
        idGeneroSeleccionadoNew = getIntent().getStringExtra("idGeneroSeleccionado");
        idRangoEdadSeleccionadoNew = getIntent().getStringExtra("idRangoEdadSeleccionado");
        idActividadEconomicaSeleccionadaNew = getIntent().getStringExtra("idActividadEconomicaSeleccionada");
        idNivelEstratoSeleccionadoNew = getIntent().getStringExtra("idNivelEstratoSeleccionado");
        idNivelSisbenSeleccionadoNew = getIntent().getStringExtra("idNivelSisbenSeleccionado");
        idEscolaridadSeleccionadaNew = getIntent().getStringExtra("idEscolaridadSeleccionada");
        idVulnerabilidadSeleccionadaNew = getIntent().getStringExtra("idVulnerabilidadSeleccionada");
        identificacionNew = getIntent().getStringExtra("identificacion");
        // Text values from a previous visit; they go straight into the EditTexts below.
        primerNombreNew = getIntent().getStringExtra("primerNombre");
        segundoNombreNew = getIntent().getStringExtra("segundoNombre");
        primerApellidoNew = getIntent().getStringExtra("primerApellido");
        segundoApellidoNew = getIntent().getStringExtra("segundoApellido");
        //FIN capturar valores paso2

        //capturar valores paso1
        idPaisSeleccionado = getIntent().getStringExtra("idPaisSeleccionado");
        // Values from the first identification screen, forwarded in both directions so nothing
        // typed there is lost when moving between steps.
        idDepartamentoSeleccionado = getIntent().getStringExtra("idDepartamentoSeleccionado");
        idCiudadSeleccionada = getIntent().getStringExtra("idCiudadSeleccionada");
        razonSocial = getIntent().getStringExtra("razonSocial");
        correo = getIntent().getStringExtra("correo");
        direccion = getIntent().getStringExtra("direccion");
        celular = getIntent().getStringExtra("celular");
        fijo = getIntent().getStringExtra("fijo");
        descripcion = getIntent().getStringExtra("descripcion");
        // The attachment arrives as raw bytes in the Intent rather than as a file reference, so
        // its whole size travels with every screen change.
        base64ArchivoAdjunto = getIntent().getByteArrayExtra("base64ArchivoAdjunto");
        nombreArchivo = getIntent().getStringExtra("nombreArchivo");
        mimeType = getIntent().getStringExtra("mimeType");
        tamanoArchivo = getIntent().getStringExtra("tamanoArchivo");
        tratamientoDatos = getIntent().getStringExtra("tratamientoDatos");
        politicasPrivacidad = getIntent().getStringExtra("politicasPrivacidad");
        //FIN capturar valores paso1

        //asignar valores
        etIdentificacionPqrdI.setText(identificacionNew);
        // Pre-fills the text fields before the lists download, so the user sees the typed values
        // at once while spinners are still empty.
        etPrimerNombrePqrdI.setText(primerNombreNew);
        etSegundoNombrePqrdI.setText(segundoNombreNew);
        etPrimerApellidoPqrdI.setText(primerApellidoNew);
        etSegundoApellidoPqrdI.setText(segundoApellidoNew);
        //FIN asignar valores

        //comprobar conexion a internet
        if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
            // getActiveNetworkInfo returned non-null, so some network exists; the Wi-Fi and mobile
            // states are checked next to see if either is usable.
            NetworkInfo redWifi = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo redMovil = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Devices without wifi or mobile radio return null for that network type
            NetworkInfo.State wifi = redWifi != null ? redWifi.getState() : NetworkInfo.State.UNKNOWN;
            NetworkInfo.State movil = redMovil != null ? redMovil.getState() : NetworkInfo.State.UNKNOWN;

            // States are compared by their enum names. When neither reports CONNECTED, for example
            // on another network type, no list is requested and the forward button keeps whatever
            // enabled state the layout gives it.
            if (wifi.toString().equals("CONNECTED") || movil.toString().equals("CONNECTED")) {
                //ejecucion metodo cargar lista tipo documento
                ObtenerListaTipoDocumento obtenerListaTipoDocumento = new ObtenerListaTipoDocumento();
                // The eleven tasks are independent: each writes only its own arrays, field and
                // spinner, so the order in which they finish does not matter. With plain execute()
                // the platform runs them one after another on its serial executor.
                obtenerListaTipoDocumento.execute();
                //FIN ejecucion metodo cargar lista tipo documento

                //ejecucion metodo cargar lista grupo Interes
                ObtenerListaGrupoInteres obtenerListaGrupoInteres = new ObtenerListaGrupoInteres();
                obtenerListaGrupoInteres.execute();
                //FIN ejecucion metodo cargar lista grupo Interes

                //ejecucion metodo cargar lista condicion discapacidad
                ObtenerListaCondicionDiscapacidad obtenerListaCondicionDiscapacidad = new ObtenerListaCondicionDiscapacidad();
                obtenerListaCondicionDiscapacidad.execute();
                //FIN ejecucion metodo cargar lista condicion discapacidad

                //ejecucion metodo cargar lista grupo etnico
                ObtenerListaGrupoEtnico obtenerListaGrupoEtnico = new ObtenerListaGrupoEtnico();
                obtenerListaGrupoEtnico.execute();
                //FIN ejecucion metodo cargar lista grupo etnico

                //ejecucion metodo cargar lista Genero
                ObtenerListaGenero obtenerListaGenero = new ObtenerListaGenero();
                obtenerListaGenero.execute();
                //FIN ejecucion metodo cargar lista Genero

                //ejecucion metodo cargar lista rango edad
                ObtenerListaRangoEdad obtenerListaRangoEdad = new ObtenerListaRangoEdad();
                obtenerListaRangoEdad.execute();
                //FIN ejecucion metodo cargar lista rango edad

                //ejecucion metodo cargar lista actividad economica
                ObtenerListaActividadEconomica obtenerListaActividadEconomica = new ObtenerListaActividadEconomica();
                obtenerListaActividadEconomica.execute();
                //FIN ejecucion metodo cargar lista actividad economica

                //ejecucion metodo cargar lista nivel estrato
                ObtenerListaNivelEstrato obtenerListaNivelEstrato = new ObtenerListaNivelEstrato();
                obtenerListaNivelEstrato.execute();
                //FIN ejecucion metodo cargar lista nivel estrato

                //ejecucion metodo cargar lista nivel sisben
                ObtenerListaNivelSisben obtenerListaNivelSisben = new ObtenerListaNivelSisben();
                obtenerListaNivelSisben.execute();
                //FIN ejecucion metodo cargar lista nivel sisben

                //ejecucion metodo cargar lista escolaridad
                ObtenerListaEscolaridad obtenerListaEscolaridad = new ObtenerListaEscolaridad();
                obtenerListaEscolaridad.execute();
                //FIN ejecucion metodo cargar lista escolaridad

                //ejecucion metodo cargar lista vulnerabilidad
                ObtenerListaVulnerabilidad obtenerListaVulnerabilidad = new ObtenerListaVulnerabilidad();
                obtenerListaVulnerabilidad.execute();
                //FIN ejecucion metodo cargar lista vulnerabilidad

                btnSiguientePaso2Pqrd.setEnabled(true);
            }
        } else {
            // With no active network nothing is downloaded and the spinners stay empty; the toast
            // tells the user to go back or cancel.
            Toast.makeText(this,
                    "No se detecta conexión a internet, presione el botón atrás o cancelar, revise su conexión e intente nuevamente", Toast.LENGTH_LONG).show();
            // Disabling the forward button stops the user from moving on with empty lists; the
            // back button, back key and cancel still work.
            btnSiguientePaso2Pqrd.setEnabled(false);
        }
        //FIN comprobar conexion a internet
    }//FIN onCreate

    //esta clase se ejecuta y captura la lista tipo documento
    private class ObtenerListaTipoDocumento extends AsyncTask<String, String, String>{

        /**
         * Downloads the document-type list. The connection is a field so the finally block can
         * reach it after the try; the unused String field holds nothing.
         */
        HttpURLConnection urlConnection;
        private String resp;

        /**
         * Left empty: no loading indicator is shown, and no progress is published.
         */
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... progreso) {

        }

        /**
         * Runs on a background thread and returns the response body as one string, which the
         * platform then passes to onPostExecute on the UI thread.
         */
        @Override
        protected String doInBackground(String... params) {
            // Accumulates the body. On any exception it keeps whatever was read so far, usually
            // nothing, and that text is still returned, so the parser later receives "" and fails
            // with its own error.
            StringBuilder result = new StringBuilder();

            try{//inicio try
                // Base address from Ajustes.urlApiPqrd() plus this list's path, with CodigoEntidad
                // appended as the only query parameter. The value is concatenated as received,
                // without encoding.
                URL url = new URL(Ajustes.urlApiPqrd() + "api/PQRD/ListTipoDocumento?CodigoEntidad="+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();

                // getInputStream sends the GET request; for an HTTP error status of 400 or higher
                // it throws an IOException, which the catch turns into a toast.
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                // readLine drops line terminators, so a multi-line body is joined without
                // newlines; JSON needs no newlines between tokens, so parsing is unaffected.
                while ((line = reader.readLine()) != null)
                {
                    result.append(line);
                }
            }catch (Exception e) {
                // Toast must be shown from a Looper thread, so the message is posted to the UI
                // thread; the lambda captures the exception, which is effectively final.
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }finally {
                // Disconnects after both success and failure, releasing the connection before the
                // result is returned.
                urlConnection.disconnect();
            }
            return result.toString();
        }//FIN doInBackground

        /**
         * onPostExecute runs on the UI thread, which is why the generarLista method can touch the
         * spinner directly.
         */
        @Override
        protected void onPostExecute(String jsonString) {
            PqrdIdentificacionPasoDos.this.generarListaTipoDocumento(jsonString);
        }
    }//FIN Class ObtenerListaTipoDocumento

    /**
     * Parses a JSON array of objects that each need Descripcion and ID. Example:
     * [{"ID":3,"Descripcion":"A"},{"ID":7,"Descripcion":"B"}] gives tipoDocumento {"A","B"} and
     * idTipoDocumento {"3","7"}; getString turns the numbers into text. A missing key throws after
     * the arrays are sized, so later slots stay null and no adapter is set.
     */
    private void generarListaTipoDocumento(String jsonString)
    {
        try
        {
            // Empty or malformed text, as returned after a failed download, throws here before
            // either array is replaced, so a first failed load leaves both arrays null.
            tipoDocumentoAr = new JSONArray(jsonString);

            tipoDocumento = new String [tipoDocumentoAr.length()];
            idTipoDocumento = new String [tipoDocumentoAr.length()];

            if (tipoDocumento != null)
            {
                for(int i = 0; i < tipoDocumentoAr.length(); i++)
                {
                    tipoDocumento[i] = tipoDocumentoAr.getJSONObject(i).getString("Descripcion");
                    idTipoDocumento[i] = tipoDocumentoAr.getJSONObject(i).getString("ID");
                }//FIN for
                // Uses the same resource for the closed view and the dropdown, since no separate
                // dropdown resource is set on the adapter.
                ArrayAdapter<String> adaptadorTipoDocumento = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,tipoDocumento);
                // Setting an adapter with entries selects position 0, so the first entry shows
                // until a carried-in ID moves the selection.
                spnTipoDocumentoPqrdI.setAdapter(adaptadorTipoDocumento);

                // A null carried-in ID also passes this check: String.valueOf on a null reference
                // gives "null", which matches only an entry whose ID is that text, so the
                // selection stays at the field's current value.
                if (!"".equals(idTipoDocumentoSeleccionadoNew))
                {
                    // Linear search for the carried-in ID. Setting k to 999999999 puts it past any
                    // realistic length so the loop ends after the first match; with duplicate IDs
                    // the earliest index wins. Example: IDs {"3","7","9"} and carried "7" set the
                    // field to 1. With no match the field keeps its value, 0 on first load, and
                    // the first entry stays selected.
                    for(int k = 0; k < idTipoDocumento.length; k++)
                    {
                        if(String.valueOf(idTipoDocumento[k]).equals(String.valueOf(idTipoDocumentoSeleccionadoNew)))
                        {
                            capturarIdTipoDocumentoSeleccionado = k;
                            k = 999999999;
                        }
                    }//FIN for
                    spnTipoDocumentoPqrdI.setSelection(capturarIdTipoDocumentoSeleccionado);
                }//FIN if idTipoDocumentoSeleccionadoNew
            }//FIN if tipoDocumento != null
        }catch(Exception ex)
        {
            // Any parse or lookup error shows a short toast and the method returns normally; the
            // other ten lists are unaffected.
            Toast.makeText(this,"Error cargar lista" +ex.getMessage(), Toast.LENGTH_SHORT).show();
        }finally{

        }
    }//FIN metodo generarListaTipoDocumento

    //esta clase se ejecuta y captura la lista grupo de interes
    private class ObtenerListaGrupoInteres extends AsyncTask<String, String, String>{

        /**
         * Downloads the interest-group list; same request and error flow as the document-type
         * task, differing only in its endpoint path and the method it calls.
         */
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... progreso) {

        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder result = new StringBuilder();

            try{//inicio try
                // Same base address and CodigoEntidad parameter as the other lists; only this path
                // differs.
                URL url = new URL(Ajustes.urlApiPqrd() + "api/PQRD/GetListGrupoInteresPQRD?CodigoEntidad="+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();

                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = reader.readLine()) != null)
                {
                    result.append(line);
                }
            }catch (Exception e) {
                // A failed request still returns normally with the text read so far, which the
                // parser then rejects.
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }//FIN doInBackground

        @Override
        protected void onPostExecute(String jsonString) {
            // Hands the body to the interest-group parser on the UI thread.
            PqrdIdentificacionPasoDos.this.generarListaGrupoInteres(jsonString);
        }
    }//FIN Class ObtenerListaGrupoInteres

    /**
     * Fills grupoInteres and idGrupoInteres in step, then selects the entry whose ID equals the
     * one carried in. If the parse fails, the spinner keeps its earlier adapter or none, and
     * idEnPosicion later reports "".
     */
    private void generarListaGrupoInteres(String jsonString)
    {
        try
        {
            grupoInteresAr = new JSONArray(jsonString);

            grupoInteres = new String [grupoInteresAr.length()];
            idGrupoInteres = new String [grupoInteresAr.length()];

            if (grupoInteres != null)
            {
                for(int i = 0; i < grupoInteresAr.length(); i++)
                {
                    grupoInteres[i] = grupoInteresAr.getJSONObject(i).getString("Descripcion");
                    idGrupoInteres[i] = grupoInteresAr.getJSONObject(i).getString("ID");
                }//FIN for
                ArrayAdapter<String> adaptadorGrupoInteres = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,grupoInteres);
                spnGrupoInteresPqrdI.setAdapter(adaptadorGrupoInteres);

                // Example: IDs {"1","4"} with carried "4" select index 1; with carried "" the
                // block is skipped and index 0 stays selected.
                if (!"".equals(idGrupoInteresSeleccionadoNew))
                {
                    for(int k = 0; k < idGrupoInteres.length; k++)
                    {
                        if(String.valueOf(idGrupoInteres[k]).equals(String.valueOf(idGrupoInteresSeleccionadoNew)))
                        {
                            capturarIdGrupoInteresSeleccionado = k;
                            // Ends the search at the first match, as in the other list loaders.
                            k = 999999999;
                        }
                    }//FIN for
                    spnGrupoInteresPqrdI.setSelection(capturarIdGrupoInteresSeleccionado);
                }//FIN if idGrupoInteresSeleccionadoNew
            }//FIN if grupoInteres != null
        }catch(Exception ex)
        {
            Toast.makeText(this,"Error cargar lista" +ex.getMessage(), Toast.LENGTH_SHORT).show();
        }finally{

        }
    }//FIN metodo generarListaGrupoInteres

    //esta clase se ejecuta y captura la lista condicion de discapacidad
    private class ObtenerListaCondicionDiscapacidad extends AsyncTask<String, String, String>{

        /**
         * Downloads the disability-condition list; only the endpoint path and the callback differ
         * from the other ten tasks.
         */
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... progreso) {

        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder result = new StringBuilder();

            try{//inicio try
                // Path for the disability list; the remaining request setup is identical to its
                // siblings.
                URL url = new URL(Ajustes.urlApiPqrd() + "api/PQRD/ListDiscapacidadPQRD?CodigoEntidad="+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();

                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = reader.readLine()) != null)
                {
                    result.append(line);
                }
            }catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }finally {
                // Runs even when the read failed, so the connection is always released before
                // returning.
                urlConnection.disconnect();
            }
            return result.toString();
        }//FIN doInBackground

        @Override
        protected void onPostExecute(String jsonString) {
            PqrdIdentificacionPasoDos.this.generarListaCondicionDiscapacidad(jsonString);
        }
    }//FIN Class ObtenerListaCondicionDiscapacidad

    /**
     * Fills condicionDiscapacidad and idCondicionDiscapacidad from the response and restores the
     * carried-in choice. The display and ID arrays must stay the same length, because spinner
     * positions index straight into the ID array when the screen is left.
     */
    private void generarListaCondicionDiscapacidad(String jsonString)
    {
        try
        {
            condicionDiscapacidadAr = new JSONArray(jsonString);

            condicionDiscapacidad = new String [condicionDiscapacidadAr.length()];
            idCondicionDiscapacidad = new String [condicionDiscapacidadAr.length()];

            if (condicionDiscapacidad != null)
            {
                for(int i = 0; i < condicionDiscapacidadAr.length(); i++)
                {
                    condicionDiscapacidad[i] = condicionDiscapacidadAr.getJSONObject(i).getString("Descripcion");
                    idCondicionDiscapacidad[i] = condicionDiscapacidadAr.getJSONObject(i).getString("ID");
                }//FIN for
                ArrayAdapter<String> adaptadorCondicionDiscapacidad = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,condicionDiscapacidad);
                spnCondicionDiscapacidadPqrdI.setAdapter(adaptadorCondicionDiscapacidad);

                if (!"".equals(idCondicionDiscapacidadSeleccionadaNew))
                {
                    for(int k = 0; k < idCondicionDiscapacidad.length; k++)
                    {
                        // Both sides go through String.valueOf, so a null slot left by a partial
                        // parse compares as "null" instead of throwing.
                        if(String.valueOf(idCondicionDiscapacidad[k]).equals(String.valueOf(idCondicionDiscapacidadSeleccionadaNew)))
                        {
                            capturarIdCondicionDiscapacidadSeleccionada = k;
                            k = 999999999;
                        }
                    }//FIN for
                    // If nothing matched, this reapplies the field's existing value, 0 on first
                    // load.
                    spnCondicionDiscapacidadPqrdI.setSelection(capturarIdCondicionDiscapacidadSeleccionada);
                }//FIN if idCondicionDiscapacidadSeleccionadaNew
            }//FIN if condicionDiscapacidad != null
        }catch(Exception ex)
        {
            Toast.makeText(this,"Error cargar lista" +ex.getMessage(), Toast.LENGTH_SHORT).show();
        }finally{

        }
    }//FIN metodo generarListaCondicionDiscapacidad

    //esta clase se ejecuta y captura la lista tipo grupo Etnico
    private class ObtenerListaGrupoEtnico extends AsyncTask<String, String, String>{

        /**
         * Downloads the ethnic-group list through the same fetch, collect and disconnect steps as
         * the other tasks.
         */
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... progreso) {

        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder result = new StringBuilder();

            try{//inicio try
                // Path for the ethnic-group list.
                URL url = new URL(Ajustes.urlApiPqrd() + "api/PQRD/GetListGrupoEtnicoPQRD?CodigoEntidad="+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();

                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = reader.readLine()) != null)
                {
                    result.append(line);
                }
            }catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }//FIN doInBackground

        @Override
        protected void onPostExecute(String jsonString) {
            // The UI-thread callback routes the text to the ethnic-group parser.
            PqrdIdentificacionPasoDos.this.generarListaGrupoEtnico(jsonString);
        }
    }//FIN Class ObtenerListaGrupoEtnico

    /**
     * Builds the ethnic-group spinner: the display texts come from Descripcion, the parallel IDs
     * from ID, and a carried-in ID picks the initial entry.
     */
    private void generarListaGrupoEtnico(String jsonString)
    {
        try
        {
            grupoEtnicoAr = new JSONArray(jsonString);

            grupoEtnico = new String [grupoEtnicoAr.length()];
            idGrupoEtnico = new String [grupoEtnicoAr.length()];

            if (grupoEtnico != null)
            {
                for(int i = 0; i < grupoEtnicoAr.length(); i++)
                {
                    grupoEtnico[i] = grupoEtnicoAr.getJSONObject(i).getString("Descripcion");
                    idGrupoEtnico[i] = grupoEtnicoAr.getJSONObject(i).getString("ID");
                }//FIN for
                ArrayAdapter<String> adaptadorGrupoEtnico = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,grupoEtnico);
                spnGrupoEtnicoPqrdI.setAdapter(adaptadorGrupoEtnico);

                if (!"".equals(idGrupoEtnicoSeleccionadoNew))
                {
                    for(int k = 0; k < idGrupoEtnico.length; k++)
                    {
                        // Matches on the ID text, not the displayed description, so renamed
                        // descriptions still restore the right entry.
                        if(String.valueOf(idGrupoEtnico[k]).equals(String.valueOf(idGrupoEtnicoSeleccionadoNew)))
                        {
                            capturarIdGrupoEtnicoSeleccionado = k;
                            k = 999999999;
                        }
                    }//FIN for
                    spnGrupoEtnicoPqrdI.setSelection(capturarIdGrupoEtnicoSeleccionado);
                }//FIN if idGrupoEtnicoSeleccionadoNew
            }//FIN if grupoEtnico != null
        }catch(Exception ex)
        {
            Toast.makeText(this,"Error cargar lista" +ex.getMessage(), Toast.LENGTH_SHORT).show();
        }finally{

        }
    }//FIN metodo generarListaGrupoEtnico

    //esta clase se ejecuta y captura la lista tipo Genero
    private class ObtenerListaGenero extends AsyncTask<String, String, String>{

        /**
         * Downloads the gender list; same structure as the other list tasks.
         */
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... progreso) {

        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder result = new StringBuilder();

            try{//inicio try
                // Path for the gender list; CodigoEntidad is appended the same way as for every
                // other list.
                URL url = new URL(Ajustes.urlApiPqrd() + "api/PQRD/ListGeneroPQRD?CodigoEntidad="+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();

                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = reader.readLine()) != null)
                {
                    result.append(line);
                }
            }catch (Exception e) {
                // The message shows the exception text as given by the failing call.
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }//FIN doInBackground

        @Override
        protected void onPostExecute(String jsonString) {
            PqrdIdentificacionPasoDos.this.generarListaGenero(jsonString);
        }
    }//FIN Class ObtenerListaGenero

    /**
     * Fills genero and idGenero and reselects the carried-in gender. Called only from the matching
     * task's onPostExecute, on the UI thread.
     */
    private void generarListaGenero(String jsonString)
    {
        try
        {
            generoAr = new JSONArray(jsonString);

            genero = new String [generoAr.length()];
            idGenero = new String [generoAr.length()];

            if (genero != null)
            {
                for(int i = 0; i < generoAr.length(); i++)
                {
                    genero[i] = generoAr.getJSONObject(i).getString("Descripcion");
                    idGenero[i] = generoAr.getJSONObject(i).getString("ID");
                }//FIN for
                ArrayAdapter<String> adaptadorGenero = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,genero);
                spnGeneroPqrdI.setAdapter(adaptadorGenero);

                if (!"".equals(idGeneroSeleccionadoNew))
                {
                    for(int k = 0; k < idGenero.length; k++)
                    {
                        // Example: IDs {"M","F"} with carried "F" set the field to 1 and the
                        // spinner to its second entry.
                        if(String.valueOf(idGenero[k]).equals(String.valueOf(idGeneroSeleccionadoNew)))
                        {
                            capturarIdGeneroSeleccionado = k;
                            k = 999999999;
                        }
                    }//FIN for
                    spnGeneroPqrdI.setSelection(capturarIdGeneroSeleccionado);
                }//FIN if idGeneroSeleccionadoNew
            }//FIN if genero != null
        }catch(Exception ex)
        {
            Toast.makeText(this,"Error cargar lista" +ex.getMessage(), Toast.LENGTH_SHORT).show();
        }finally{

        }
    }//FIN metodo generarListaGenero

    //esta clase se ejecuta y captura la lista tipo Rango edad
    private class ObtenerListaRangoEdad extends AsyncTask<String, String, String>{

        /**
         * Downloads the age-range list; same structure as the other list tasks.
         */
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... progreso) {

        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder result = new StringBuilder();

            try{//inicio try
                // Path for the age-range list.
                URL url = new URL(Ajustes.urlApiPqrd() + "api/PQRD/ListRangoEdadPQRD?CodigoEntidad="+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();

                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = reader.readLine()) != null)
                {
                    result.append(line);
                }
            }catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }//FIN doInBackground

        @Override
        protected void onPostExecute(String jsonString) {
            // The text is passed on unchanged; all parsing happens in the UI-thread method.
            PqrdIdentificacionPasoDos.this.generarListaRangoEdad(jsonString);
        }
    }//FIN Class ObtenerListaRangoEdad

    /**
     * Fills rangoEdad and idRangoEdad and restores the carried-in age range. Each load creates new
     * arrays, so a repeated load replaces the earlier ones instead of appending.
     */
    private void generarListaRangoEdad(String jsonString)
    {
        try
        {
            rangoEdadAr = new JSONArray(jsonString);

            rangoEdad = new String [rangoEdadAr.length()];
            idRangoEdad = new String [rangoEdadAr.length()];

            if (rangoEdad != null)
            {
                for(int i = 0; i < rangoEdadAr.length(); i++)
                {
                    rangoEdad[i] = rangoEdadAr.getJSONObject(i).getString("Descripcion");
                    idRangoEdad[i] = rangoEdadAr.getJSONObject(i).getString("ID");
                }//FIN for
                ArrayAdapter<String> adaptadorRangoEdad = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,rangoEdad);
                spnRangoEdadPqrdI.setAdapter(adaptadorRangoEdad);

                if (!"".equals(idRangoEdadSeleccionadoNew))
                {
                    for(int k = 0; k < idRangoEdad.length; k++)
                    {
                        if(String.valueOf(idRangoEdad[k]).equals(String.valueOf(idRangoEdadSeleccionadoNew)))
                        {
                            // The field set here is overwritten with the live spinner position
                            // when the screen is left, so it matters only for this initial
                            // selection.
                            capturarIdRangoEdadSeleccionado = k;
                            k = 999999999;
                        }
                    }//FIN for
                    spnRangoEdadPqrdI.setSelection(capturarIdRangoEdadSeleccionado);
                }//FIN if idRangoEdadSeleccionadoNew
            }//FIN if rangoEdad != null
        }catch(Exception ex)
        {
            Toast.makeText(this,"Error cargar lista" +ex.getMessage(), Toast.LENGTH_SHORT).show();
        }finally{

        }
    }//FIN metodo generarListaRangoEdad

    //esta clase se ejecuta y captura la lista actividad economica
    private class ObtenerListaActividadEconomica extends AsyncTask<String, String, String>{

        /**
         * Downloads the economic-activity list; same structure as the other list tasks.
         */
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... progreso) {

        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder result = new StringBuilder();

            try{//inicio try
                // Path for the economic-activity list.
                URL url = new URL(Ajustes.urlApiPqrd() + "api/PQRD/ListActividadEconomicaPQRD?CodigoEntidad="+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();

                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = reader.readLine()) != null)
                {
                    result.append(line);
                }
            }catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }//FIN doInBackground

        @Override
        protected void onPostExecute(String jsonString) {
            // Routes the text to the economic-activity parser.
            PqrdIdentificacionPasoDos.this.generarListaActividadEconomica(jsonString);
        }
    }//FIN Class ObtenerListaActividadEconomica

    /**
     * Fills actividadEconomica and idActividadEconomica and selects the carried-in activity. The
     * spinner field is named spnActividadEcoPqrdI, not after the list, so a search for the list
     * name misses it.
     */
    private void generarListaActividadEconomica(String jsonString)
    {
        try
        {
            actividadEconomicaAr = new JSONArray(jsonString);

            actividadEconomica = new String [actividadEconomicaAr.length()];
            idActividadEconomica = new String [actividadEconomicaAr.length()];

            if (actividadEconomica != null)
            {
                for(int i = 0; i < actividadEconomicaAr.length(); i++)
                {
                    actividadEconomica[i] = actividadEconomicaAr.getJSONObject(i).getString("Descripcion");
                    idActividadEconomica[i] = actividadEconomicaAr.getJSONObject(i).getString("ID");
                }//FIN for
                ArrayAdapter<String> adaptadorActividadEconomica = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,actividadEconomica);
                spnActividadEcoPqrdI.setAdapter(adaptadorActividadEconomica);

                if (!"".equals(idActividadEconomicaSeleccionadaNew))
                {
                    for(int k = 0; k < idActividadEconomica.length; k++)
                    {
                        if(String.valueOf(idActividadEconomica[k]).equals(String.valueOf(idActividadEconomicaSeleccionadaNew)))
                        {
                            capturarIdActividadEconomicaSeleccionada = k;
                            k = 999999999;
                        }
                    }//FIN for
                    // Applies the found index, or the field's existing value when no ID matched.
                    spnActividadEcoPqrdI.setSelection(capturarIdActividadEconomicaSeleccionada);
                }//FIN if idActividadEconomicaSeleccionadaNew
            }//FIN if actividadEconomica != null
        }catch(Exception ex)
        {
            Toast.makeText(this,"Error cargar lista" +ex.getMessage(), Toast.LENGTH_SHORT).show();
        }finally{

        }
    }//FIN metodo generarListaActividadEconomica

    //esta clase se ejecuta y captura la lista nivel estrato
    private class ObtenerListaNivelEstrato extends AsyncTask<String, String, String>{

        /**
         * Downloads the stratum-level list; same structure as the other list tasks.
         */
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... progreso) {

        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder result = new StringBuilder();

            try{//inicio try
                // The path is spelled ListNivelEstractoPQRD and has to match the server route
                // exactly, so it differs from the field names used in this class.
                URL url = new URL(Ajustes.urlApiPqrd() + "api/PQRD/ListNivelEstractoPQRD?CodigoEntidad="+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();

                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = reader.readLine()) != null)
                {
                    result.append(line);
                }//FIN while
            }catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }//FIN doInBackground

        @Override
        protected void onPostExecute(String jsonString) {
            // Routes the text to the stratum-level parser.
            PqrdIdentificacionPasoDos.this.generarListaNivelEstrato(jsonString);
        }
    }//FIN Class ObtenerListaNivelEstrato

    /**
     * Fills nivelEstrato and idNivelEstrato and restores the carried-in stratum level, with the
     * same error handling as the other loaders.
     */
    private void generarListaNivelEstrato(String jsonString)
    {
        try
        {
            nivelEstratoAr = new JSONArray(jsonString);

            nivelEstrato = new String [nivelEstratoAr.length()];
            idNivelEstrato = new String [nivelEstratoAr.length()];

            if (nivelEstrato != null)
            {
                for(int i = 0; i < nivelEstratoAr.length(); i++)
                {
                    nivelEstrato[i] = nivelEstratoAr.getJSONObject(i).getString("Descripcion");
                    idNivelEstrato[i] = nivelEstratoAr.getJSONObject(i).getString("ID");
                }//FIN for
                ArrayAdapter<String> adaptadorNivelEstrato = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,nivelEstrato);
                spnNivelEstratoPqrdI.setAdapter(adaptadorNivelEstrato);

                if (!"".equals(idNivelEstratoSeleccionadoNew))
                {
                    for(int k = 0; k < idNivelEstrato.length; k++)
                    {
                        // Comparison is exact and case-sensitive on the ID text, so "03" does not
                        // match "3".
                        if(String.valueOf(idNivelEstrato[k]).equals(String.valueOf(idNivelEstratoSeleccionadoNew)))
                        {
                            capturarIdNivelEstratoSeleccionado = k;
                            k = 999999999;
                        }
                    }//FIN for
                    spnNivelEstratoPqrdI.setSelection(capturarIdNivelEstratoSeleccionado);
                }//FIN if idNivelEstratoSeleccionadoNew
            }//FIN if nivelEstrato != null
        }catch(Exception ex)
        {
            Toast.makeText(this,"Error cargar lista" +ex.getMessage(), Toast.LENGTH_SHORT).show();
        }finally{

        }
    }//FIN metodo generarListaNivelEstrato

    //esta clase se ejecuta y captura la lista nivel sisben
    private class ObtenerListaNivelSisben extends AsyncTask<String, String, String>{

        /**
         * Downloads the Sisben-level list; same structure as the other list tasks.
         */
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... progreso) {

        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder result = new StringBuilder();

            try{//inicio try
                // Path for the Sisben-level list.
                URL url = new URL(Ajustes.urlApiPqrd() + "api/PQRD/ListNivelSisbenPQRD?CodigoEntidad="+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();

                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = reader.readLine()) != null)
                {
                    result.append(line);
                }
            }catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }//FIN doInBackground

        @Override
        protected void onPostExecute(String jsonString) {
            // Routes the text to the Sisben-level parser.
            PqrdIdentificacionPasoDos.this.generarListaNivelSisben(jsonString);
        }
    }//FIN Class ObtenerListaNivelSisben

    /**
     * Fills nivelSisben and idNivelSisben and reselects the carried-in level. An empty JSON array
     * produces zero-length arrays and an empty spinner, whose position of -1 idEnPosicion turns
     * into "".
     */
    private void generarListaNivelSisben(String jsonString)
    {
        try
        {
            nivelSisbenAr = new JSONArray(jsonString);

            nivelSisben = new String [nivelSisbenAr.length()];
            idNivelSisben = new String [nivelSisbenAr.length()];

            if (nivelSisben != null)
            {
                for(int i = 0; i < nivelSisbenAr.length(); i++)
                {
                    nivelSisben[i] = nivelSisbenAr.getJSONObject(i).getString("Descripcion");
                    idNivelSisben[i] = nivelSisbenAr.getJSONObject(i).getString("ID");
                }//FIN for
                ArrayAdapter<String> adaptadorNivelSisben = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,nivelSisben);
                spnNivelSisbenPqrdI.setAdapter(adaptadorNivelSisben);

                if (!"".equals(idNivelSisbenSeleccionadoNew))
                {
                    for(int k = 0; k < idNivelSisben.length; k++)
                    {
                        if(String.valueOf(idNivelSisben[k]).equals(String.valueOf(idNivelSisbenSeleccionadoNew)))
                        {
                            capturarIdNivelSisbenSeleccionado = k;
                            k = 999999999;
                        }
                    }//FIN for
                    // With an empty list this is setSelection(0) on an adapter with no rows.
                    spnNivelSisbenPqrdI.setSelection(capturarIdNivelSisbenSeleccionado);
                }//FIN if idNivelSisbenSeleccionadoNew
            }//FIN if nivelSisben != null
        }catch(Exception ex)
        {
            Toast.makeText(this,"Error cargar lista" +ex.getMessage(), Toast.LENGTH_SHORT).show();
        }finally{

        }
    }//FIN metodo generarListaNivelSisben

    //esta clase se ejecuta y captura la lista Escolaridad
    private class ObtenerListaEscolaridad extends AsyncTask<String, String, String>{

        /**
         * Downloads the schooling list; same structure as the other list tasks.
         */
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... progreso) {

        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder result = new StringBuilder();

            try{//inicio try
                // Path for the schooling list.
                URL url = new URL(Ajustes.urlApiPqrd() + "api/PQRD/ListEscolaridadPQRD?CodigoEntidad="+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();

                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = reader.readLine()) != null)
                {
                    result.append(line);
                }
            }catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }//FIN doInBackground

        @Override
        protected void onPostExecute(String jsonString) {
            // Routes the text to the schooling parser.
            PqrdIdentificacionPasoDos.this.generarListaEscolaridad(jsonString);
        }
    }//FIN Class ObtenerListaEscolaridad

    /**
     * Fills escolaridad and idEscolaridad and restores the carried-in schooling level.
     */
    private void generarListaEscolaridad(String jsonString)
    {
        try
        {
            escolaridadAr = new JSONArray(jsonString);

            escolaridad = new String [escolaridadAr.length()];
            idEscolaridad = new String [escolaridadAr.length()];

            if (escolaridad != null)
            {
                for(int i = 0; i < escolaridadAr.length(); i++)
                {
                    escolaridad[i] = escolaridadAr.getJSONObject(i).getString("Descripcion");
                    idEscolaridad[i] = escolaridadAr.getJSONObject(i).getString("ID");
                }//FIN for

                // Built only after the loop finishes, so the adapter never sees a half-filled
                // array.
                ArrayAdapter<String> adaptadorEscolaridad = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,escolaridad);
                spnEscolaridadPqrdI.setAdapter(adaptadorEscolaridad);

                if (!"".equals(idEscolaridadSeleccionadaNew))
                {
                    for(int k = 0; k < idEscolaridad.length; k++)
                    {
                        if(String.valueOf(idEscolaridad[k]).equals(String.valueOf(idEscolaridadSeleccionadaNew)))
                        {
                            capturarIdEscolaridadSeleccionada = k;
                            k = 999999999;
                        }
                    }//FIN for
                    // Runs only inside the non-empty carried-ID branch; otherwise the adapter's
                    // default first entry stays.
                    spnEscolaridadPqrdI.setSelection(capturarIdEscolaridadSeleccionada);
                }//FIN if idEscolaridadSeleccionadaNew
            }//FIN if escolaridad != null
        }catch(Exception ex)
        {
            Toast.makeText(this,"Error cargar lista" +ex.getMessage(), Toast.LENGTH_SHORT).show();
        }finally{

        }
    }//FIN metodo generarListaEscolaridad

    //esta clase se ejecuta y captura la lista Vulnerabilidad
    private class ObtenerListaVulnerabilidad extends AsyncTask<String, String, String>{

        /**
         * Downloads the vulnerability list, the last of the eleven requests started in onCreate;
         * same structure as the others.
         */
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... progreso) {

        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder result = new StringBuilder();

            try{//inicio try
                // Path for the vulnerability list.
                URL url = new URL(Ajustes.urlApiPqrd() + "api/PQRD/ListVulnerabilidadPQRD?CodigoEntidad="+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();

                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = reader.readLine()) != null)
                {
                    result.append(line);
                }
            }catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }//FIN doInBackground

        @Override
        protected void onPostExecute(String jsonString) {
            // Routes the text to the vulnerability parser.
            PqrdIdentificacionPasoDos.this.generarListaVulnerabilidad(jsonString);
        }
    }//FIN Class ObtenerListaVulnerabilidad

    /**
     * Fills vulnerabilidad and idVulnerabilidad and reselects the carried-in value, with the same
     * matching and error rules as the other ten loaders.
     */
    private void generarListaVulnerabilidad(String jsonString)
    {
        try
        {
            vulnerabilidadAr = new JSONArray(jsonString);

            vulnerabilidad = new String [vulnerabilidadAr.length()];
            idVulnerabilidad = new String [vulnerabilidadAr.length()];

            if (vulnerabilidad != null)
            {
                for(int i = 0; i < vulnerabilidadAr.length(); i++)
                {
                    vulnerabilidad[i] = vulnerabilidadAr.getJSONObject(i).getString("Descripcion");
                    idVulnerabilidad[i] = vulnerabilidadAr.getJSONObject(i).getString("ID");
                }//FIN for
                ArrayAdapter<String> adaptadorVulnerabilidad = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,vulnerabilidad);
                spnVulnerabilidadPqrdI.setAdapter(adaptadorVulnerabilidad);

                if (!"".equals(idVulnerabilidadSeleccionadaNew))
                {
                    for(int k = 0; k < idVulnerabilidad.length; k++)
                    {
                        if(String.valueOf(idVulnerabilidad[k]).equals(String.valueOf(idVulnerabilidadSeleccionadaNew)))
                        {
                            capturarIdVulnerabilidadSeleccionada = k;
                            k = 999999999;
                        }
                    }//FIN for
                    // Applies the found index or keeps the existing field value, as in the other
                    // loaders.
                    spnVulnerabilidadPqrdI.setSelection(capturarIdVulnerabilidadSeleccionada);
                }//FIN if idVulnerabilidadSeleccionadaNew
            }//FIN if vulnerabilidad != null
        }catch(Exception ex)
        {
            Toast.makeText(this,"Error cargar lista" +ex.getMessage(), Toast.LENGTH_SHORT).show();
        }finally{

        }
    }//FIN metodo generarListaVulnerabilidad

    /**
     * The ID at a spinner's position, or "" (no choice) while its list has not loaded, failed to
     * load or came back empty, so the handlers below still go on or back.
     */
    private String idEnPosicion(String[] ids, int posicion) {
        // Example: ids {"3","7"} at position 1 give "7"; position -1, which a spinner without an
        // adapter reports, gives ""; a null slot left by a partial parse gives "null".
        return ids != null && posicion >= 0 && posicion < ids.length ? String.valueOf(ids[posicion]) : "";
    }

    /**
     * Checks the fields in order and stops at the first failure, marking it with setError and
     * moving focus there; only when all checks pass does it collect values and start the third
     * step.
     */
    public void PqrdIdentificacionPasoTres(View v){

        if(etIdentificacionPqrdI.getText().length() == 0){
            etIdentificacionPqrdI.setError("Ingrese número de documento");
            etIdentificacionPqrdI.requestFocus();
        }else if(etIdentificacionPqrdI.getText().length() > 0 && etIdentificacionPqrdI.getText().length() < 4){
            etIdentificacionPqrdI.setError("Ingrese un número de documento valido");
            etIdentificacionPqrdI.requestFocus();
        }else if(etPrimerNombrePqrdI.getText().length() == 0){
            etPrimerNombrePqrdI.setError("Ingrese primer nombre");
            etPrimerNombrePqrdI.requestFocus();
        }else if(etPrimerApellidoPqrdI.getText().length() == 0){
            etPrimerApellidoPqrdI.setError("Ingrese primer apellido");
            etPrimerApellidoPqrdI.requestFocus();
        }else{

            //capturar valores spinner actividad2
            capturarIdTipoDocumentoSeleccionado = spnTipoDocumentoPqrdI.getSelectedItemPosition();
            idTipoDocumentoSeleccionado = idEnPosicion(idTipoDocumento, capturarIdTipoDocumentoSeleccionado);
            capturarIdGrupoInteresSeleccionado = spnGrupoInteresPqrdI.getSelectedItemPosition();
            idGrupoInteresSeleccionado = idEnPosicion(idGrupoInteres, capturarIdGrupoInteresSeleccionado);
            capturarIdCondicionDiscapacidadSeleccionada = spnCondicionDiscapacidadPqrdI.getSelectedItemPosition();
            idCondicionDiscapacidadSeleccionada = idEnPosicion(idCondicionDiscapacidad, capturarIdCondicionDiscapacidadSeleccionada);
            capturarIdGrupoEtnicoSeleccionado = spnGrupoEtnicoPqrdI.getSelectedItemPosition();
            idGrupoEtnicoSeleccionado = idEnPosicion(idGrupoEtnico, capturarIdGrupoEtnicoSeleccionado);
            capturarIdGeneroSeleccionado = spnGeneroPqrdI.getSelectedItemPosition();
            idGeneroSeleccionado = idEnPosicion(idGenero, capturarIdGeneroSeleccionado);
            capturarIdRangoEdadSeleccionado = spnRangoEdadPqrdI.getSelectedItemPosition();
            idRangoEdadSeleccionado = idEnPosicion(idRangoEdad, capturarIdRangoEdadSeleccionado);
            capturarIdActividadEconomicaSeleccionada = spnActividadEcoPqrdI.getSelectedItemPosition();
            idActividadEconomicaSeleccionada = idEnPosicion(idActividadEconomica, capturarIdActividadEconomicaSeleccionada);
            capturarIdNivelEstratoSeleccionado = spnNivelEstratoPqrdI.getSelectedItemPosition();
            idNivelEstratoSeleccionado = idEnPosicion(idNivelEstrato, capturarIdNivelEstratoSeleccionado);
            capturarIdNivelSisbenSeleccionado = spnNivelSisbenPqrdI.getSelectedItemPosition();
            idNivelSisbenSeleccionado = idEnPosicion(idNivelSisben, capturarIdNivelSisbenSeleccionado);
            capturarIdEscolaridadSeleccionada = spnEscolaridadPqrdI.getSelectedItemPosition();
            idEscolaridadSeleccionada = idEnPosicion(idEscolaridad, capturarIdEscolaridadSeleccionada);
            capturarIdVulnerabilidadSeleccionada = spnVulnerabilidadPqrdI.getSelectedItemPosition();
            idVulnerabilidadSeleccionada = idEnPosicion(idVulnerabilidad, capturarIdVulnerabilidadSeleccionada);
            //FIN capturar valores spinner actividad2

            //captura datos paso2
            identificacion = etIdentificacionPqrdI.getText().toString();
            // toString turns the editable text into plain Strings for the Intent; empty optional
            // fields go as "".
            primerNombre = etPrimerNombrePqrdI.getText().toString();
            segundoNombre = etSegundoNombrePqrdI.getText().toString();
            primerApellido = etPrimerApellidoPqrdI.getText().toString();
            segundoApellido = etSegundoApellidoPqrdI.getText().toString();
            //FIN captura datos paso2

            //lanzar activity paso tres pqrd identificacion
            Intent llamarPqrdIdentificacionPasoTres = new Intent(this,PqrdIdentificacionPasoTres.class);
            // Every value this screen received is sent again under the same key, so later steps
            // see the whole form. Receiving screens read these literal keys, so renaming one here
            // requires the same change wherever it is read.
            llamarPqrdIdentificacionPasoTres.putExtra("idSecretariaSeleccionada",idSecretariaSeleccionada);
            llamarPqrdIdentificacionPasoTres.putExtra("idAsuntoInteresSeleccionado",idAsuntoInteresSeleccionado);
            llamarPqrdIdentificacionPasoTres.putExtra("idClasificacionSolicitudSeleccionada",idClasificacionSolicitudSeleccionada);
            llamarPqrdIdentificacionPasoTres.putExtra("idTipoSolicitanteSeleccionado",idTipoSolicitanteSeleccionado);
            llamarPqrdIdentificacionPasoTres.putExtra("idTipoAtencionPreferencialSeleccionada",idTipoAtencionPreferencialSeleccionada);
            llamarPqrdIdentificacionPasoTres.putExtra("idMedioRespuestaSeleccionado",idMedioRespuestaSeleccionado);
            llamarPqrdIdentificacionPasoTres.putExtra("CodigoEntidad",CodigoEntidad);
            // The IDs collected on this screen, each "" when its list had not loaded.
            llamarPqrdIdentificacionPasoTres.putExtra("idTipoDocumentoSeleccionado",idTipoDocumentoSeleccionado);
            llamarPqrdIdentificacionPasoTres.putExtra("idGrupoInteresSeleccionado",idGrupoInteresSeleccionado);
            llamarPqrdIdentificacionPasoTres.putExtra("idCondicionDiscapacidadSeleccionada",idCondicionDiscapacidadSeleccionada);
            llamarPqrdIdentificacionPasoTres.putExtra("idGrupoEtnicoSeleccionado",idGrupoEtnicoSeleccionado);
            llamarPqrdIdentificacionPasoTres.putExtra("idGeneroSeleccionado",idGeneroSeleccionado);
            llamarPqrdIdentificacionPasoTres.putExtra("idRangoEdadSeleccionado",idRangoEdadSeleccionado);
            llamarPqrdIdentificacionPasoTres.putExtra("idActividadEconomicaSeleccionada",idActividadEconomicaSeleccionada);
            llamarPqrdIdentificacionPasoTres.putExtra("idNivelEstratoSeleccionado",idNivelEstratoSeleccionado);
            llamarPqrdIdentificacionPasoTres.putExtra("idNivelSisbenSeleccionado",idNivelSisbenSeleccionado);
            llamarPqrdIdentificacionPasoTres.putExtra("idEscolaridadSeleccionada",idEscolaridadSeleccionada);
            llamarPqrdIdentificacionPasoTres.putExtra("idVulnerabilidadSeleccionada",idVulnerabilidadSeleccionada);
            // Text values from this screen under the same keys onCreate reads, so returning here
            // restores them.
            llamarPqrdIdentificacionPasoTres.putExtra("identificacion",identificacion);
            llamarPqrdIdentificacionPasoTres.putExtra("primerNombre",primerNombre);
            llamarPqrdIdentificacionPasoTres.putExtra("segundoNombre",segundoNombre);
            llamarPqrdIdentificacionPasoTres.putExtra("primerApellido",primerApellido);
            llamarPqrdIdentificacionPasoTres.putExtra("segundoApellido",segundoApellido);
            //valores paso1
            llamarPqrdIdentificacionPasoTres.putExtra("idPaisSeleccionado",idPaisSeleccionado);
            llamarPqrdIdentificacionPasoTres.putExtra("idDepartamentoSeleccionado",idDepartamentoSeleccionado);
            llamarPqrdIdentificacionPasoTres.putExtra("idCiudadSeleccionada",idCiudadSeleccionada);
            llamarPqrdIdentificacionPasoTres.putExtra("razonSocial",razonSocial);
            llamarPqrdIdentificacionPasoTres.putExtra("correo",correo);
            llamarPqrdIdentificacionPasoTres.putExtra("direccion",direccion);
            llamarPqrdIdentificacionPasoTres.putExtra("celular",celular);
            llamarPqrdIdentificacionPasoTres.putExtra("fijo",fijo);
            llamarPqrdIdentificacionPasoTres.putExtra("descripcion",descripcion);
            // The attachment bytes travel in every Intent of the flow.
            llamarPqrdIdentificacionPasoTres.putExtra("base64ArchivoAdjunto",base64ArchivoAdjunto);
            llamarPqrdIdentificacionPasoTres.putExtra("nombreArchivo",nombreArchivo);
            llamarPqrdIdentificacionPasoTres.putExtra("mimeType",mimeType);
            llamarPqrdIdentificacionPasoTres.putExtra("tamanoArchivo",tamanoArchivo);
            llamarPqrdIdentificacionPasoTres.putExtra("tratamientoDatos",tratamientoDatos);
            llamarPqrdIdentificacionPasoTres.putExtra("politicasPrivacidad",politicasPrivacidad);
            //FIN valores paso1
            startActivity(llamarPqrdIdentificacionPasoTres);
            finish();
        }
    }

    /**
     * Does the same capture and forwarding as the forward handler but without validation, so
     * incomplete or empty input is sent back to the first identification screen.
     */
    public void VolverPqrdIdentificacionPasoUno(View v){

        //capturar valores spinner actividad2
        capturarIdTipoDocumentoSeleccionado = spnTipoDocumentoPqrdI.getSelectedItemPosition();
        // Same position-to-ID lookup as in the next-step handler; a list not loaded gives "".
        idTipoDocumentoSeleccionado = idEnPosicion(idTipoDocumento, capturarIdTipoDocumentoSeleccionado);
        capturarIdGrupoInteresSeleccionado = spnGrupoInteresPqrdI.getSelectedItemPosition();
        idGrupoInteresSeleccionado = idEnPosicion(idGrupoInteres, capturarIdGrupoInteresSeleccionado);
        capturarIdCondicionDiscapacidadSeleccionada = spnCondicionDiscapacidadPqrdI.getSelectedItemPosition();
        idCondicionDiscapacidadSeleccionada = idEnPosicion(idCondicionDiscapacidad, capturarIdCondicionDiscapacidadSeleccionada);
        capturarIdGrupoEtnicoSeleccionado = spnGrupoEtnicoPqrdI.getSelectedItemPosition();
        idGrupoEtnicoSeleccionado = idEnPosicion(idGrupoEtnico, capturarIdGrupoEtnicoSeleccionado);
        capturarIdGeneroSeleccionado = spnGeneroPqrdI.getSelectedItemPosition();
        idGeneroSeleccionado = idEnPosicion(idGenero, capturarIdGeneroSeleccionado);
        capturarIdRangoEdadSeleccionado = spnRangoEdadPqrdI.getSelectedItemPosition();
        idRangoEdadSeleccionado = idEnPosicion(idRangoEdad, capturarIdRangoEdadSeleccionado);
        capturarIdActividadEconomicaSeleccionada = spnActividadEcoPqrdI.getSelectedItemPosition();
        idActividadEconomicaSeleccionada = idEnPosicion(idActividadEconomica, capturarIdActividadEconomicaSeleccionada);
        capturarIdNivelEstratoSeleccionado = spnNivelEstratoPqrdI.getSelectedItemPosition();
        idNivelEstratoSeleccionado = idEnPosicion(idNivelEstrato, capturarIdNivelEstratoSeleccionado);
        capturarIdNivelSisbenSeleccionado = spnNivelSisbenPqrdI.getSelectedItemPosition();
        idNivelSisbenSeleccionado = idEnPosicion(idNivelSisben, capturarIdNivelSisbenSeleccionado);
        capturarIdEscolaridadSeleccionada = spnEscolaridadPqrdI.getSelectedItemPosition();
        idEscolaridadSeleccionada = idEnPosicion(idEscolaridad, capturarIdEscolaridadSeleccionada);
        capturarIdVulnerabilidadSeleccionada = spnVulnerabilidadPqrdI.getSelectedItemPosition();
        idVulnerabilidadSeleccionada = idEnPosicion(idVulnerabilidad, capturarIdVulnerabilidadSeleccionada);
        //FIN capturar valores spinner actividad2

        //captura datos paso2
        identificacion = etIdentificacionPqrdI.getText().toString();
        primerNombre = etPrimerNombrePqrdI.getText().toString();
        segundoNombre = etSegundoNombrePqrdI.getText().toString();
        primerApellido = etPrimerApellidoPqrdI.getText().toString();
        segundoApellido = etSegundoApellidoPqrdI.getText().toString();
        //FIN captura datos paso2

            //lanzar activity paso uno pqrd identificacion
            Intent llamarPqrdIdentificacionPasoUno = new Intent(this,PqrdIdentificacion.class);
            llamarPqrdIdentificacionPasoUno.putExtra("idSecretariaSeleccionada",idSecretariaSeleccionada);
            llamarPqrdIdentificacionPasoUno.putExtra("idAsuntoInteresSeleccionado",idAsuntoInteresSeleccionado);
            llamarPqrdIdentificacionPasoUno.putExtra("idClasificacionSolicitudSeleccionada",idClasificacionSolicitudSeleccionada);
            llamarPqrdIdentificacionPasoUno.putExtra("idTipoSolicitanteSeleccionado",idTipoSolicitanteSeleccionado);
            llamarPqrdIdentificacionPasoUno.putExtra("idTipoAtencionPreferencialSeleccionada",idTipoAtencionPreferencialSeleccionada);
            llamarPqrdIdentificacionPasoUno.putExtra("idMedioRespuestaSeleccionado",idMedioRespuestaSeleccionado);
            llamarPqrdIdentificacionPasoUno.putExtra("CodigoEntidad",CodigoEntidad);
            llamarPqrdIdentificacionPasoUno.putExtra("idTipoDocumentoSeleccionado",idTipoDocumentoSeleccionado);
            llamarPqrdIdentificacionPasoUno.putExtra("idGrupoInteresSeleccionado",idGrupoInteresSeleccionado);
            llamarPqrdIdentificacionPasoUno.putExtra("idCondicionDiscapacidadSeleccionada",idCondicionDiscapacidadSeleccionada);
            llamarPqrdIdentificacionPasoUno.putExtra("idGrupoEtnicoSeleccionado",idGrupoEtnicoSeleccionado);
            llamarPqrdIdentificacionPasoUno.putExtra("idGeneroSeleccionado",idGeneroSeleccionado);
            llamarPqrdIdentificacionPasoUno.putExtra("idRangoEdadSeleccionado",idRangoEdadSeleccionado);
            llamarPqrdIdentificacionPasoUno.putExtra("idActividadEconomicaSeleccionada",idActividadEconomicaSeleccionada);
            llamarPqrdIdentificacionPasoUno.putExtra("idNivelEstratoSeleccionado",idNivelEstratoSeleccionado);
            llamarPqrdIdentificacionPasoUno.putExtra("idNivelSisbenSeleccionado",idNivelSisbenSeleccionado);
            llamarPqrdIdentificacionPasoUno.putExtra("idEscolaridadSeleccionada",idEscolaridadSeleccionada);
            llamarPqrdIdentificacionPasoUno.putExtra("idVulnerabilidadSeleccionada",idVulnerabilidadSeleccionada);
            llamarPqrdIdentificacionPasoUno.putExtra("identificacion",identificacion);
            llamarPqrdIdentificacionPasoUno.putExtra("primerNombre",primerNombre);
            llamarPqrdIdentificacionPasoUno.putExtra("segundoNombre",segundoNombre);
            llamarPqrdIdentificacionPasoUno.putExtra("primerApellido",primerApellido);
            llamarPqrdIdentificacionPasoUno.putExtra("segundoApellido",segundoApellido);
            //valores paso1
            llamarPqrdIdentificacionPasoUno.putExtra("idPaisSeleccionado",idPaisSeleccionado);
            llamarPqrdIdentificacionPasoUno.putExtra("idDepartamentoSeleccionado",idDepartamentoSeleccionado);
            llamarPqrdIdentificacionPasoUno.putExtra("idCiudadSeleccionada",idCiudadSeleccionada);
            llamarPqrdIdentificacionPasoUno.putExtra("razonSocial",razonSocial);
            llamarPqrdIdentificacionPasoUno.putExtra("correo",correo);
            llamarPqrdIdentificacionPasoUno.putExtra("direccion",direccion);
            llamarPqrdIdentificacionPasoUno.putExtra("celular",celular);
            llamarPqrdIdentificacionPasoUno.putExtra("fijo",fijo);
            llamarPqrdIdentificacionPasoUno.putExtra("descripcion",descripcion);
            llamarPqrdIdentificacionPasoUno.putExtra("base64ArchivoAdjunto",base64ArchivoAdjunto);
            llamarPqrdIdentificacionPasoUno.putExtra("nombreArchivo",nombreArchivo);
            llamarPqrdIdentificacionPasoUno.putExtra("mimeType",mimeType);
            llamarPqrdIdentificacionPasoUno.putExtra("tamanoArchivo",tamanoArchivo);
            llamarPqrdIdentificacionPasoUno.putExtra("tratamientoDatos",tratamientoDatos);
            llamarPqrdIdentificacionPasoUno.putExtra("politicasPrivacidad",politicasPrivacidad);
            //FIN valores paso1
            startActivity(llamarPqrdIdentificacionPasoUno);
            // Finishing this screen means it is rebuilt from extras next time, not resumed.
            finish();
    }

    /**
     * Opens the Pqrd screen with no extras and does not call finish, so this screen stays beneath
     * it on the back stack and none of the form data goes along.
     */
    public void CancelarPqrdIdentificacionPasoDos(View v){
        Intent llamarCancelar = new Intent(this,Pqrd.class);
        startActivity(llamarCancelar);
    }

    /**
     * Makes the system back key act exactly like the on-screen back button. super.onBackPressed is
     * not called, so the default behavior is replaced and the screen closes only through the
     * finish call at the end.
     */
    @Override
    public void onBackPressed()
    {
        //capturar valores spinner actividad2
        capturarIdTipoDocumentoSeleccionado = spnTipoDocumentoPqrdI.getSelectedItemPosition();
        // Same lookup as in the button handlers; a list not loaded gives "".
        idTipoDocumentoSeleccionado = idEnPosicion(idTipoDocumento, capturarIdTipoDocumentoSeleccionado);
        capturarIdGrupoInteresSeleccionado = spnGrupoInteresPqrdI.getSelectedItemPosition();
        idGrupoInteresSeleccionado = idEnPosicion(idGrupoInteres, capturarIdGrupoInteresSeleccionado);
        capturarIdCondicionDiscapacidadSeleccionada = spnCondicionDiscapacidadPqrdI.getSelectedItemPosition();
        idCondicionDiscapacidadSeleccionada = idEnPosicion(idCondicionDiscapacidad, capturarIdCondicionDiscapacidadSeleccionada);
        capturarIdGrupoEtnicoSeleccionado = spnGrupoEtnicoPqrdI.getSelectedItemPosition();
        idGrupoEtnicoSeleccionado = idEnPosicion(idGrupoEtnico, capturarIdGrupoEtnicoSeleccionado);
        capturarIdGeneroSeleccionado = spnGeneroPqrdI.getSelectedItemPosition();
        idGeneroSeleccionado = idEnPosicion(idGenero, capturarIdGeneroSeleccionado);
        capturarIdRangoEdadSeleccionado = spnRangoEdadPqrdI.getSelectedItemPosition();
        idRangoEdadSeleccionado = idEnPosicion(idRangoEdad, capturarIdRangoEdadSeleccionado);
        capturarIdActividadEconomicaSeleccionada = spnActividadEcoPqrdI.getSelectedItemPosition();
        idActividadEconomicaSeleccionada = idEnPosicion(idActividadEconomica, capturarIdActividadEconomicaSeleccionada);
        capturarIdNivelEstratoSeleccionado = spnNivelEstratoPqrdI.getSelectedItemPosition();
        idNivelEstratoSeleccionado = idEnPosicion(idNivelEstrato, capturarIdNivelEstratoSeleccionado);
        capturarIdNivelSisbenSeleccionado = spnNivelSisbenPqrdI.getSelectedItemPosition();
        idNivelSisbenSeleccionado = idEnPosicion(idNivelSisben, capturarIdNivelSisbenSeleccionado);
        capturarIdEscolaridadSeleccionada = spnEscolaridadPqrdI.getSelectedItemPosition();
        idEscolaridadSeleccionada = idEnPosicion(idEscolaridad, capturarIdEscolaridadSeleccionada);
        capturarIdVulnerabilidadSeleccionada = spnVulnerabilidadPqrdI.getSelectedItemPosition();
        idVulnerabilidadSeleccionada = idEnPosicion(idVulnerabilidad, capturarIdVulnerabilidadSeleccionada);
        //FIN capturar valores spinner actividad2

        //captura datos paso2
        identificacion = etIdentificacionPqrdI.getText().toString();
        primerNombre = etPrimerNombrePqrdI.getText().toString();
        segundoNombre = etSegundoNombrePqrdI.getText().toString();
        primerApellido = etPrimerApellidoPqrdI.getText().toString();
        segundoApellido = etSegundoApellidoPqrdI.getText().toString();
        //FIN captura datos paso2

        //lanzar activity paso uno pqrd identificacion
        Intent llamarPqrdIdentificacionPasoUno = new Intent(this,PqrdIdentificacion.class);
        llamarPqrdIdentificacionPasoUno.putExtra("idSecretariaSeleccionada",idSecretariaSeleccionada);
        llamarPqrdIdentificacionPasoUno.putExtra("idAsuntoInteresSeleccionado",idAsuntoInteresSeleccionado);
        llamarPqrdIdentificacionPasoUno.putExtra("idClasificacionSolicitudSeleccionada",idClasificacionSolicitudSeleccionada);
        llamarPqrdIdentificacionPasoUno.putExtra("idTipoSolicitanteSeleccionado",idTipoSolicitanteSeleccionado);
        llamarPqrdIdentificacionPasoUno.putExtra("idTipoAtencionPreferencialSeleccionada",idTipoAtencionPreferencialSeleccionada);
        llamarPqrdIdentificacionPasoUno.putExtra("idMedioRespuestaSeleccionado",idMedioRespuestaSeleccionado);
        llamarPqrdIdentificacionPasoUno.putExtra("CodigoEntidad",CodigoEntidad);
        llamarPqrdIdentificacionPasoUno.putExtra("idTipoDocumentoSeleccionado",idTipoDocumentoSeleccionado);
        llamarPqrdIdentificacionPasoUno.putExtra("idGrupoInteresSeleccionado",idGrupoInteresSeleccionado);
        llamarPqrdIdentificacionPasoUno.putExtra("idCondicionDiscapacidadSeleccionada",idCondicionDiscapacidadSeleccionada);
        llamarPqrdIdentificacionPasoUno.putExtra("idGrupoEtnicoSeleccionado",idGrupoEtnicoSeleccionado);
        llamarPqrdIdentificacionPasoUno.putExtra("idGeneroSeleccionado",idGeneroSeleccionado);
        llamarPqrdIdentificacionPasoUno.putExtra("idRangoEdadSeleccionado",idRangoEdadSeleccionado);
        llamarPqrdIdentificacionPasoUno.putExtra("idActividadEconomicaSeleccionada",idActividadEconomicaSeleccionada);
        llamarPqrdIdentificacionPasoUno.putExtra("idNivelEstratoSeleccionado",idNivelEstratoSeleccionado);
        llamarPqrdIdentificacionPasoUno.putExtra("idNivelSisbenSeleccionado",idNivelSisbenSeleccionado);
        llamarPqrdIdentificacionPasoUno.putExtra("idEscolaridadSeleccionada",idEscolaridadSeleccionada);
        llamarPqrdIdentificacionPasoUno.putExtra("idVulnerabilidadSeleccionada",idVulnerabilidadSeleccionada);
        llamarPqrdIdentificacionPasoUno.putExtra("identificacion",identificacion);
        llamarPqrdIdentificacionPasoUno.putExtra("primerNombre",primerNombre);
        llamarPqrdIdentificacionPasoUno.putExtra("segundoNombre",segundoNombre);
        llamarPqrdIdentificacionPasoUno.putExtra("primerApellido",primerApellido);
        llamarPqrdIdentificacionPasoUno.putExtra("segundoApellido",segundoApellido);
        //valores paso1
        llamarPqrdIdentificacionPasoUno.putExtra("idPaisSeleccionado",idPaisSeleccionado);
        llamarPqrdIdentificacionPasoUno.putExtra("idDepartamentoSeleccionado",idDepartamentoSeleccionado);
        llamarPqrdIdentificacionPasoUno.putExtra("idCiudadSeleccionada",idCiudadSeleccionada);
        llamarPqrdIdentificacionPasoUno.putExtra("razonSocial",razonSocial);
        llamarPqrdIdentificacionPasoUno.putExtra("correo",correo);
        llamarPqrdIdentificacionPasoUno.putExtra("direccion",direccion);
        llamarPqrdIdentificacionPasoUno.putExtra("celular",celular);
        llamarPqrdIdentificacionPasoUno.putExtra("fijo",fijo);
        llamarPqrdIdentificacionPasoUno.putExtra("descripcion",descripcion);
        llamarPqrdIdentificacionPasoUno.putExtra("base64ArchivoAdjunto",base64ArchivoAdjunto);
        llamarPqrdIdentificacionPasoUno.putExtra("nombreArchivo",nombreArchivo);
        llamarPqrdIdentificacionPasoUno.putExtra("mimeType",mimeType);
        llamarPqrdIdentificacionPasoUno.putExtra("tamanoArchivo",tamanoArchivo);
        llamarPqrdIdentificacionPasoUno.putExtra("tratamientoDatos",tratamientoDatos);
        llamarPqrdIdentificacionPasoUno.putExtra("politicasPrivacidad",politicasPrivacidad);
        //FIN valores paso1
        startActivity(llamarPqrdIdentificacionPasoUno);
        // Finishing after startActivity ends this screen instead of leaving it under the first
        // identification screen.
        finish();
    }

}
