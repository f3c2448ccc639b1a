/*
 * Hosts the main menu of tax, complaint and social-network buttons, and first gathers a citizen's
 * registration before a tax service opens. A tax button reads the "license" flag from shared
 * preferences: while it is true, ExampleDialog collects the data and calls applyTexts. applyTexts
 * validates the data, sends it in the background through Gel, clears the flag and opens the chosen
 * service. Gel logs in to the contributor API, posts the record with the returned token, and sets
 * the flag back to true if saving fails. onCreate also subscribes to a messaging topic, registers
 * a download-complete receiver, asks for storage permission and checks the store for an immediate
 * update.
 */
package com.jalbetro.alcaldiadetocancipa;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * ExampleDialog calls applyTexts on this activity through its listener interface once the user
 * submits the registration form.
 */
public class MainActivity extends AppCompatActivity implements ExampleDialog.ExampleDialogListener {


    ImageView ivFacebook;
    ImageView ivInstagram;
    ImageView ivPortal;
    ImageView ivTwitter;
    Calendar cal;
    TextView tvCopyright;
    /**
     * Holds the last value read from the "license" preference; true means the registration dialog
     * must be shown before a tax service opens.
     */
    boolean muestra;
    ExampleDialog exampleDialog = new ExampleDialog();
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    DownloadCompleteReceiver downloadCompleteReceiver = new DownloadCompleteReceiver();
    private String PREFS_KEY = "mispreferencias";

    //Manejo actualizacion app
    AppUpdateManager appUpdateManager;
    /**
     * Assigned by registerActivityResult in onCreate, which AndroidX requires to happen before the
     * activity is started; checkForAppUpdate launches the update flow through it.
     */
    ActivityResultLauncher<IntentSenderRequest> updateLauncher;
    private static final int REQUEST_UPDATE_CODE = 101;

    //Separar usuario por tipo de impuesto

    String IDImpuesto;

    private ImageView ivPredial;
    private ImageView ivIca;
    private ImageView ivPqrd;
    int impuesto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The topic is subscribed again on every creation of the activity.
        FirebaseMessaging.getInstance().subscribeToTopic("TramiAppTocancipa");

        // DownloadManager, another app, announces the downloads started from the web views
        IntentFilter filtroDescargas = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13 on, this overload takes an export flag; RECEIVER_EXPORTED lets the
        // system download service deliver the broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadCompleteReceiver, filtroDescargas, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadCompleteReceiver, filtroDescargas);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


        getSupportActionBar().hide();
        ivPredial = findViewById(R.id.ivPredial);
        ivIca = findViewById(R.id.ivIca);
        ivPqrd = findViewById(R.id.ivPqrd);
        ivFacebook = findViewById(R.id.ivFacebook);
        ivInstagram = findViewById(R.id.ivInstagram);
        ivPortal = findViewById(R.id.ivPortal);
        ivTwitter = findViewById(R.id.ivTwitter);
        tvCopyright = findViewById(R.id.tvCopyright);

        cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // The year comes from the device clock each time the activity is created.
        tvCopyright.setText("Copyright " + year);

        //Actualizacion app
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // The launcher must exist before checkForAppUpdate, since its success listener may call
        // updateLauncher.launch.
        this.registerActivityResult();
        isStoragePermissionGranted();
        checkForAppUpdate();

        // If a network is active but neither wifi nor mobile reports connected, neither branch
        // changes the buttons, so they keep the state the layout gave them.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            NetworkInfo redWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            NetworkInfo redDatos = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Devices without wifi or mobile radio return null for that network type
            boolean isConnectedWifi = redWifi != null && redWifi.isConnected();
            boolean isConnectedDatos = redDatos != null && redDatos.isConnected();


