/*
 * Shows a dialog offering an anonymous or an identified complaint and reports the choice to the
 * host activity. onAttach casts the host to the nested listener, and each button passes the
 * habeas-data link text with a type code, "2" anonymous or "1" identified; the dialog is closed
 * only by its close icon.
 */
package com.jalbetro.alcaldiadetocancipa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

public class ModalPqrd extends AppCompatDialogFragment {

    private Button btnPqrdAnonima;
    private Button btnPqrdIdentificacion;
    private ImageView ivCerrarPqrd;
    private TextView tvLinkHabeasData;
    private TextView tvCerrarModalPqrd;

    /**
     * Set in onAttach; the button handlers depend on it, since onAttach runs before
     * onCreateDialog.
     */
    private ExampleDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_pqrd, null);

        btnPqrdAnonima = view.findViewById(R.id.btnPqrdAnonima);
        btnPqrdIdentificacion = view.findViewById(R.id.btnPqrdIdentificacion);
        ivCerrarPqrd = view.findViewById(R.id.ivCerrarPqrd);


        builder.setView(view);


        btnPqrdAnonima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the view here works because the click can only happen after
                // onCreateDialog has assigned tvLinkHabeasData below.
                String link = tvLinkHabeasData.getText().toString();
                String tipos_atencion = "2";
                listener.applyTexts(link,tipos_atencion);
            }
        });

        btnPqrdIdentificacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = tvLinkHabeasData.getText().toString();
                String tipos_atencion = "1";
                listener.applyTexts(link,tipos_atencion);
            }
        });

        ivCerrarPqrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvLinkHabeasData = view.findViewById(R.id.tvLinkHabeasData);

        return builder.create();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement this nested interface fails at attach time, with the
            // host's class name in the message.
            listener = (ExampleDialogListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement ExampleDialogListener");
        }
    }

    /**
     * This interface is separate from ExampleDialog's and has a two-argument applyTexts.
     */
    public interface ExampleDialogListener {
        void applyTexts(String link, String tipos_atencion);
    }
}
