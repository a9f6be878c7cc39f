/*
 * Shows an error screen in the saved app language, with its description text taken from the
 * launching intent's "error" extra.
 */
package com.garnenor.filmity.activities;

import android.app.Activity;
import android.os.Bundle;

import com.garnenor.filmity.databinding.ActivityErrorScreenBinding;
import com.garnenor.filmity.util.AppUtil;

public class ErrorScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtil.setLanguage(this);

        binding = ActivityErrorScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // If the intent carries no "error" extra, getStringExtra returns null and the description
        // is shown empty.
        binding.description.setText(getIntent().getStringExtra("error"));
    }

    ActivityErrorScreenBinding binding;

}
