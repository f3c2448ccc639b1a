package com.jalbetro.alcaldiadetocancipa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start screen (the launcher). Its button opens the home screen, MainActivity, whose back key
 * returns here.
 */
public class Inicial extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicial);
    }

    public void Ingresar(View view) {
        startActivity(new Intent(this, MainActivity.class));
    }
}
