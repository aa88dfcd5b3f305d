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

    public final ActivationActivity activity;
    public final JSONObject response;

    public ActivationResultTask(ActivationActivity activity, JSONObject response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    protected String doInBackground(Void... params) {
        return activity.sendRequest(response);
    }

    @Override
    protected void onPostExecute(String result) {
        if (activity.isActivated) {
            activity.activationButton.setBackground(activity.getDrawable(R.drawable.btn_rn_red));
        } else {
            activity.activationButton.setBackground(activity.getDrawable(R.drawable.btn_rn_green));
        }
        activity.activationButton.setEnabled(true);
        String s = activity.statusText.getText().toString().replace("\n" + activity.getString(R.string.activation_connecting), "");
        activity.statusText.setText(s);
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                // Start all ACTIVATION process block
                if (ActivationActivity.decode(json.getString("operation")).equals("ACTIVATED") && json.getString("license") != null) {

                    activity.licenseInput.setEnabled(false);
                    activity.activationFieldsView.setVisibility(View.GONE);
                    activity.activationHintView.setVisibility(View.GONE);
                    activity.activationButton.setText(activity.getString(R.string.activation_button_deactivate));
                    activity.activationStateLabel.setText(R.string.app_is_activated);
                    activity.activationButton.setBackground(activity.getDrawable(R.drawable.btn_rn_red));

                    SharedPreferences preferences = activity.getSharedPreferences("NPCAppPrefs", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("license", ActivationActivity.decode(json.getString("license"))); // Store the activation license
                    editor.commit();

                    activity.statusText.setText("");
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast_app_activated, (ViewGroup) activity.findViewById(R.id.toast_layout_root_6));
                    TextView toast_text = (TextView) layout.findViewById(R.id.text);
                    toast_text.setText(R.string.activation_successful);
                    Toast toast = new Toast(activity);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();

                } else if (ActivationActivity.decode(json.getString("operation")).equals("ERROR_ACTIVATION") ) {
                     // Resolve the server's message code to a string resource
                     int msg_id = activity.getResources().getIdentifier(("activation_message_" + ActivationActivity.decode(json.getString("message"))), "string", activity.getPackageName());
                     Log.d("Test123", activity.getString(msg_id));
                     activity.statusText.setText(activity.getString(R.string.activation_not_activated));
                     activity.statusText.append("\n" + activity.getString(msg_id));
                     activity.activationButton.setBackground(activity.getDrawable(R.drawable.btn_rn_green));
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
                } else if (ActivationActivity.decode(json.getString("operation")).equals("DEACTIVATED")) {

                    activity.licenseInput.setEnabled(true);
                    activity.activationFieldsView.setVisibility(View.VISIBLE);
                    activity.activationHintView.setVisibility(View.VISIBLE);
                    activity.statusText.setText(activity.getString(R.string.activation_not_activated));
                    activity.activationButton.setText(activity.getString(R.string.activation_button_activate));
                    activity.activationStateLabel.setText(R.string.app_is_deactivated);
                    activity.activationButton.setBackground(activity.getDrawable(R.drawable.btn_rn_green));
                    activity.activatedInfoView.setVisibility(View.GONE);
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
                    editor.putString("license", null); // Store null as license on device
                    editor.commit();

                } else if (ActivationActivity.decode(json.getString("operation")).equals("ERROR_DEACTIVATION")) {
                    activity.statusText.setText(activity.getResources().getIdentifier(json.getString("message"), "string", activity.getPackageName()));
                    activity.activationButton.setBackground(activity.getDrawable(R.drawable.btn_rn_red));
                    // Toast for the error
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast_deactivation_fail, (ViewGroup) activity.findViewById(R.id.toast_layout_root_9));
                    TextView toast_text = (TextView) layout.findViewById(R.id.text);
                    toast_text.setText( activity.getResources().getIdentifier(json.getString("message"), "string", activity.getPackageName()) );
                    Toast toast = new Toast(activity);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
                // End all DEACTIVATION process block

                Log.d("ResultServerResponse1: ", "Invoice: " + ActivationActivity.decode(json.getString("invoice")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
