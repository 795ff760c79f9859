package com.dorronor.common.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The login screen (Utils.getLoginIntent): hosts the login navigation graph. */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
