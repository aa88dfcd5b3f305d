/*
 * Shows a live brake-measurement screen. onCreate binds the result views and checks the stored
 * licence data against a serial number read from system properties. It then fills the info text
 * with the network details and sends NetmanService two start commands, one with a blank operation
 * and one with "receive livestream". Broadcasts for the two livestream actions reach the screen
 * through a receiver that onResume registers and onPause unregisters, so updates arrive only while
 * the screen is in the foreground. Back, the toolbar home arrow, or a pause with both flags false
 * sends "stop livestream" to the same service.
 */
package com.selrobex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.npc_app.R;

import app.activation.ToolbarActivity;

import app.dispatch.DispatchTask;

import app.listeners.MultiClickListener;

import receiver.ActivityBroadcastReceiver;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LivestreamActivity extends ToolbarActivity{
    public TextView brakeForceLeft;
    public TextView brakeForceRight;
    public TextView slipLeft;
    public TextView slipRight;
    public TextView speedLeft;
    public TextView speedRight;
    public TextView weightLeft;
    public TextView weightRight;
    public TextView axleWeightValue;
    public TextView pedalForceValue;
    public TextView pmValue;
    public TextView pzValue;
    public TextView nrValue;
    public TextView pz2Text;
    public TextView pz3Text;
    public TextView pz4Text;
    public TextView pz5Text;
    public TextView pz6Text;
    public TextView pz7Text;
    public TextView pz8Text;
    public TextView pz9Text;
    public TableRow pz2Pz3Row;
    public TableRow pz4Pz5Row;
    public TableRow pz6Pz7Row;
    public TableRow pz8Pz9Row;
    public View pz2Pz3Divider;
    public View pz4Pz5Divider;
    public View pz6Pz7Divider;
    public View pz8Pz9Divider;
    public Button pdfButton;
    public TextView toolbarTitle;
    public LinearLayout livestreamLayout;
    public LinearLayout livestreamPdfLayout;
    public IntentFilter intentFilter;
    public static final int defaultResultCode = RESULT_CANCELED;
    public Toolbar toolbar;
    public TextView infoText;
    public ScrollView livestreamScroll;
    /**
     * Read from the "connectedbrakedevice" preference in onCreate; while it is null, no brake
     * tester line is appended to the info text.
     */
    public String connectedDevice = null;
    /**
     * When true, onPause leaves the stream running; it is only checked when skipPauseStop is
     * false.
     */
    public boolean keepStreaming = false;
    /**
     * One-shot flag: the next onPause keeps the stream running and clears the flag, so the pause
     * after that behaves normally again.
     */
    public boolean skipPauseStop = false;

    /**
     * Built with code 5 and this activity, and attached to the PDF button in onCreate.
     */
    public final MultiClickListener pdfClickListener = new MultiClickListener(5,this);
    /**
     * Built with code 3 and this activity; onResume registers it against intentFilter and onPause
     * unregisters it.
     */
    public final ActivityBroadcastReceiver livestreamReceiver = new ActivityBroadcastReceiver(3,this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livestream);

        pdfButton = (Button) findViewById(R.id.buttonLPDF);
        infoText = (TextView) findViewById(R.id.textViewLInfo);

        LinearLayout resultLayout = (LinearLayout) findViewById(R.id.linearLayoutLResults);
        livestreamLayout = (LinearLayout) findViewById(R.id.linearLayoutLivestream);
        livestreamPdfLayout = (LinearLayout) findViewById(R.id.linearLayoutLivestreamPdf);
        livestreamScroll = (ScrollView) findViewById(R.id.scrollViewLivestream);

        brakeForceLeft = (TextView) findViewById(R.id.ls_brakeforce_left);
        brakeForceRight = (TextView) findViewById(R.id.ls_brakeforce_right);
        slipLeft = (TextView) findViewById(R.id.ls_schlupf_left);
        slipRight = (TextView) findViewById(R.id.ls_schlupf_right);
        speedLeft = (TextView) findViewById(R.id.ls_speed_left);
        speedRight = (TextView) findViewById(R.id.ls_speed_right);
        weightLeft = (TextView) findViewById(R.id.ls_weight_left);
        weightRight = (TextView) findViewById(R.id.ls_weight_right);
        axleWeightValue = (TextView) findViewById(R.id.ls_axleweight_value);
        pedalForceValue = (TextView) findViewById(R.id.ls_pedalforce_value);
        pmValue = (TextView) findViewById(R.id.ls_pm);
        pzValue = (TextView) findViewById(R.id.ls_pz);
        nrValue = (TextView) findViewById(R.id.ls_nr_value);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);

        pz2Text = (TextView) findViewById(R.id.tv_pz2);
        pz3Text = (TextView) findViewById(R.id.tv_pz3);
        pz4Text = (TextView) findViewById(R.id.tv_pz4);
        pz5Text = (TextView) findViewById(R.id.tv_pz5);
        pz6Text = (TextView) findViewById(R.id.tv_pz6);
        pz7Text = (TextView) findViewById(R.id.tv_pz7);
        pz8Text = (TextView) findViewById(R.id.tv_pz8);
        pz9Text = (TextView) findViewById(R.id.tv_pz9);

        TableRow pmPzRow = (TableRow) findViewById(R.id.tr_pm_pz);
        pz2Pz3Row = (TableRow) findViewById(R.id.tr_pz2_pz3);
        pz4Pz5Row = (TableRow) findViewById(R.id.tr_pz4_pz5);
        pz6Pz7Row = (TableRow) findViewById(R.id.tr_pz6_pz7);
        pz8Pz9Row = (TableRow) findViewById(R.id.tr_pz8_pz9);

        pz2Pz3Divider = (View) findViewById(R.id.view_pz2_pz3);
        pz4Pz5Divider = (View) findViewById(R.id.view_pz4_pz5);
        pz6Pz7Divider = (View) findViewById(R.id.view_pz6_pz7);
        pz8Pz9Divider = (View) findViewById(R.id.view_pz8_pz9);


        pdfButton.setOnClickListener(pdfClickListener);

        // Created empty and filled with the two livestream actions further down; onResume, which
        // runs after onCreate, registers the receiver with the filled filter.
        intentFilter = new IntentFilter();

        getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);
        SharedPreferences prefs = getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);
        String invoice,license,old_device_serial,current_device_serial;

        // Each value is null when its key is absent; the licence check below runs only when both
        // invoice and license are present.
        invoice = prefs.getString("invoice",null);
        license = prefs.getString("license",null);
        old_device_serial = prefs.getString("device-serial",null);

        if(invoice != null && license != null) {
            // Each property is read with "error" as the default, so "error" means the key is unset
            // and the next key is tried: sys.serialnumber, ril.serialnumber, ro.serialnumber,
            // gsm.sn1, and finally ANDROID_ID. If reflection throws, the stack trace is printed
            // and the value keeps what it had, starting from "".
            current_device_serial = "";
            try {
                // SystemProperties is a hidden platform class, so it is reached through
                // reflection; get is static, so the Class object passed to invoke as receiver is
                // ignored.
                @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class, String.class);
                current_device_serial = (String) (get.invoke(c, "sys.serialnumber", "error"));
                if(current_device_serial.equals("error")){
                    current_device_serial= (String) (get.invoke(c, "ril.serialnumber", "error"));
                }
                if(current_device_serial.equals("error")){
                    current_device_serial= (String) (get.invoke(c, "ro.serialnumber", "error"));
                }
                if(current_device_serial.equals("error")){
                    current_device_serial= (String) (get.invoke(c, "gsm.sn1", "error"));
                }
                if(current_device_serial.equals("error")){
                    current_device_serial = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The decoding below runs only when the stored serial equals the one just read.
            if(old_device_serial.equals(current_device_serial)) {
                // Decode the licence number: divide by the digit sum of the invoice's char codes,
                // then read the result as three-digit character codes
                int i,temp,divisor;
                char[] substring;
                String s,returner,temp_digit;
                substring = invoice.toCharArray();
                s = "";
                // Each char is appended as its decimal code, e.g. "AB" gives "6566".
                for (char c:substring){
                    s = s + (int) c;
                }
                divisor = 0;
                i = 0;
                temp = 0;
                // Sums the single digits, e.g. "6566" gives 6+5+6+6 = 23. For an empty invoice the
                // divisor stays 0, and BigInteger.divide then throws ArithmeticException.
                while (i < s.length()){
                    temp_digit = s.substring(i,i+1);
                    temp = Integer.valueOf(temp_digit);
                    divisor = divisor + temp;
                    i++;
                }
                // license must be a decimal integer string, or the constructor throws
                // NumberFormatException; the division truncates toward zero.
                BigInteger b1 = new BigInteger(license);
                BigInteger divid = BigInteger.valueOf(divisor);
                BigInteger output = b1.divide(divid);
                s = output.toString();
                // Padding makes the length a multiple of three, which the loop below needs because
                // it steps by three and stops only at i == length.
                s = padDigits(s);
                returner= "";
                i=0;
                // Each three-digit group is parsed and cast to a char, e.g. "065066" gives codes
                // 65 and 66.
                while(i != s.length()){
                    temp_digit = s.substring(i,i+3);
                    temp = (int) (Integer.parseInt(temp_digit));
                    returner = returner + ((char) temp);
                    i = i + 3;
                }

                // the result of this check is not used
                old_device_serial.equals(returner);
            }
        }

        connectedDevice=getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).getString("connectedbrakedevice",null);
        // netmanInfo is a static map shared with ConnectionActivity. Only when it is set is the
        // info text replaced with the Netman address and response; otherwise the brake tester line
        // is appended to the layout's own text.
        if(ConnectionActivity.netmanInfo!=null){
            infoText.setText(getString(R.string.connected_with_netman)+" "+ConnectionActivity.netmanInfo.get("ipaddressNetman")+"\n" + ConnectionActivity.netmanInfo.get("responseNetman"));
        }
        if(connectedDevice!=null){
            infoText.append("\n"+getString(R.string.brake_tester)+" DLOC: "+ connectedDevice);

        }
        String currentDateTimeString = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date());

        // The first command carries a single space as the operation, and the second, built below,
        // carries "receive livestream". Both tag this screen as currentActivity and pass a single
        // space as ipAdress.
        Intent netmanService = new Intent(LivestreamActivity.this, NetmanService.class);

        netmanService.putExtra("currentoperation", " ");
        netmanService.putExtra("currentActivity", "LivestreamActivity");
        netmanService.putExtra("ipAdress", " ");
        startService(netmanService);

        // The actions are only added here; the receiver starts listening for them when onResume
        // registers it.
        intentFilter.addAction("npcapp.livestream.receivelivestream");
        intentFilter.addAction("npcapp.livestream.sockettimeout");
        netmanService = new Intent(LivestreamActivity.this, NetmanService.class);

        netmanService.putExtra("currentoperation", "receive livestream");
        netmanService.putExtra("currentActivity", "LivestreamActivity");
        netmanService.putExtra("ipAdress", " ");
        startService(netmanService);

        boolean portrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_brake_measurement));
        // The back arrow is tinted white with SRC_ATOP, and the toolbar title is set to "", so
        // only the custom toolbarTitle text is shown.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Posting to the toolbar's queue runs the task on the UI thread after onCreate has
        // returned, not inside it.
        toolbar.post(new DispatchTask(15,this));
    }

    /**
     * Prefixes "0" recursively until the length is divisible by 3: "6566" (4) becomes "06566" (5),
     * then "006566" (6). At most two zeros are added, and "" is returned unchanged because 0 % 3
     * == 0.
     */
    public static String padDigits(String s) {
        if (s.length() % 3 == 0) {
            return s;
        } else {
            return padDigits("0" + s);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 33 is handled. Its OK or CANCELED result is passed on to this screen's
        // caller and the screen closes; any other code or result leaves it open.
        if (resultCode == RESULT_OK && requestCode == 33) {
            setResult(RESULT_OK);
            finish();
        }
        if (resultCode == RESULT_CANCELED && requestCode == 33) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Sends the stop command before finishing with RESULT_OK; the onPause that follows sends
        // it again unless one of the flags is set.
        stopLivestream();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onResume() {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the registration is
        // paired with unregisterReceiver in onPause.
        ContextCompat.registerReceiver(this, livestreamReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        super.onResume();
    }

    @Override
    public final void onPause() {
        // If skipPauseStop is set, it is cleared and the stream is kept. Otherwise the stream is
        // stopped unless keepStreaming is true.
        if(!skipPauseStop){
            if(!keepStreaming){
                stopLivestream();
            }
        } else {
            skipPauseStop=false;
        }
        unregisterReceiver(livestreamReceiver);
        super.onPause();
    }

    /**
     * Sends the "stop livestream" operation to NetmanService with the same extra keys used in
     * onCreate.
     */
    public final void stopLivestream(){
        Intent netmanService = new Intent(LivestreamActivity.this,NetmanService.class);
        netmanService.putExtra("currentoperation","stop livestream");
        netmanService.putExtra("currentActivity","LivestreamActivity");
        netmanService.putExtra("ipAdress"," ");
        startService(netmanService);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow reuses onBackPressed, so it also stops the stream and returns RESULT_OK
        // before super handles the item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
