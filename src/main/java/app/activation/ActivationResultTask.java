/*
 * Runs the activation or deactivation request off the UI thread and applies the server's answer to
 * the ActivationActivity screen. doInBackground hands the stored JSON request to
 * activity.postRequest. onPostExecute first restores the button and info text, then parses the
 * reply and branches on its decoded operation value. A successful activation or deactivation
 * updates the inputs, button and title, writes or clears the license in the NPCAppPrefs
 * preferences and shows a custom toast. An error result shows a message resource looked up from
 * the server's code.
 */
package app.activation;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selrobex.ActivationActivity;
import com.npc_app.R;

import org.json.JSONObject;

public final class ActivationResultTask extends AsyncTask<Void, Void, String> {

    /**
     * Screen whose views and activated flag are read and changed in onPostExecute; it also
     * performs the network call.
     */
    public final ActivationActivity activity;
    /**
     * Request body passed unchanged to postRequest.
     */
    public final JSONObject response;

    public ActivationResultTask(ActivationActivity activity, JSONObject response) {
        this.activity = activity;
        this.response = response;
    }

    /**
     * Runs on a background thread; the returned string, or null, is handed to onPostExecute, where
     * a null result leaves only the button and info-text reset.
     */
    @Override
    protected String doInBackground(Void... params) {
        return activity.postRequest(response);
    }

