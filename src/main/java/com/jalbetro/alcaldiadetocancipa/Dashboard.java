package com.jalbetro.alcaldiadetocancipa;

/**
 * Dashboard page of the municipal portal, in the in-app web view of Canales.
 */
public class Dashboard extends Canales {

    static final String URL_DASHBOARD = "https://www.municipio.example/Paginas/Dashboard.aspx";

    @Override
    protected String urlCanal() {
        return URL_DASHBOARD;
    }
}
