package com.jalbetro.alcaldiadetocancipa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stub.ServidorApi;

/** Starts the replacement server of stubs/servidor for each test and points the app's settings at it. */
public abstract class ConServidorApi {

    ServidorApi servidor;

    @Before
    public void iniciarServidor() throws Exception {
        servidor = new ServidorApi(0, Paths.get("stubs/servidor/datos.tsv"));
        System.setProperty("alcaldia.api.contribuyente", "http://127.0.0.1:" + servidor.puerto() + "/");
        System.setProperty("alcaldia.api.pqrd", "http://127.0.0.1:" + servidor.puerto() + "/ApiTramites/");
    }

    @After
    public void detenerServidor() {
        servidor.detener();
        System.clearProperty("alcaldia.api.contribuyente");
        System.clearProperty("alcaldia.api.pqrd");
    }

    /** Runs the main looper until the background work the condition waits for is done. */
    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        long limite = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The activity that the given one started, created as the app would. */
    static <T extends Activity> T siguiente(Activity actual, Class<T> clase) {
        Intent intent = shadowOf(actual).getNextStartedActivity();
        org.junit.Assert.assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup().get();
    }
}