    /**
     * Runs on the UI thread, so the activity's views can be changed here.
     */
    @Override
    protected void onPostExecute(String result) {
        // The button colour is set from the activated flag before the reply is read, so a null or
        // unparseable reply still leaves a re-enabled button in the colour of the current state.
        if (activity.activated) {
            activity.activateButton.setBackground(activity.getDrawable(R.drawable.btn_rn_red));
        } else {
            activity.activateButton.setBackground(activity.getDrawable(R.drawable.btn_rn_green));
        }
        activity.activateButton.setEnabled(true);
        // Strips the connecting notice, a newline followed by the activation_connecting string,
        // from the info text; if that notice is absent the text is left unchanged.
        String s = activity.infoText.getText().toString().replace("\n" + activity.getString(R.string.activation_connecting), "");
        activity.infoText.setText(s);
        if (result != null) {
            try {
                // A malformed reply or a missing key makes the constructor or getString throw
                // JSONException, which the catch below absorbs, leaving the rest of the running
                // branch undone.
                JSONObject json = new JSONObject(result);
                // Start all ACTIVATION process block
                if (ActivationActivity.decodeSecure(json.getString("operation")).equals("ACTIVATED") && json.getString("license") != null) {

                    // Activation succeeded: lock the invoice field, hide the product key entry and
                    // switch the button to its deactivate role.
                    activity.invoiceInput.setEnabled(false);
                    activity.productKeyInput.setVisibility(View.GONE);
                    activity.productKeyLabel.setVisibility(View.GONE);
                    activity.activateButton.setText(activity.getString(R.string.activation_button_deactivate));
                    activity.titleText.setText(R.string.app_is_activated);
                    activity.activateButton.setBackground(activity.getDrawable(R.drawable.btn_rn_red));

                    // Mode 0 is MODE_PRIVATE; commit writes synchronously on the UI thread before
                    // the toast is shown.
                    SharedPreferences preferences = activity.getSharedPreferences("NPCAppPrefs", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    // The license is stored in decoded form, not as received.
                    editor.putString("license", ActivationActivity.decodeSecure(json.getString("license"))); // Store the activation license
                    editor.commit();

                    activity.infoText.setText("");
                    LayoutInflater inflater = activity.getLayoutInflater();
                    // Custom toast layout whose TextView with id text carries the message.
                    View layout = inflater.inflate(R.layout.custom_toast_app_activated, (ViewGroup) activity.findViewById(R.id.toast_layout_root_6));
                    TextView toast_text = (TextView) layout.findViewById(R.id.text);
                    toast_text.setText(R.string.activation_successful);
                    Toast toast = new Toast(activity);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();

                } else if (ActivationActivity.decodeSecure(json.getString("operation")).equals("ERROR_ACTIVATION") ) {
                     // Resolve the server's message code to a string resource
                     int msg_id = activity.getResources().getIdentifier(("activation_message_" + ActivationActivity.decodeSecure(json.getString("message"))), "string", activity.getPackageName());
                     // getIdentifier returns 0 when no string is named activation_message_ plus
                     // the decoded code; for code X the name looked up is activation_message_X. A
                     // 0 id makes getString throw Resources.NotFoundException, which ends this
                     // branch in the catch before the info text changes.
                     Log.d("Test123", activity.getString(msg_id));
                     activity.infoText.setText(activity.getString(R.string.activation_not_activated));
                     activity.infoText.append("\n" + activity.getString(msg_id));
                     activity.activateButton.setBackground(activity.getDrawable(R.drawable.btn_rn_green));
                     // Toast for the error
                     LayoutInflater inflater = activity.getLayoutInflater();
                     View layout = inflater.inflate(R.layout.custom_toast_appactivation_fail, (ViewGroup) activity.findViewById(R.id.toast_layout_root_8));
                     TextView toast_text = (TextView) layout.findViewById(R.id.text);
                     toast_text.setText(msg_id);
                     Toast toast = new Toast(activity);
                     toast.setDuration(Toast.LENGTH_SHORT);
                     toast.setView(layout);
                     toast.show();
                // End ACTIVATION process block

                // Start all DEACTIVATION process block
                } else if (ActivationActivity.decodeSecure(json.getString("operation")).equals("DEACTIVATED")) {

                    // Deactivation succeeded: re-enable the inputs, restore the activate wording
                    // and green button, and hide the reset button.
                    activity.invoiceInput.setEnabled(true);
                    activity.productKeyInput.setVisibility(View.VISIBLE);
                    activity.productKeyLabel.setVisibility(View.VISIBLE);
                    activity.infoText.setText(activity.getString(R.string.activation_not_activated));
                    activity.activateButton.setText(activity.getString(R.string.activation_button_activate));
                    activity.titleText.setText(R.string.app_is_deactivated);
                    activity.activateButton.setBackground(activity.getDrawable(R.drawable.btn_rn_green));
                    activity.resetButton.setVisibility(View.GONE);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast_app_deactivated, (ViewGroup) activity.findViewById(R.id.toast_layout_root_7));
                    TextView toast_text = (TextView) layout.findViewById(R.id.text);
                    toast_text.setText(R.string.deactivation_successful);
                    Toast toast = new Toast(activity);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();

                    SharedPreferences preferences = activity.getSharedPreferences("NPCAppPrefs", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Passing null to putString removes the license key, as
                    // SharedPreferences.Editor defines.
                    editor.putString("license", null); // Store null as license on device
                    editor.commit();

                } else if (ActivationActivity.decodeSecure(json.getString("operation")).equals("ERROR_DEACTIVATION")) {
                    // The resource id from getIdentifier goes to setText(int), which shows that
                    // string; unlike the activation error branch, the info text here holds only
                    // the message.
                    activity.infoText.setText(activity.getResources().getIdentifier("activation_message_" + ActivationActivity.decodeSecure(json.getString("message")), "string", activity.getPackageName()));
                    // Red matches the colour used above while activated.
                    activity.activateButton.setBackground(activity.getDrawable(R.drawable.btn_rn_red));
                    // Toast for the error
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast_deactivation_fail, (ViewGroup) activity.findViewById(R.id.toast_layout_root_9));
                    TextView toast_text = (TextView) layout.findViewById(R.id.text);
                    toast_text.setText( activity.getResources().getIdentifier("activation_message_" + ActivationActivity.decodeSecure(json.getString("message")), "string", activity.getPackageName()) );
                    Toast toast = new Toast(activity);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
                // End all DEACTIVATION process block

                Log.d("ResultServerResponse1: ", "Invoice: " + ActivationActivity.decodeSecure(json.getString("invoice")));
            } catch (Exception e) {
                // Any parse, lookup or view error is only printed; the button and info-text reset
                // done before the try stays in place.
                e.printStackTrace();
            }
        }
    }
}
