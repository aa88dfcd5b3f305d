/*
 * Shows an activation screen that checks a locally stored license against this device's serial and
 * talks to an activation server. onCreate binds the views, runs checkActivation to put the screen
 * into its activated or not-activated state, makes sure a persistent device UUID exists, then
 * builds and posts a request. The invoice, device serial and license come from one shared
 * preferences file, and readDeviceSerial caches the first serial it finds there. Request fields
 * pass through encodeSecure, a per-digit modular exponentiation that decodeSecure reverses.
 */
package com.selrobex;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.npc_app.R;

import app.dispatch.ActionRunner;
import app.dispatch.DispatchTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.activation.ActivationClickListener;
import base.DeviceIdentity;
import app.activation.MenuItemClickListener;
import app.activation.ToolbarActivity;

public class ActivationActivity extends ToolbarActivity {
   /**
    * Bound to the main looper, so anything posted here, such as the error handling in postRequest,
    * runs on the UI thread.
    */
   public static final Handler MAIN_HANDLER;
   public Button activateButton;
   /**
    * Set by checkActivation: true only when the stored license divides back to the stored device
    * serial.
    */
   public Boolean activated;
   public final ActivationClickListener activateClickListener;
   public ConnectivityManager connectivityManager;
   public EditText invoiceInput;
   public EditText productKeyInput;
   public TextView productKeyLabel;
   public final MenuItemClickListener menuClickListener;
   public TextView infoText;
   public final ActivationClickListener resetClickListener;
   public Button resetButton;
   public Toolbar toolbar;
   public TextView toolbarTitle;
   public TextView titleText;

   /**
    * The activate and reset buttons get the same listener class built with different second
    * arguments, 0 and 1; the popup menu gets its own listener.
    */
   public ActivationActivity() {
      this.activated = false;
      this.menuClickListener = new MenuItemClickListener(this, 0);
      this.activateClickListener = new ActivationClickListener(this, 0);
      this.resetClickListener = new ActivationClickListener(this, 1);
   }

   /**
    * The screen switches to activated only if the stored serial equals readDeviceSerial() and the
    * license divides back to that serial; every other case, including a missing invoice or
    * license, falls through to the not-activated layout.
    */
   public final void checkActivation() {
      SharedPreferences prefs = this.getSharedPreferences("NPCAppPrefs", 0);
      String invoice = prefs.getString("invoice", (String)null);
      String deviceSerial = prefs.getString("device-serial", (String)null);
      String license = prefs.getString("license", (String)null);
      if (invoice != null) {
         this.invoiceInput.setText(invoice);
      }

      // Example: invoice "AB" gives codes "6566" and digit sum 6+5+6+6 = 23, so a serial "A" (code
      // 65) needs the license 65 × 23 = 1495.
      if (invoice != null && license != null && deviceSerial.equals(this.readDeviceSerial())) {
         // The license is the serial's 3-digit character codes multiplied by the
         // digit sum of the invoice's character codes
         char[] invoiceChars = invoice.toCharArray();
         int length = invoiceChars.length;
         String decodedSerial = "";
         String invoiceCodes = "";
         for (int index = 0; index < length; index++) {
            // Codes are joined without padding, so 'A' adds "65" while a code of 100 or more adds
            // three digits.
            invoiceCodes = invoiceCodes + (int)invoiceChars[index];
         }

         int digitSum = 0;
         int next;
         for (int pos = 0; pos < invoiceCodes.length(); pos = next) {
            next = pos + 1;
            digitSum += Integer.valueOf(invoiceCodes.substring(pos, next)).intValue();
         }

         // BigInteger drops leading zeros, so padToTriple restores them: 1495 / 23 = 65 becomes
         // "065", which the loop below turns back into 'A'.
         String serialCodes = padToTriple(new BigInteger(license).divide(BigInteger.valueOf(digitSum)).toString());
         int end;
         for (int pos = 0; pos != serialCodes.length(); pos = end) {
            end = pos + 3;
            decodedSerial = decodedSerial + (char)Integer.parseInt(serialCodes.substring(pos, end));
         }

         if (deviceSerial.equals(decodedSerial)) {
            // Visibility 8 hides the product key field and label, and the button becomes a red
            // deactivate button.
            this.invoiceInput.setEnabled(false);
            this.productKeyInput.setVisibility(8);
            this.productKeyLabel.setVisibility(8);
            this.titleText.setText(R.string.app_is_activated);
            this.activateButton.setText(this.getString(R.string.activation_button_deactivate));
            this.activateButton.setBackground(this.getDrawable(R.drawable.btn_rn_red));
            this.activated = true;
            return;
         }
      }

      // Visibility 0 shows the product key inputs again, and the reset button is hidden in this
      // state.
      this.productKeyInput.setVisibility(0);
      this.productKeyLabel.setVisibility(0);
      this.infoText.setText(this.getString(R.string.activation_not_activated));
      this.activateButton.setText(this.getString(R.string.activation_button_activate));
      this.activateButton.setBackground(this.getDrawable(R.drawable.btn_rn_green));
      this.resetButton.setVisibility(8);
      this.titleText.setText(R.string.app_is_deactivated);
      this.activated = false;
   }

