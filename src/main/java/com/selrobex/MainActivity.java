/*
 * Entry screen with a data-protection checkbox, a linked text and a main button. When the
 * "data-protection-accepted" preference is already true, onCreate starts ConnectionActivity at
 * once with request code 0, and any result for that request closes this screen as well.
 */
package com.selrobex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.npc_app.R;

import app.activation.CheckedChangeListener;
import app.activation.ToolbarActivity;

import app.listeners.MultiClickListener;

public class MainActivity extends ToolbarActivity {
    public Button mainButton;
    public CheckBox dataProtectionCheckBox;
    public boolean dataProtectionAccepted = false;
    /**
     * Built with code 6 and this activity, and attached to the main button in onCreate.
     */
    public final MultiClickListener mainClickListener = new MultiClickListener(6,this);

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 0, whatever its result code, finishes this screen.
        if (requestCode == 0) {
                finish();
            }
        }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mainButton = (Button) findViewById(R.id.buttonMainButton);
        dataProtectionCheckBox =(CheckBox) findViewById(R.id.checkBoxDataProtection);
        TextView dataProtectionText = (TextView) findViewById(R.id.textViewDataProtection);
        // LinkMovementMethod makes the links in the data-protection text clickable.
        dataProtectionText.setMovementMethod(LinkMovementMethod.getInstance());

        dataProtectionCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

        mainButton.setOnClickListener(mainClickListener);

        SharedPreferences preferences = getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);
        boolean data_protection_accepted = preferences.getBoolean("data-protection-accepted", false);
        if(data_protection_accepted) {
            final Intent checkActivity = new Intent(MainActivity.this, ConnectionActivity.class);
            startActivityForResult(checkActivity,0 );
        }
    }
}
