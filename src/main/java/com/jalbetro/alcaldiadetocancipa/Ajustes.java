package com.jalbetro.alcaldiadetocancipa;

/**
 * Addresses of the two web services the app calls, read in this one place. Each can be changed
 * with a system property (for example to point at the replacement server in stubs/servidor);
 * without it the address is the one the app has always used.
 */
public final class Ajustes {

    private Ajustes() {
    }

    /** Contributor API (login and GuardarContribuyente). */
    public static String urlApiContribuyente() {
        return System.getProperty("alcaldia.api.contribuyente", "http://203.0.113.10:9892/");
    }

    /** PQRD service (the lists of the form and GuardarPQRDIdentificacion). */
    public static String urlApiPqrd() {
        return System.getProperty("alcaldia.api.pqrd", "https://servicios.example/ApiTramites/");
    }
}