   // Reverses encodeSecure: each 3-digit block decrypts to one decimal digit,
   // and every three digits form a character code
   public static String decodeSecure(String encoded) {
      // The encoded length must be a multiple of 3, and the decrypted digits must also come to a
      // multiple of 3. encodeSecure output, nine characters per input character, meets both; other
      // input makes substring run past the end and throw.
      String result = "";
      String digits = "";
      int next;
      for (int pos = 0; pos < encoded.length(); pos = next) {
         next = pos + 3;
         // Exponent 17 undoes encodeSecure's exponent 13 for each digit because 13 × 17 = 221
         // leaves remainder 1 modulo 220 = 10 × 22, with 253 = 11 × 23. Each decrypted value is a
         // single digit and is appended unpadded.
         digits = digits + BigInteger.valueOf(Integer.parseInt(encoded.substring(pos, next)))
                 .modPow(BigInteger.valueOf(17L), BigInteger.valueOf(253L));
      }

      int end;
      for (int pos = 0; pos < digits.length(); pos = end) {
         end = pos + 3;
         result = result + (char)Integer.parseInt(digits.substring(pos, end));
      }

      Log.d("Test123", "DecodeFromSecureString: ".concat(result));
      return result;
   }

   // Writes each character as a 3-digit code and encrypts every digit into a 3-digit block
   public static String encodeSecure(String plain) {
      // Example: 'A' is code 65, padded to "065", and digit 0 encrypts to 0 and is written "000";
      // every character therefore yields nine output digits.
      String result = "";
      for (char ch : plain.toCharArray()) {
         // Prepending "000" and cutting off as many characters as the code has leaves three
         // digits: "00065".substring(2) is "065".
         String code = ("000" + String.valueOf((int)ch)).substring(String.valueOf((int)ch).length());
         int next;
         for (int pos = 0; pos < code.length(); pos = next) {
            next = pos + 1;
            BigInteger encrypted = BigInteger.valueOf(Integer.valueOf(code.substring(pos, next)).intValue())
                    .modPow(BigInteger.valueOf(13L), BigInteger.valueOf(253L));
            // The same padding keeps each encrypted value, always below 253, at exactly three
            // digits.
            result = result.concat("000".concat(String.valueOf(encrypted)).substring(String.valueOf(encrypted).length()));
         }
      }

      return result;
   }

   /**
    * Prepends zeros one at a time until the length is a multiple of 3, so "1234" becomes "001234";
    * an empty string is returned unchanged.
    */
   public static String padToTriple(String value) {
      return value.length() % 3 == 0 ? value : padToTriple("0".concat(value));
   }

   public static void writeJson(HttpURLConnection connection, JSONObject body) throws IOException {
      // The connection must have setDoOutput(true) before getOutputStream is called; the body is
      // written as UTF-8, then writer and stream are flushed and closed.
      OutputStream outputStream = connection.getOutputStream();
      BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
      writer.write(body.toString());
      // Only the body's key names are logged, not its values.
      Log.i(ActivationActivity.class.toString(), "" + body.names());
      writer.flush();
      writer.close();
      outputStream.close();
   }

   @Override
   public final void onBackPressed() {
      // -1 is RESULT_OK, reported to the caller for both the back button and the toolbar home
      // arrow.
      this.setResult(-1);
      this.finish();
   }

