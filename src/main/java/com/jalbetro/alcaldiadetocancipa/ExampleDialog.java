/*
 * Shows a registration form as an AlertDialog and forwards what was typed to the host activity.
 * onAttach runs before onCreateDialog, so the host is cast to ExampleDialogListener first.
 * onCreateDialog then inflates the form, keeps references to its eight inputs and wires the accept
 * button, whose click reads them all and calls applyTexts once.
 */
package com.jalbetro.alcaldiadetocancipa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Citizen registration dialog. Its accept button hands the typed values to the listener (the
 * activity), which validates them; the policy boxes are passed as "true" or "false".
 */
public class ExampleDialog extends AppCompatDialogFragment {

    private EditText etUsername;
    private EditText etNombre;
    private EditText etTelefono;
    private EditText etEmail;
    private EditText etCodigo;
    private EditText etDireccion;
    private CheckBox cbTratamientoDatos;
    private CheckBox cbPoliticaPrivacidad;

    /**
     * Set in onAttach; the accept click calls it without a null check, so the host activity must
     * implement the interface.
     */
    private ExampleDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the builder's setView places the view into the
        // dialog's own container.
        View view = inflater.inflate(R.layout.layout_dialog, null);

        etUsername = view.findViewById(R.id.etUsername);
        etNombre = view.findViewById(R.id.etNombre);
        etTelefono = view.findViewById(R.id.etTelefono);
        etEmail = view.findViewById(R.id.etEmail);
        etCodigo = view.findViewById(R.id.etCodigo);
        etDireccion = view.findViewById(R.id.etDireccion);
        cbTratamientoDatos = view.findViewById(R.id.cbTratamientoDatos);
        cbPoliticaPrivacidad = view.findViewById(R.id.cbPoliticaPrivacidad);

        // The negative button has no listener, so Cancelar only closes the dialog and applyTexts
        // is never called.
        builder.setView(view)
                .setTitle("Registro de contribuyente")
                .setNegativeButton("Cancelar", null)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every argument is a String, so the compiler cannot catch a swap: the
                        // order here must match the parameter order of applyTexts. Text goes as
                        // typed and untrimmed, and an empty field arrives as an empty string.
                        listener.applyTexts(etUsername.getText().toString(), etNombre.getText().toString(),
                                etTelefono.getText().toString(), etEmail.getText().toString(),
                                etCodigo.getText().toString(), etDireccion.getText().toString(),
                                String.valueOf(cbTratamientoDatos.isChecked()),
                                String.valueOf(cbPoliticaPrivacidad.isChecked()));
                    }
                });

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here, when the dialog attaches,
            // rather than later at the first click.
            listener = (ExampleDialogListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement ExampleDialogListener");
        }
    }

    public interface ExampleDialogListener {
        void applyTexts(String username, String nombre, String telefono, String email, String codigo, String direccion, String tratamiento, String privacidad);
    }
}
