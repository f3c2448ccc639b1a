package com.jalbetro.alcaldiadetocancipa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * PQRD screen (petitions, complaints, claims and reports). Its button opens ModalPqrd, where the
 * user chooses an identified (tipos_atencion "1") or an anonymous ("2") request; both start step
 * one of the form for this municipality's entity.
 */
public class Pqrd extends AppCompatActivity implements ModalPqrd.ExampleDialogListener {

    /** NIT of the municipality, the entity whose lists and requests the PQRD service handles. */
    static final String CODIGO_ENTIDAD = "899999428";

    ModalPqrd modalPqrd = new ModalPqrd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pqrd);
    }

    public void AbrirModalPqrd(View view) {
        modalPqrd.show(getSupportFragmentManager(), "modal pqrd");
    }

    @Override
    public void applyTexts(String link, String tipos_atencion) {
        modalPqrd.dismiss();
        Intent llamarPqrdIdentificacion = new Intent(this, PqrdIdentificacion.class);
        llamarPqrdIdentificacion.putExtra("CodigoEntidad", CODIGO_ENTIDAD);
        llamarPqrdIdentificacion.putExtra("tipos_atencion", tipos_atencion);
        startActivity(llamarPqrdIdentificacion);
    }
}