            // Wifi and mobile are checked separately, so either one being connected enables every
            // button.
            if (isConnectedWifi || isConnectedDatos) {
                ivPredial.setEnabled(true);
                ivIca.setEnabled(true);
                ivPqrd.setEnabled(true);
                ivFacebook.setEnabled(true);
                ivPortal.setEnabled(true);
                ivInstagram.setEnabled(true);
                ivTwitter.setEnabled(true);

            }
        } else {
            Toast.makeText(this, "No se detecta conexión a internet, revise su conexión e ingrese nuevamente", Toast.LENGTH_LONG).show();
            ivPredial.setEnabled(false);
            ivIca.setEnabled(false);
            ivPqrd.setEnabled(false);
            ivFacebook.setEnabled(false);
            ivPortal.setEnabled(false);
            ivInstagram.setEnabled(false);
            ivTwitter.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadCompleteReceiver);
        super.onDestroy();
    }

    /**
     * Stores the flag under "license"; commit writes synchronously, so the next getValuePreference
     * sees the new value.
     */
    public void saveValuePreference(Context context, Boolean muestra) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("license", muestra);
        editor.commit();
    }

    /**
     * Defaults to true, so on a fresh install the first tax tap shows the registration dialog.
     */
    public boolean getValuePreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        return prefs.getBoolean("license", true);

    }

    /**
     * With the flag true it opens the dialog and leaves navigation to applyTexts; with it false it
     * goes straight to ConsultaImpuesto.
     */
    public void Predial(View view) {

        IDImpuesto = "1";
        muestra = getValuePreference(getApplicationContext());

        if (muestra) {
            openDialog();
        } else {
            Intent intent = new Intent(this, ConsultaImpuesto.class);
            startActivity(intent);
        }


    }

    /**
     * Same gate as Predial, but the non-dialog path opens the ICA login page inside Canales.
     */
    public void Ica(View view) {
        muestra = getValuePreference(getApplicationContext());
        IDImpuesto = "2";
        if (muestra) {
            openDialog();

        } else {
            Intent intent = new Intent(this, Canales.class);
            intent.putExtra("urlCanal", "https://portal.municipio.example/Login.aspx?ReturnUrl=/");
            startActivity(intent);
        }

    }

    public void Pqrd(View view) {
        Intent intent = new Intent(this, Pqrd.class);
        startActivity(intent);
    }

    /**
     * Canales receives the page to load through the "urlCanal" extra.
     */
    public void Portal(View view) {
        Intent intent = new Intent(this, Canales.class);
        intent.putExtra("urlCanal", "http://www.municipio.example/Paginas/default.aspx");
        startActivity(intent);
    }

    /**
     * Unlike the other channels, this page opens in an outside app chosen by the system instead of
     * in Canales.
     */
    public void Facebook(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://www.facebook.com/MunicipioEjemplo/"));
        startActivity(intent);
    }

    public void Instagram(View view) {
        Intent intent = new Intent(this, Canales.class);
        intent.putExtra("urlCanal", "https://www.instagram.com/municipioejemplo/?hl=es-la");
        startActivity(intent);
    }

    public void Twitter(View view) {
        Intent intent = new Intent(this, Canales.class);
        intent.putExtra("urlCanal", "https://twitter.com/MunicipioEjemplo");
        startActivity(intent);
    }


    private boolean validarEmail(String email) {
        boolean resultado = false;

        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            resultado = true;
        }

        return resultado;
    }


    public void openDialog() {
        // A second tap while the dialog shows would add the same fragment again
        if (!exampleDialog.isAdded()) {
            exampleDialog.show(getSupportFragmentManager(), "example dialog");
        }

    }


    /**
     * Checks run in order, and the first failure shows a toast and returns before anything is sent
     * or saved. Example: a 5-digit phone passes the empty check, then fails the length-10 check.
     * The address argument and the "codigo" argument are not used here.
     */
    @Override
    public void applyTexts(String username, String nombre, String telefono, String email, String codigo, String direccion, String tratamiento, String privacidad) {

        // Emptiness is tested on the raw email and the pattern on the trimmed one, so "   " passes
        // the first test and fails the second.
        String correo = email.trim();

        if (username.length() == 0) {
            Toast.makeText(this, "No ingresaste número de documento, intenta nuevamente", Toast.LENGTH_LONG).show();
            return;
        }

        // A document number needs at least 4 characters; "123" is rejected and "1234" passes.
        if (username.length() > 0 && username.length() < 4) {
            Toast.makeText(this, "No ingresaste número de documento valido, intenta nuevamente", Toast.LENGTH_LONG).show();
            return;
        }

        if (nombre.length() == 0) {
            Toast.makeText(this, "No ingresaste nombre, intenta nuevamente", Toast.LENGTH_LONG).show();
            return;
        }

        // The document type is always "CC" here, so the mapping below always yields "1".
        String TipoDocumento = "CC";

        if (telefono.length() == 0) {
            Toast.makeText(this, "No ingresaste número de telefono, intenta nuevamente", Toast.LENGTH_LONG).show();
            return;
        }

        if (telefono.length() != 10 && telefono.length() != 0) {
            Toast.makeText(this, "No ingresaste número de telefono valido, intenta nuevamente", Toast.LENGTH_LONG).show();
            return;
        }

        if (email.length() == 0) {
            Toast.makeText(this, "No ingresaste correo electrónico, intenta nuevamente", Toast.LENGTH_LONG).show();
            return;
        }

        if (validarEmail(correo) == false) {
            Toast.makeText(this, "No ingresaste correo electrónico valido, intenta nuevamente", Toast.LENGTH_LONG).show();
            return;
        }

        // The dialog sends the two policy answers as strings, and only the exact text "false"
        // counts as refused.
        if(tratamiento.equals("false")){
            Toast.makeText(this,"Debes aceptar politica tratamiento de datos",Toast.LENGTH_LONG).show();
            return;
        }

        if(privacidad.equals("false")){
            Toast.makeText(this,"Debes aceptar politica privacidad",Toast.LENGTH_LONG).show();
            return;
        }


        try {
            if (TipoDocumento == "CC") {
                TipoDocumento = "1";
            } else if (TipoDocumento == "CE") {
                TipoDocumento = "3";
            } else if (TipoDocumento == "NIT") {
                TipoDocumento = "2";
            }

            // The order of these eleven strings must match the indexes Gel reads. The entity code
            // fills the slot Gel treats as the NIT, and the address slot is sent empty.
            new Gel().execute(TipoDocumento, username, "", "", "", "", nombre, Pqrd.CODIGO_ENTIDAD, correo, telefono, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // The flag is cleared at once, before Gel finishes; if saving fails, Gel.noGuardado sets
        // it back to true.
        muestra = getValuePreference(getApplicationContext());
        saveValuePreference(getApplicationContext(), false);


        // Navigation does not wait for the background save, so the service opens whether or not
        // the record is stored.
        if (IDImpuesto.equals("1")) {
            startActivity(new Intent(MainActivity.this, ConsultaImpuesto.class));
        } else if (IDImpuesto.equals("2")) {
            Intent intent = new Intent(this, Canales.class);
            intent.putExtra("urlCanal", "https://portal.municipio.example/Login.aspx?ReturnUrl=/");
            startActivity(intent);
        }

    }

    public void TratamientoDatos(View view) {
        Intent browser = new Intent(Intent.ACTION_VIEW);
        browser.setData(Uri.parse("https://www.municipio.example/nuestra-alcaldia/politicas/politicas-privacidad-derechos-autor-condiciones"));
        startActivity(browser);
    }

    public void PoliticaPrivacidad(View view) {
        Intent browser = new Intent(Intent.ACTION_VIEW);
        browser.setData(Uri.parse("https://www.municipio.example/nuestra-alcaldia/politicas/politicas-privacidad-derechos-autor-condiciones"));
        startActivity(browser);
    }

    public void Dashboard(View view) {
        Intent intent = new Intent(this, Dashboard.class);
        startActivity(intent);
    }

    /**
     * On API 23 and above, a missing permission triggers the system prompt with request code 1 and
     * returns false at once, before the user answers.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }



    public class DownloadCompleteReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){
                Toast.makeText(context, "Descarga Completada",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs on a background thread and makes two blocking calls in a row: a login that returns a
     * token, then a save of the contributor that uses that token.
     */
    public class Gel extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            // Index 0 must hold a numeric string such as "1", or parseInt throws before any
            // request is made.
            final int TipoId = Integer.parseInt(strings[0]);

            final String Identificacion = strings[1];

            final String CitacionPredial = strings[2];

            final String PermisoOcupacion = strings[3];

            final String Cedula = strings[4];

            final String Matricula = strings[5];

            final String Nombre = strings[6];

            final String Nit = strings[7];

            final String Correo = strings[8];

            final String Telefono = strings[9];

            final String Direccion = strings[10];

            // Each contact list holds a single entry, and the zeros fill the numeric fields of
            // those entries.
            com.jalbetro.alcaldiadetocancipa.Gel.DetalleContribuyente detalleContribuyente = new com.jalbetro.alcaldiadetocancipa.Gel.DetalleContribuyente(CitacionPredial, PermisoOcupacion, Cedula, Matricula, Nombre);
            com.jalbetro.alcaldiadetocancipa.Gel.Correo correoElectronico = new com.jalbetro.alcaldiadetocancipa.Gel.Correo(0, Correo);
            com.jalbetro.alcaldiadetocancipa.Gel.Telefono telefonoss = new com.jalbetro.alcaldiadetocancipa.Gel.Telefono(0, Telefono, 0);
            com.jalbetro.alcaldiadetocancipa.Gel.Direccion direccionLugar = new com.jalbetro.alcaldiadetocancipa.Gel.Direccion(0, Direccion, 0);
            ArrayList<com.jalbetro.alcaldiadetocancipa.Gel.Correo> correos = new ArrayList<com.jalbetro.alcaldiadetocancipa.Gel.Correo>();
            correos.add(correoElectronico);
            ArrayList<com.jalbetro.alcaldiadetocancipa.Gel.Telefono> telefonos = new ArrayList<com.jalbetro.alcaldiadetocancipa.Gel.Telefono>();
            telefonos.add(telefonoss);
            ArrayList<com.jalbetro.alcaldiadetocancipa.Gel.Direccion> direcciones = new ArrayList<com.jalbetro.alcaldiadetocancipa.Gel.Direccion>();
            direcciones.add(direccionLugar);

            com.jalbetro.alcaldiadetocancipa.Gel.Ciudadano ciudadano = new com.jalbetro.alcaldiadetocancipa.Gel.Ciudadano(TipoId, Identificacion, detalleContribuyente, Nit, "AppMovil-Demo", correos, telefonos, direcciones);

            // Each timeout is 60 seconds, so a stalled server can keep this task running for
            // minutes before noGuardado runs.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS).build();

            MediaType mediaType = MediaType.parse("application/json");

            RequestBody body = RequestBody.create(mediaType, "{" +
                    "  \"Username\": \"PredialApp\"," +
                    "  \"Password\": \"YOUR_API_PASSWORD\"" +
                    "}");

            Request request = new Request.Builder()
                    .url(Ajustes.urlApiContribuyente() + "api/Login/authenticate")
                    .method("POST", body)
                    .addHeader("Content-Type", "application/json")
                    .build();

            try {
                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    // The token comes back as a JSON string, so its quotes are stripped; a body of
                    // "\"abc\"" becomes abc for the Bearer header.
                    String token = response.body().string().replace("\"","");

                    Gson gson = new Gson();
                    String jsonCiudadano = gson.toJson(ciudadano);

                    OkHttpClient clientGuardar = new OkHttpClient().newBuilder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS).build();

                    MediaType mediaTypeGuardar = MediaType.parse("application/json");
                    RequestBody bodyGuardar = RequestBody.create(mediaTypeGuardar, jsonCiudadano);

                    Request requestGuardar = new Request.Builder()
                            .url(Ajustes.urlApiContribuyente() + "api/Contribuyente/GuardarContribuyente")
                            .method("POST", bodyGuardar)
                            .addHeader("Authorization", "Bearer " + token)
                            .addHeader("Content-Type", "application/json")
                            .build();
                    // try-with-resources closes the save response whether or not it succeeded.
                    try (Response responseGuardar = clientGuardar.newCall(requestGuardar).execute()) {
                        if (!responseGuardar.isSuccessful()) {
                            noGuardado();
                        }
                    }
                } else {
                    response.close();
                    noGuardado();
                }

            } catch (Exception e) {
                noGuardado();
            }
            // No onPostExecute is defined, so the return value goes unused.
            return null;
        }

        // The contributor was not saved: say so, and ask for the registration again on the next
        // tax button (applyTexts has already cleared the flag; this runs after it, on the UI thread)
        private void noGuardado() {
            runOnUiThread(() -> {
                saveValuePreference(getApplicationContext(), true);
                Toast.makeText(MainActivity.this, "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show();
            });
        }
    }

    private void checkForAppUpdate() {
        // Returns a task that checks for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(info -> {
            // Only an available update that allows the IMMEDIATE type starts the flow;
            // flexible-only updates are ignored.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    // Request the update.
                    appUpdateManager.startUpdateFlowForResult(

                            // Pass the intent that is returned by 'getAppUpdateInfo()'.
                            info,

                            // Or 'AppUpdateType.FLEXIBLE' for flexible updates.
                            AppUpdateType.IMMEDIATE,

                            // The launcher of registerActivityResult starts the update, so that
                            // its callback gets the result.
                            (intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options) ->
                                    updateLauncher.launch(new IntentSenderRequest.Builder(intentSender).build()),

                            // A request code; the result comes to the launcher's callback, not by this code.
                            REQUEST_UPDATE_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();

                }
            }
        });

        // A failed check is only logged, and the activity carries on.
        appUpdateInfoTask.addOnFailureListener(e -> {
            // Log error.
            Log.e("InAppUpdate", "Error checking for Update");
        });

    }

    private void registerActivityResult() {
        updateLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Any code other than RESULT_OK, including the user cancelling, is only
                        // logged; the app stays usable.
                        if(result.getResultCode() != RESULT_OK) {
                            Log.d("RESULT","Update flow failed! Result code: "+result.getResultCode());
                        }
                    }
                });
    }

    @Override
    public void onBackPressed(){
        // super is not called, so this activity stays in the back stack under Inicial instead of
        // finishing.
        startActivity(new Intent(MainActivity.this,Inicial.class));
    }
}
