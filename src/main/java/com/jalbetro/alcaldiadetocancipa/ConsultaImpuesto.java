package com.jalbetro.alcaldiadetocancipa;

/**
 * Property tax (Predial) query page of the municipal portal, in the in-app web view of Canales.
 */
public class ConsultaImpuesto extends Canales {

    static final String URL_CONSULTA_IMPUESTO = "https://portal.municipio.example/Predial/ConsultaImpuesto.aspx";

    @Override
    protected String urlCanal() {
        return URL_CONSULTA_IMPUESTO;
    }
}
