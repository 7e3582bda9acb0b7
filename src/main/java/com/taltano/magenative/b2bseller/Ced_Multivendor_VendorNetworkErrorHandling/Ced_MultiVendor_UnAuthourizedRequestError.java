/*
 * Shows an error screen whose text comes from getMessageText, so a subclass changes the message by
 * overriding that one method. Its button restarts the app at the splash screen in a fresh task.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_VendorSplash;
import com.taltano.magenative.b2bseller.R;

/** Says that the request was not allowed for this vendor, with a button back to the start. */
public class Ced_MultiVendor_UnAuthourizedRequestError extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ced_multivendor_error_screen);
        ((TextView) findViewById(R.id.error_text)).setText(getMessageText());
        Button back = findViewById(R.id.error_button);
        back.setOnClickListener(v -> {
            Intent intent = new Intent(this, Ced_MultiVendor_VendorSplash.class);
            // CLEAR_TASK together with NEW_TASK removes every activity in the current task. Back
            // from the splash therefore cannot return to this screen or to the screens before it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    protected int getMessageText() {
        return R.string.unauthorized_request;
    }
}
