package com.dorronor.waimai.mine.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The user's addresses; extra "is_mine". */
public class ReceiveAddressActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