   /**
    * Order matters: the views must be bound before checkActivation writes to them, and the device
    * UUID is settled before the request is built and posted.
    */
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_activation);
      this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
      this.toolbarTitle = (TextView)this.findViewById(R.id.toolbarTitle);
      this.activateButton = (Button)this.findViewById(R.id.buttonActivation);
      this.resetButton = (Button)this.findViewById(R.id.buttonActivationReset);
      this.invoiceInput = (EditText)this.findViewById(R.id.textViewInvoiceValue);
      this.productKeyLabel = (TextView)this.findViewById(R.id.textViewProductKey);
      this.productKeyInput = (EditText)this.findViewById(R.id.textViewProductKeyValue);
      this.infoText = (TextView)this.findViewById(R.id.textViewLInfo);
      this.titleText = (TextView)this.findViewById(R.id.activationTextViewTitle);
      this.activateButton.setOnClickListener(this.activateClickListener);
      this.resetButton.setOnClickListener(this.resetClickListener);
      this.checkActivation();
      // Soft input mode 2 keeps the keyboard hidden when the window gains focus.
      this.getWindow().setSoftInputMode(2);
      this.connectivityManager = (ConnectivityManager)this.getSystemService("connectivity");
      View currentFocus = this.getCurrentFocus();
      if (currentFocus != null) {
         ((InputMethodManager)this.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
      }

      // Checked again under the class lock so only one thread creates the shared UUID; once set,
      // it is reused for the rest of the process.
      if (DeviceIdentity.uuid == null) {
         synchronized (DeviceIdentity.class) {
            if (DeviceIdentity.uuid == null) {
               SharedPreferences idPrefs = this.getSharedPreferences("device_id.xml", 0);
               String storedId = idPrefs.getString("device_id", null);
               // A UUID stored by an earlier run wins, so the identity stays the same across
               // restarts.
               if (storedId != null) {
                  DeviceIdentity.uuid = UUID.fromString(storedId);
               } else {
                  String androidId = Settings.Secure.getString(this.getContentResolver(), "android_id");
                  try {
                     // One fixed Android ID value is not used; the telephony device ID is tried instead
                     if (!"9774d56d682e549c".equals(androidId)) {
                        // A name-based UUID from the ID's UTF-8 bytes, so the same Android ID
                        // always maps to the same UUID.
                        DeviceIdentity.uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                     } else {
                        String deviceId = ((TelephonyManager)this.getSystemService("phone")).getDeviceId();
                        // With no telephony device ID a random UUID is used, which stays stable
                        // only because it is stored below.
                        DeviceIdentity.uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"))
                                : UUID.randomUUID();
                     }
                  } catch (UnsupportedEncodingException e) {
                     throw new RuntimeException(e);
                  }
                  // commit writes synchronously, so the ID is saved before the request is built.
                  idPrefs.edit().putString("device_id", DeviceIdentity.uuid.toString()).commit();
               }
            }
         }
      }

      Log.d("ID_Test", "ID: " + DeviceIdentity.uuid);
      // The request is built and sent each time the screen is created, using whatever the product
      // key field holds at that moment.
      this.postRequest(this.buildRequest());
      this.toolbarTitle.setText(this.getResources().getString(R.string.title_activity_brake_measurement));
      Drawable backIcon = this.getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
      backIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
      this.toolbar.setTitle("");
      this.setSupportActionBar(this.toolbar);
      this.getSupportActionBar().setHomeAsUpIndicator(backIcon);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      // Posted to the toolbar, so the task runs later on the UI thread, after onCreate returns.
      this.toolbar.post(new DispatchTask(12, this));
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      // The toolbar home arrow acts like the back button; the item is still passed on to the
      // superclass.
      if (item.getItemId() == android.R.id.home) {
         this.onBackPressed();
      }

      return super.onOptionsItemSelected(item);
   }

   public void showMenu(View view) {
      PopupMenu menu = new PopupMenu(this, view);
      menu.setOnMenuItemClickListener(this.menuClickListener);
      menu.inflate(R.menu.activation_reset_options_menu);
      // The menu is inflated but not shown while both ConnectionActivity flags are set.
      if (ConnectionActivity.npcLiveStudioEnabled && ConnectionActivity.netmanReachable) {
         return;
      }

      menu.show();
   }

   /**
    * Every field is encoded with encodeSecure; a stored license switches the operation from
    * ACTIVATE to DEACTIVATE and is sent along as well.
    */
   public final JSONObject buildRequest() {
      JSONObject request = new JSONObject();
      SharedPreferences prefs = this.getSharedPreferences("NPCAppPrefs", 0);
      String invoice = prefs.getString("invoice", (String)null);
      if (invoice != null) {
         invoice = encodeSecure(invoice);
      }

      String deviceSerial = prefs.getString("device-serial", (String)null);
      if (deviceSerial != null) {
         deviceSerial = encodeSecure(deviceSerial);
      }

      String productKey = this.productKeyInput.getText().toString();
      // Whitespace is stripped first, so a key typed as "AB CD" is sent as "ABCD".
      productKey = encodeSecure(productKey.replaceAll("\\s+", ""));
      String license = prefs.getString("license", (String)null);
      String operation;
      if (license == null) {
         operation = "ACTIVATE";
      } else {
         operation = "DEACTIVATE";
      }

      String encodedOperation = encodeSecure(operation);

      try {
         request.put("operation", encodedOperation);
         // With org.json, putting a null value removes the key, so a missing invoice or serial is
         // simply absent from the request.
         request.put("invoice", invoice);
         request.put("device-serial", deviceSerial);
         request.put("product-key", productKey);
         if (license != null) {
            request.put("license", encodeSecure(license));
         }

         // decodeSecure needs non-null input, so the debug line is written only when both fields
         // exist.
         if (deviceSerial != null && invoice != null) {
            StringBuilder message = new StringBuilder("DataToSend: Operation: ");
            message.append(decodeSecure(encodedOperation));
            message.append(", Invoice: ");
            message.append(decodeSecure(invoice));
            message.append(", DeviceSerial: ");
            message.append(decodeSecure(deviceSerial));
            Log.d("Activation", message.toString());
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      Log.d("Parameter: ", "" + request.names());
      return request;
   }

   // Reads the serial number through the hidden SystemProperties API, falling back to
   // the Android ID; the first value found is cached in the preferences
   public final String readDeviceSerial() {
      // Stays empty if reflection fails before any value is read, and that empty value is then
      // cached like any other.
      String serial = "";
      SharedPreferences prefs = this.getSharedPreferences("NPCAppPrefs", 0);
      // A cached serial skips every lookup, so the value does not change once it is stored.
      if (prefs.getString("first-device-serial", (String)null) != null) {
         return prefs.getString("first-device-serial", (String)null);
      }

      try {
         Class propertiesClass = Class.forName("android.os.SystemProperties");
         Method getProperty = propertiesClass.getMethod("get", String.class, String.class);
         // The keys are tried in turn; "error" is the default the call returns for an absent
         // property, which moves on to the next key.
         serial = (String)getProperty.invoke(propertiesClass, "sys.serialnumber", "error");
         if (serial.equals("error")) {
            serial = (String)getProperty.invoke(propertiesClass, "ril.serialnumber", "error");
         }

         if (serial.equals("error")) {
            serial = (String)getProperty.invoke(propertiesClass, "ro.serialnumber", "error");
         }

         if (serial.equals("error")) {
            serial = (String)getProperty.invoke(propertiesClass, "gsm.sn1", "error");
         }

         if (serial.equals("error")) {
            serial = Settings.Secure.getString(this.getContentResolver(), "android_id");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      Log.d("ActivationActivity", "SerialNumber: " + serial);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("first-device-serial", serial);
      editor.commit();
      return serial;
   }

   /**
    * Returns the first line of a 200 response, an empty string for any other status, or null after
    * any exception.
    */
   public final String postRequest(JSONObject request) {
      try {
         HttpURLConnection connection = (HttpURLConnection)(new URL("http://activation.example/android")).openConnection();
         connection.setRequestMethod("POST");
         connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
         connection.setConnectTimeout(10000);
         // Android's HTTP stack allows the POST body without it, the JVM's does not
         connection.setDoOutput(true);
         writeJson(connection, request);
         // getOutputStream in writeJson has already opened the connection; getResponseCode then
         // reads the status.
         connection.connect();
         if (connection.getResponseCode() == 200) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuffer buffer = new StringBuffer("");
            String line = reader.readLine();
            // Only the first line of the body is read.
            if (line != null) {
               buffer.append(line);
            }

            reader.close();
            String response = buffer.toString();
            // Fails with an exception if the response is not valid JSON
            new JSONObject(response);
            return response;
         } else {
            return "";
         }
      } catch (Exception e) {
         // An ActionRunner holding this activity and the exception is posted through MAIN_HANDLER,
         // so it runs on the UI thread.
         MAIN_HANDLER.post(new ActionRunner(this, e, 7, false));
         return null;
      }
   }

   static {
      MAIN_HANDLER = new Handler(Looper.getMainLooper());
   }
}
