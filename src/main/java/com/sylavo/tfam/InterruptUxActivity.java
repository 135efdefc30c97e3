/*
 * Full-screen notice opened by FammApiBroadcastReceiver when the API server interrupts the app. It
 * shows a title and a message taken from intent extras, and falls back to built-in strings when an
 * extra is null or empty.
 */
package com.sylavo.tfam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class InterruptUxActivity extends AppCompatActivity {

    public static Intent createInterruptUxIntent(Context context, String title, String message) {
        Intent interruptIntent = new Intent(context, InterruptUxActivity.class);
        interruptIntent.putExtra("title", title);
        interruptIntent.putExtra("message", message);
        return interruptIntent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interrupt_ux);

        TextView toolbar_title = findViewById(R.id.toolbar_title);
        TextView main_text = findViewById(R.id.main_text);

        final String title = getIntent().getStringExtra("title");
        final String message = getIntent().getStringExtra("message");

        // Each text falls back on its own: an intent without extras shows both defaults, and one
        // with only a message shows the default title above that message.
        if (!TextUtils.isEmpty(title))
            toolbar_title.setText(title);
        else
            toolbar_title.setText(R.string.krajee_warning_title);

        if (!TextUtils.isEmpty(message))
            main_text.setText(message);
        else
            main_text.setText(R.string.krajee_warning_msg);
    }
}
