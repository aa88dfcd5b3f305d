/*
 * Dispatches a view click to one of ten behaviours chosen by the integer given at construction,
 * casting the stored object to the type that behaviour needs. The branches cover a two-mode
 * toggle, dialog button messaging and dismissal, collapsing a toolbar's expanded item, and hiding
 * the livestream PDF button before a relayout. They also cover accepting the data-protection
 * notice, closing a settings result dialog, and the two test-preview forms. Both preview branches
 * copy their form fields into the static ConnectionActivity.brakeMeasurements record, which is
 * shared across screens, before building pages or generating a PDF.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import action.Dismissible;
import app.activation.SettingsClickListener;
import app.menu.DispatchLayoutListener;
import app.menu.MenuItemData;

import util.LogUtil;

import com.selrobex.ConnectionActivity;
import com.selrobex.LivestreamActivity;
import com.selrobex.MainActivity;
import com.selrobex.SettingsActivity;
import com.selrobex.TestPreviewActivity;
import com.selrobex.TestPreviewNewActivity;
import com.npc_app.R;

import java.io.IOException;

import dialog.DialogBuilder;
import dialog.ButtonClickListener;
import receiver.DialogButtonController;
import widget.ExpandedItemHolder;

/**
 * @class MultiClickListener
 * @brief The MultiClickListener for handling generic click events
 *
 * The kind passed to the constructor selects how the click is handled for the given instance.
 */
public final class MultiClickListener implements View.OnClickListener {

    /**
     * Object every branch casts; its runtime type must match the branch that kind selects, or the
     * click throws ClassCastException.
     */
    public final Object inst;
    /**
     * Branch selector for onClick; values 0 to 8 have their own case and any other value takes the
     * default branch.
     */
    public final int kind;

    /**
     * The first argument is stored as kind and the second as inst.
     */
    public MultiClickListener(final int maxClicks, final Object instance) {
        inst = instance;
        kind = maxClicks;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0: {
                final ModeSelector sk = (ModeSelector) inst;
                // toggle between the two modes
                switch (sk.mode) {
                    case 2:
                        sk.setMode(1);
                        break;
                    case 1:
                        sk.setMode(2);
                        break;
                }
                break;
            }
            case 1: {
                final DialogButtonController controller = (DialogButtonController) inst;
                Message final_change = null;

                // The stored message is only sent when the click came from the controller's own
                // button. Message.obtain sends a copy, so the template in buttonMessage stays
                // usable for later clicks after the sent copy is recycled.
                if (v == controller.button) {
                    if (controller.buttonMessage != null) {
                        final_change = Message.obtain(controller.buttonMessage);
                    }
                }

                if (final_change != null) {
                    final_change.sendToTarget();
                }
                // Whatever view was clicked, a message with what 1 and the dialog as obj then goes
                // to the controller's handler, after the button message if one was sent.
                Message fakeRequestMessage = controller.handler.obtainMessage(1, controller.dialog);
                fakeRequestMessage.sendToTarget();
                break;
            }
            case 2: {
                final Dismissible dismiss = (Dismissible) inst;

                dismiss.dismiss();
                break;
            }
            case 3: {
                Toolbar exp = (Toolbar) inst;
                final ExpandedItemHolder expv = exp.R;
                // Nothing happens if the toolbar has no holder or the holder has no expanded item.
                final MenuItemData item = expv != null ? expv.expandedItem : null;
                if (item != null) {
                    item.collapseActionView();
                }
                break;
            }
            case 4: {
                final DialogBuilder sk = (DialogBuilder) inst;
                final ButtonClickListener listener = sk.buttonListener;
                // A builder without a button listener ignores the click; otherwise the listener
                // receives the builder itself.
                if (listener != null) {
                    listener.onClick(sk);
                }
                break;
            }
            case 5: {
                final LivestreamActivity pdfView = (LivestreamActivity) inst;
                Resources resources = pdfView.getResources();
                int orientation = resources.getConfiguration().orientation;
                // In landscape only a toast asking to rotate the device is shown, and nothing else
                // changes.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int duration = Toast.LENGTH_LONG;
                    Context context = pdfView.getApplicationContext();
                    Toast toast = Toast.makeText(context, R.string.toast_test_rotate_device, duration);
                    toast.show();
                } else {
                    // The flag is set on the activity before the layout changes begin. The rest of
                    // this path alters the layout and defers its final step to a layout callback.
                    pdfView.skipPauseStop = true;
                    pdfView.livestreamPdfLayout.clearFocus();
                    // hide pdf button
                    pdfView.pdfButton.setVisibility(View.GONE);

                    // invalidate and requestLayout force a new layout pass. The global-layout
                    // listener registered next (kind 4, given this listener) runs after that pass,
                    // so its work sees the layout without the hidden button.
                    pdfView.livestreamScroll.invalidate();
                    pdfView.livestreamScroll.requestLayout();
                    ViewTreeObserver vto = pdfView.livestreamPdfLayout.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new DispatchLayoutListener(4, this));
                }
                break;
            }
            case 6: {
                final MainActivity maint = (MainActivity) inst;

                // Without acceptance the activity is simply finished.
                if (!maint.dataProtectionAccepted) {
                    maint.finish();
                } else {

                    // remember the accepted data protection notice in shared prefs
                    SharedPreferences settings = maint.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("data-protection-accepted", true);
                    // commit writes synchronously, so the accepted flag is stored before
                    // ConnectionActivity is started.
                    editor.commit();

                    //start ConnectionActivity
                    Intent i = new Intent(maint, ConnectionActivity.class);
                    // Started for a result with request code 0, so MainActivity receives the
                    // result when ConnectionActivity finishes.
                    maint.startActivityForResult(i, 0);
                }
                break;
            }
            case 7: {
                // The settings activity is reached through the SettingsClickListener passed as the
                // instance, not cast directly.
                final SettingsActivity settings = ((SettingsClickListener) inst).settings;
                settings.resultDialog.dismiss();
                // The workshop info button is re-enabled once its result dialog has been
                // dismissed.
                settings.workshopInfoButton.setEnabled(true);
                break;
            }
            case 8: {
                final TestPreviewActivity preview = (TestPreviewActivity) inst;
                // The warning layout is looked up on each click and is visible only while the file
                // ending is empty.
                var mandatoryFieldWarningLayout = (LinearLayout) preview.findViewById(R.id.mandatoryFieldWarningLayout);

                // The file ending is the one mandatory field. When it is empty, a toast asks for
                // it, its border turns red and the warning appears, and nothing is copied or
                // built.
                if (LogUtil.isEmpty(preview.fileEndingField)) {
                    CharSequence text = "Bitte Dateinamenendung eingeben!";
                    int duration = Toast.LENGTH_LONG;
                    Context context = preview.getApplicationContext();
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                    preview.fileEndingField.setBackground(preview.getResources().getDrawable(R.drawable.border_red));
                    mandatoryFieldWarningLayout.setVisibility(View.VISIBLE);
                } else {
                    mandatoryFieldWarningLayout.setVisibility(View.GONE);
                    preview.fileEndingField.setBackground(preview.getResources().getDrawable(R.drawable.border_gray));

                    // Each optional field is copied into the shared record, and an empty field
                    // writes an empty string, so values from an earlier run don't survive; e.g. a
                    // blank VIN field sets vin to an empty string.
                    if (!LogUtil.isEmpty(preview.companyNameField)) {
                        ConnectionActivity.brakeMeasurements.company = preview.companyNameField.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.company = "";
                    }
                    if (!LogUtil.isEmpty(preview.nameField)) {
                        ConnectionActivity.brakeMeasurements.customerName = preview.nameField.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.customerName = "";
                    }
                    if (!LogUtil.isEmpty(preview.addressField)) {
                        ConnectionActivity.brakeMeasurements.address = preview.addressField.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.address = "";
                    }
                    if (!LogUtil.isEmpty(preview.postCodeField)) {
                        ConnectionActivity.brakeMeasurements.postCode = preview.postCodeField.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.postCode = "";
                    }
                    if (!LogUtil.isEmpty(preview.locationField)) {
                        ConnectionActivity.brakeMeasurements.location = preview.locationField.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.location = "";
                    }
                    if (!LogUtil.isEmpty(preview.vinField)) {
                        ConnectionActivity.brakeMeasurements.vin = preview.vinField.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.vin = "";
                    }
                    if (!LogUtil.isEmpty(preview.plateNoField)) {
                        ConnectionActivity.brakeMeasurements.plateNumber = preview.plateNoField.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.plateNumber = "";
                    }
                    if (!LogUtil.isEmpty(preview.mileageField)) {
                        ConnectionActivity.brakeMeasurements.mileage = preview.mileageField.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.mileage = "";
                    }
                    if (!LogUtil.isEmpty(preview.vehicleNrField)) {
                        ConnectionActivity.brakeMeasurements.vehicleNumber = preview.vehicleNrField.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.vehicleNumber = "";
                    }
                    if (!LogUtil.isEmpty(preview.testerField)) {
                        ConnectionActivity.brakeMeasurements.testerName = preview.testerField.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.testerName = "";
                    }
                    // fileEnd is only written when non-empty, so unlike the other fields it is
                    // never reset to an empty string here.
                    if (!LogUtil.isEmpty(preview.fileEndingField)) {
                        ConnectionActivity.brakeMeasurements.fileEnd = preview.fileEndingField.getText().toString();
                    }
                    preview.buildPages();

                    // Page 1 is made visible without a null check, so it must exist; pages 2 to 9
                    // are optional and are shown only when present.
                    preview.pageLayout1.setVisibility(View.VISIBLE);
                    if (preview.pageLayout2 != null) {

                        preview.pageLayout2.setVisibility(View.VISIBLE);
                    }
                    if (preview.pageLayout3 != null) {

                        preview.pageLayout3.setVisibility(View.VISIBLE);
                    }
                    if (preview.pageLayout4 != null) {

                        preview.pageLayout4.setVisibility(LinearLayout.VISIBLE);
                    }
                    if (preview.pageLayout5 != null) {

                        preview.pageLayout5.setVisibility(LinearLayout.VISIBLE);
                    }
                    if (preview.pageLayout6 != null) {

                        preview.pageLayout6.setVisibility(LinearLayout.VISIBLE);
                    }
                    if (preview.pageLayout7 != null) {

                        preview.pageLayout7.setVisibility(LinearLayout.VISIBLE);
                    }
                    if (preview.pageLayout8 != null) {

                        preview.pageLayout8.setVisibility(LinearLayout.VISIBLE);
                    }
                    if (preview.pageLayout9 != null) {

                        preview.pageLayout9.setVisibility(LinearLayout.VISIBLE);
                    }


                    // A fresh layout pass is forced, and the global-layout listener on page 1
                    // (kind 6, given this listener) takes the next step once the shown pages have
                    // been laid out.
                    preview.scrollView.invalidate();
                    preview.scrollView.requestLayout();

                    ViewTreeObserver vto = preview.pageLayout1.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new DispatchLayoutListener(6, this));
                }
                break;
            }
            default: {
                // Every kind other than 0 to 8 lands here. It repeats the kind 8 validation and
                // copying for TestPreviewNewActivity, whose fields have different names.
                final TestPreviewNewActivity preview = (TestPreviewNewActivity) inst;
                var mandatoryFieldWarningLayout = (LinearLayout) preview.findViewById(R.id.mandatoryFieldWarningLayout);

                // As in kind 8, an empty file ending shows the toast, red border and warning, and
                // stops there.
                if (LogUtil.isEmpty(preview.editFileEnding)) {
                    CharSequence text = "Bitte Dateinamenendung eingeben!";
                    int duration = Toast.LENGTH_LONG;
                    Context context = preview.getApplicationContext();
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                    preview.editFileEnding.setBackground(preview.getResources().getDrawable(R.drawable.border_red));
                    mandatoryFieldWarningLayout.setVisibility(View.VISIBLE);
                } else {
                    mandatoryFieldWarningLayout.setVisibility(View.GONE);
                    preview.editFileEnding.setBackground(preview.getResources().getDrawable(R.drawable.border_gray));

                    // Empty optional fields again become empty strings, and fileEnd is only set
                    // when non-empty.
                    if (!LogUtil.isEmpty(preview.editCompanyName)) {
                        ConnectionActivity.brakeMeasurements.company = preview.editCompanyName.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.company = "";
                    }
                    if (!LogUtil.isEmpty(preview.editPersonName)) {
                        ConnectionActivity.brakeMeasurements.customerName = preview.editPersonName.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.customerName = "";
                    }
                    if (!LogUtil.isEmpty(preview.editAddress)) {
                        ConnectionActivity.brakeMeasurements.address = preview.editAddress.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.address = "";
                    }
                    if (!LogUtil.isEmpty(preview.editPostCode)) {
                        ConnectionActivity.brakeMeasurements.postCode = preview.editPostCode.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.postCode = "";
                    }
                    if (!LogUtil.isEmpty(preview.editLocation)) {
                        ConnectionActivity.brakeMeasurements.location = preview.editLocation.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.location = "";
                    }
                    if (!LogUtil.isEmpty(preview.editVin)) {
                        ConnectionActivity.brakeMeasurements.vin = preview.editVin.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.vin = "";
                    }
                    if (!LogUtil.isEmpty(preview.editPlateNo)) {
                        ConnectionActivity.brakeMeasurements.plateNumber = preview.editPlateNo.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.plateNumber = "";
                    }
                    if (!LogUtil.isEmpty(preview.editMileage)) {
                        ConnectionActivity.brakeMeasurements.mileage = preview.editMileage.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.mileage = "";
                    }
                    if (!LogUtil.isEmpty(preview.editVehicleNr)) {
                        ConnectionActivity.brakeMeasurements.vehicleNumber = preview.editVehicleNr.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.vehicleNumber = "";
                    }
                    if (!LogUtil.isEmpty(preview.editTester)) {
                        ConnectionActivity.brakeMeasurements.testerName = preview.editTester.getText().toString();
                    } else {
                        ConnectionActivity.brakeMeasurements.testerName = "";
                    }
                    if (!LogUtil.isEmpty(preview.editFileEnding)) {
                        ConnectionActivity.brakeMeasurements.fileEnd = preview.editFileEnding.getText().toString();
                    }

                    // Unlike kind 8 there is no relayout step; the PDF is generated directly. An
                    // IOException is rethrown unchecked because onClick cannot declare it, so a
                    // failure propagates out of the click handler.
                    try {
                        TestPreviewNewActivity.generatePdf(preview);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                break;
            }
        }
    }
}
