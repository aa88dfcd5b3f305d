/*
 * Lets the user edit measurement and report settings. Most are kept in the "NPCAppPrefs"
 * preferences, and a workshop address block comes from a separate "Workshop Data" file. onCreate
 * binds the views, fills the brake display list and the resolution spinner, and calls loadSettings
 * to copy stored values into the widgets. Each starting value is recorded in a saved* or *Shown
 * field. onBackPressed, also reached through the toolbar's home arrow, compares the widgets with
 * those snapshots and then either finishes with RESULT_OK or shows a save/don't-save dialog.
 * Button actions are handed to SettingsClickListener instances chosen by an integer code.
 */
package com.selrobex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.npc_app.R;

import app.activation.SaveConfirmListener;
import app.activation.SettingsClickListener;
import app.activation.ToolbarActivity;
import app.dispatch.DispatchTask;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends ToolbarActivity {

	public final static int defaultFlag = 0;

	/**
	 * hasChanges starts false and is recomputed on each back press; the other flags hold either
	 * the starting state that onBackPressed compares against or values read from preferences.
	 * loaded is unboxed by onBackPressed, so it must be set first, which onCreate does.
	 */
	public Boolean hasChanges = false, loaded,
				   decelerationShown, showDeceleration,
				   showPressureChecked, showPressureLine,
				   saveMaxValuesChecked, spareFlag,
				   graphShown, showGraphInPDF;

    /**
     * brakeDisplayOptions holds the list labels in the device language, and loadSettings finds the
     * stored "brake-display" string by its position in this array.
     */
    public String[] brakeForceOptions, brakeDisplayOptions;
    /**
     * Snapshots taken while loading: the four difference thresholds as ints, plus the spinner and
     * list positions that onBackPressed treats as unchanged.
     */
    public int savedPbError,savedPbWarning,savedSbError, savedResolutionPosition,
            	savedSbWarning, savedBrakeDisplayIndex, spareIndex;
    /**
     * Text snapshots of the brake force range label and of the workshop block exactly as shown
     * after loading.
     */
    public String savedBrakeForceRange, savedWorkshopData;

    public EditText sbDiffWarningInput, sbDiffErrorInput, pbDiffWarningInput,
    				 pbDiffErrorInput, spareEditText1, spareEditText2, spareEditText3,
    				 spareEditText4, spareEditText5, spareEditText6, spareEditText7;

    public ImageView spareImageView;

    public ListView brakeDisplayList;

    public CheckBox saveMaxValuesCheckBox, npcLivestudioCheckBox, showDecelerationCheckBox,
    				 showPressureCheckBox, showGraphCheckBox;

    public Button saveButton, workshopInfoButton, spareButton1, spareButton2;
    
    public TextView workshopDataText, toolbarTitleView, sendLogButton, brakeForceRangeText;

    /**
     * Resolution strings backing the spinner; their order fixes the positions stored in
     * savedResolutionPosition.
     */
    public ArrayList resolutionValues;

    public Spinner resolutionSpinner;
    
    public ImageButton descButton, ascButton;

    public AlertDialog resultDialog;
    
    public Toolbar toolbar;

    /**
     * Name of the preferences file holding the seven workshop fields and their line count.
     */
    public final String workshopPrefsName = "Workshop Data";
    
    @Override
	public final void onBackPressed() {

		// When loaded is true the activity finishes at once without comparing; otherwise each
		// widget is compared with its snapshot below.
		if (!loaded) {

			// compare the current inputs with the values loaded at start
			String brakeForceRange = brakeForceRangeText.getText().toString(),
					currentSbWarning = sbDiffWarningInput.getText().toString().isEmpty() ? "15" : sbDiffWarningInput.getText().toString(),
					currentSbError = sbDiffErrorInput.getText().toString().isEmpty() ? "25" : sbDiffErrorInput.getText().toString(),
					currentPbWarning = pbDiffWarningInput.getText().toString().isEmpty() ? "15" : pbDiffWarningInput.getText().toString(),
					currentPbError = pbDiffErrorInput.getText().toString().isEmpty() ? "25" : pbDiffErrorInput.getText().toString(),
					workshopData = workshopDataText.getText().toString();

			// An empty difference field counts as the default that Save stores for it (15 for
			// warnings, 25 for errors); Integer.parseInt throws on non-numeric text.
			Integer parsedSbWarning = Integer.parseInt(currentSbWarning),
					parsedSbError = Integer.parseInt(currentSbError),
					parsedPbWarning = Integer.parseInt(currentPbWarning),
					parsedPbError = Integer.parseInt(currentPbError),
					parsedResolutionPosition;			

			parsedResolutionPosition = resolutionSpinner.getSelectedItemPosition();

			int brakeDisplayIndex = brakeDisplayList.getCheckedItemPosition(),
					resolutionIndex = resolutionSpinner.getSelectedItemPosition();

			// The local showDeceleration shadows the field of the same name, so the comparison
			// below uses decelerationShown as the snapshot instead.
			boolean saveMaxValues = saveMaxValuesCheckBox.isChecked(),
					showPressure = showPressureCheckBox.isChecked(),
					showDeceleration = showDecelerationCheckBox.isChecked(),
					showGraph = showGraphCheckBox.isChecked();


			// Every input must match its snapshot for a quiet exit; for example, changing the SB
			// warning field from 15 to 20 makes parsedSbWarning 20, which fails the equals against
			// savedSbWarning and sets hasChanges.
			if (brakeForceRange.equals(savedBrakeForceRange) && parsedSbWarning.equals(savedSbWarning) &&
					parsedSbError.equals(savedSbError) && parsedPbWarning.equals(savedPbWarning) &&
					parsedPbError.equals(savedPbError) && parsedResolutionPosition.equals(resolutionSpinner.getSelectedItemPosition()) &&
					brakeDisplayIndex == savedBrakeDisplayIndex && saveMaxValues == saveMaxValuesChecked && showPressure == showPressureChecked &&
					showDeceleration == decelerationShown && resolutionIndex == savedResolutionPosition && workshopData.equals(savedWorkshopData) &&
					showGraph == graphShown) {

				hasChanges = false;

			} else {

				hasChanges = true;
			}
			
		} else {

			setResult(RESULT_OK);
			this.finish();
			
		}
		
		if (hasChanges) {

            // The dialog is built from a custom layout. Its two buttons get SaveConfirmListener
            // instances, code 0 for save and 1 for don't save, each receiving this activity and
            // the dialog; nothing here finishes the activity.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            LayoutInflater inflater = getLayoutInflater();
            
            // Inflated with a null parent because the dialog supplies the window, which is why the
            // lint warning is suppressed.
            @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.custom_dialog_settings_save, null);
            
            alertDialogBuilder.setView(dialogLayout);
            
            final AlertDialog saveDialog = alertDialogBuilder.create();

            Button saveButton = dialogLayout.findViewById(R.id.saveButton);
            
            Button dontSaveButton = dialogLayout.findViewById(R.id.dontsaveButton);
            
            saveButton.setOnClickListener(new SaveConfirmListener(this, saveDialog, 0));

            dontSaveButton.setOnClickListener(new SaveConfirmListener(this, saveDialog, 1));
            
            saveDialog.show();	

		} else {
			
			// No differences: report RESULT_OK to the caller and close without asking.
			setResult(RESULT_OK);
			
			finish();
		}
		
	}
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);	

    	setContentView(R.layout.activity_settings);
    	
    	InputMethodManager imm;
    	View currentFocus;
    	SharedPreferences prefs;
    	
        brakeDisplayList = (ListView) findViewById(R.id.listViewBrakeDisplay);
        saveMaxValuesCheckBox = (CheckBox) findViewById(R.id.checkBoxSaveMaxValues);
        npcLivestudioCheckBox = (CheckBox) findViewById(R.id.checkBoxNPCLivestudio);
        // The NPC Livestudio checkbox is disabled and hidden, though loadSettings still sets its
        // checked state from preferences.
        npcLivestudioCheckBox.setEnabled(false);
        npcLivestudioCheckBox.setVisibility(View.GONE);
        TextView activateAppView = (TextView) findViewById(R.id.textViewActivateApp);
        sendLogButton = (TextView) findViewById(R.id.buttonSendLogFile);
        workshopDataText = (TextView) findViewById(R.id.textViewWorkshopData);
        brakeForceRangeText = (TextView) findViewById(R.id.textViewBrakeForceRange);
        sbDiffWarningInput = (EditText) findViewById(R.id.textViewSBDiffWarningValue);
        sbDiffErrorInput = (EditText) findViewById(R.id.textViewSBDiffErrorValue);
        pbDiffWarningInput = (EditText) findViewById(R.id.textViewPBDiffWarningValue);
        pbDiffErrorInput = (EditText) findViewById(R.id.textViewPBDiffErrorValue);
        descButton = (ImageButton) findViewById(R.id.buttonBrakeForceRangeDesc);
        ascButton = (ImageButton) findViewById(R.id.buttonBrakeForceRangeAsc);
        saveButton = (Button) findViewById(R.id.buttonSettingsSave);
        workshopInfoButton = (Button) findViewById(R.id.setWorkshopInfoButton);
        resolutionSpinner = (Spinner) findViewById(R.id.spinnerResolution);
        showDecelerationCheckBox = (CheckBox) findViewById(R.id.checkBoxShowDeceleration);
        showGraphCheckBox = (CheckBox) findViewById(R.id.checkBoxShowGraphInTestReport);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitleView = (TextView) findViewById(R.id.toolbarTitle);
        showPressureCheckBox = (CheckBox) findViewById(R.id.checkBoxShowPressure);
		// loaded starts false, so loadSettings records the saved* snapshots and onBackPressed
		// performs the change check.
		loaded = false;

		spareFlag = false;


		// Labels follow the device language at creation time, German or English, so a label stored
		// under the other language is not found by indexOf in loadSettings.
		if (Locale.getDefault().getLanguage().equals("de")) {
			
			brakeDisplayOptions = new String[]{"Messuhr", "Balkendiagramm"};
			
		} else {
			
			brakeDisplayOptions = new String[]{"Gauge", "Bar chart"};
			
		}

		
	    // Hides the soft keyboard; when nothing has focus, a fresh View stands in so there is
	    // always an object to ask for a window token.
	    imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    
	    currentFocus = getCurrentFocus();
	    
	    if (currentFocus == null) {
	    	
	        currentFocus = new View(this);
	        
	    }
	    
	    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

		// Five fixed range choices, each a number followed by the localized kN unit string, the
		// same format loadSettings writes into brakeForceRangeText.
		brakeForceOptions = new String[5];

		brakeForceOptions[0] = "6 " + getString(R.string.kn);
		brakeForceOptions[1] = "8 " + getString(R.string.kn);
		brakeForceOptions[2] = "12 " + getString(R.string.kn);
		brakeForceOptions[3] = "30 " + getString(R.string.kn);
		brakeForceOptions[4] = "40 " + getString(R.string.kn);
		
		if (brakeDisplayOptions != null) {

	        List<String> brakeDisplayList1 = new ArrayList<>(Arrays.asList(brakeDisplayOptions));
	
	        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,	android.R.layout.simple_list_item_single_choice, brakeDisplayList1);
	
	        brakeDisplayList.setAdapter(adapter);
	        
	        // Single-choice mode is what lets getCheckedItemPosition report the selected display
	        // later.
	        brakeDisplayList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	        
	    }

		resolutionValues = new ArrayList<>();
		
		resolutionValues.add("3");
		resolutionValues.add("5");
		resolutionValues.add("10");
		resolutionValues.add("15");
		resolutionValues.add("20");

		ArrayAdapter<String> resolutionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, resolutionValues);
        resolutionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        resolutionSpinner.setAdapter(resolutionAdapter);
        
		prefs = getSharedPreferences("NPCAppPrefs", 0);
		
		// The stored resolution is a string and is mapped to its spinner position by value: the
		// default "5" gives position 1, and a stored "15" gives position 3.
		savedResolutionPosition = resolutionAdapter.getPosition(prefs.getString("resolution", "5"));
		
		resolutionSpinner.setSelection(savedResolutionPosition);

        // Must run after both adapters are set, since it checks list items and reads
        // brakeDisplayOptions.
        loadSettings();
        
        Log.d("BrakeDisplayTest", String.format("BrakeDisplay: %d", brakeDisplayList.getCheckedItemPosition()));
        
        // Taken after loadSettings so it matches the workshop text as displayed, including the
        // newline joins.
        savedWorkshopData = workshopDataText.getText().toString();
        
        // Makes sure one of the two display options is checked, so savedBrakeDisplayIndex below is
        // 0 or 1 and matches what the list shows.
        if (brakeDisplayList.getCheckedItemPosition() != 0 && brakeDisplayList.getCheckedItemPosition() != 1) {
        	
        	brakeDisplayList.setItemChecked(0, true);
        	
        }
        
        if (brakeDisplayList.getCheckedItemPosition() == 0) {
        		
        	savedBrakeDisplayIndex = 0;
        	
        } else {

        	savedBrakeDisplayIndex = 1;
        	
        }
        
        // Mirrors the checkbox state that loadSettings just restored from "save-max-values".
        if (saveMaxValuesCheckBox.isChecked()) {
        	
        	saveMaxValuesChecked = true;
        	
        } else {
        	
        	saveMaxValuesChecked = false;
        	
        }

        // Listener codes 0, 1, 2, 4 and 5 go to the log, descending, ascending, save and workshop
        // buttons respectively.
        sendLogButton.setOnClickListener(sendLogClickListener);

        descButton.setOnClickListener(descClickListener);

        ascButton.setOnClickListener(ascClickListener);
        
        saveButton.setOnClickListener(saveClickListener);

		workshopInfoButton.setOnClickListener(workshopInfoClickListener);

        findViewById(R.id.linearLayoutSettingsHeader);

     // initial checkbox states from the preferences
        
        prefs = getSharedPreferences("NPCAppPrefs", 0);
        
        // Preference defaults: pressure line off, deceleration off, graph in PDF on.
        showPressureLine = prefs.getBoolean("showPressureLine", false);

        showDeceleration = prefs.getBoolean("showDeceleration", false);

		showGraphInPDF = prefs.getBoolean("showGraphInPDF", true);
        
		if (showPressureLine) {

			showPressureCheckBox.setChecked(true);

			showPressureChecked = true;

		} else {

			showPressureCheckBox.setChecked(false);

			showPressureChecked = false;

		}
		
		// When the preference is false, the deceleration checkbox is left as the layout inflated
		// it.
		if (showDeceleration) {

			showDecelerationCheckBox.setChecked(true);

			decelerationShown = true;	

		} else {

			decelerationShown = false;

		}
		
		// loadSettings already set showGraphCheckBox from the same key; this also records
		// graphShown for the back-press comparison.
		if (showGraphInPDF) {

			showGraphCheckBox.setChecked(true);

			graphShown = true;	

		} else {

			graphShown = false;

		}

		// Asks for READ_LOGS with request code 1 only when it is currently denied.
		if (ActivityCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.READ_LOGS) == PackageManager.PERMISSION_DENIED) {
			
			ActivityCompat.requestPermissions(SettingsActivity.this, new String[] {Manifest.permission.READ_LOGS}, 1);
			
		}
		
		this.toolbarTitleView.setText(this.getResources().getString(R.string.title_activity_brake_measurement));

		Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);

		// The back arrow is tinted white; SRC_ATOP keeps its shape and replaces its colour.
		upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);

		// A blank toolbar title leaves the custom toolbarTitle view as the only visible title.
		this.toolbar.setTitle("");
		setSupportActionBar(this.toolbar);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Code 17 selects the DispatchTask action; post queues it on the UI thread, so it runs
		// after onCreate returns.
		this.toolbar.post(new DispatchTask(17, this));
    	
    }
    
    @Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		
		// The toolbar home arrow goes through the same unsaved-changes check as the back key, and
		// the super call still follows.
		if (id == android.R.id.home) {
			
			onBackPressed();
			
		}
		
		return super.onOptionsItemSelected(item);
		
	}
    
    /**
     * Copies stored preferences into the widgets. While loaded is false it also takes the saved*
     * snapshots, and it builds the workshop block from the separate workshop preferences.
     */
    public final void loadSettings(){

        String brakeDisplay, companyStr, postCodeStr, locationStr, addressStr, telStr, emailStr, webStr;
        SharedPreferences workshopPrefs, prefs;
		
        prefs = getSharedPreferences("NPCAppPrefs", 0);

		// Stored as an int; with no value the label reads "6 " plus the kN unit string, the same
		// format as brakeForceOptions.
		brakeForceRangeText.setText(prefs.getInt("brake-force-range", 6) +  " " + getString(R.string.kn));

        brakeDisplay = prefs.getString("brake-display", null);
		
        // The stored value is a display label matched against brakeDisplayOptions; with none
        // stored, the first option is checked.
        if(brakeDisplay != null){

        	int checkedItemIndex = Arrays.asList(brakeDisplayOptions).indexOf(brakeDisplay);

        	brakeDisplayList.setItemChecked(checkedItemIndex, true);
        	
        } else {
        	
        	brakeDisplayList.setItemChecked(0, true);
        	
        }
        
        // Thresholds are stored as ints and written back as text; the defaults 15 and 25 match the
        // fallbacks onBackPressed uses for empty fields.
        sbDiffWarningInput.setText(String.valueOf(prefs.getInt("sb-diff-warning-value", 15)));
        sbDiffErrorInput.setText(String.valueOf(prefs.getInt("sb-diff-error-value", 25)));
		pbDiffWarningInput.setText(String.valueOf(prefs.getInt("pb-diff-warning-value", 15)));
        pbDiffErrorInput.setText(String.valueOf(prefs.getInt("pb-diff-error-value", 25)));

		
		// The snapshots are parsed back from the fields just filled, so each equals the stored
		// value or its default.
		if (!loaded) {
			
			savedBrakeForceRange = brakeForceRangeText.getText().toString();
			savedSbWarning = Integer.parseInt(sbDiffWarningInput.getText().toString());
			savedSbError = Integer.parseInt(sbDiffErrorInput.getText().toString());
			savedPbError = Integer.parseInt(pbDiffErrorInput.getText().toString());
			savedPbWarning = Integer.parseInt(pbDiffWarningInput.getText().toString());
			
		}
		

		workshopPrefs = getSharedPreferences(workshopPrefsName, 0);

		companyStr  = workshopPrefs.getString("companyInput", null);
		postCodeStr = workshopPrefs.getString("postCodeInput", null);
		locationStr = workshopPrefs.getString("locationInput", null);
		addressStr  = workshopPrefs.getString("addressInput", null);
		telStr  	= workshopPrefs.getString("telInput", null);
		emailStr    = workshopPrefs.getString("emailInput", null);
		webStr      = workshopPrefs.getString("webInput", null);

		// With all seven fields absent the block is hidden and the button offers to set the data;
		// otherwise the button offers to edit it.
		if (companyStr == null && postCodeStr == null && locationStr == null && addressStr == null && telStr == null && emailStr == null && webStr == null) {


			workshopDataText.setVisibility(View.GONE);
			workshopInfoButton.setText(R.string.settings_set_workshop_info_button);

		} else {

			workshopInfoButton.setText(R.string.settings_edit_workshop_info_button);
			workshopDataText.setVisibility(View.VISIBLE);
			// The line count comes from the stored countLines value, or 0 when it is missing.
			workshopDataText.setLines(workshopPrefs.getInt("countLines", 0));
			workshopDataText.setText("");
			workshopDataText.clearFocus();

			// Non-null fields are appended in a fixed order, each after a newline only when an
			// earlier field was present; for example, company null, post code P and location L
			// give "P\nL".
			if (companyStr != null){

				workshopDataText.append(companyStr);

			}

			if (postCodeStr != null){

				if (companyStr != null){

					workshopDataText.append("\n" + postCodeStr);

				} else {

					workshopDataText.append(postCodeStr);

				}
			}

			if (locationStr != null) {

				if (companyStr == null && postCodeStr == null) {

					workshopDataText.append(locationStr);

				} else {

					workshopDataText.append("\n" + locationStr);

				}
			}

			if (addressStr != null) {

				if (companyStr == null && postCodeStr == null && locationStr == null) {

					workshopDataText.append(addressStr);

				} else {

					workshopDataText.append("\n" + addressStr);

				}
			}

			if (telStr != null) {

				if (companyStr == null && postCodeStr == null && locationStr == null && addressStr == null) {

					workshopDataText.append(telStr);

				} else {

					workshopDataText.append("\n" + telStr);

				}
			}

			if (emailStr != null) {

				if (companyStr == null && postCodeStr == null && locationStr == null && addressStr == null && telStr == null) {

					workshopDataText.append(emailStr);

				} else {

					workshopDataText.append("\n" + emailStr);

				}
			}

			if (webStr != null) {

				if (companyStr == null && postCodeStr == null && locationStr == null && addressStr == null && telStr == null && emailStr == null) {

					workshopDataText.append(webStr);

				} else {

					workshopDataText.append("\n" + webStr);

				}
			}
		}
        
        // The graph checkbox default of true matches the showGraphInPDF default read in onCreate.
        saveMaxValuesCheckBox.setChecked(prefs.getBoolean("save-max-values", false));
        npcLivestudioCheckBox.setChecked(prefs.getBoolean("establish_npclivestudio_communication", false));
		showGraphCheckBox.setChecked(prefs.getBoolean("showGraphInPDF", true));

    }	
    
    /**
     * Each listener receives this activity and an integer code that selects its action;
     * spareClickListener uses code 3.
     */
    public final SettingsClickListener sendLogClickListener = new SettingsClickListener(this, 0);
    public final SettingsClickListener descClickListener = new SettingsClickListener(this, 1);
    public final SettingsClickListener ascClickListener = new SettingsClickListener(this, 2);
    public final SettingsClickListener spareClickListener = new SettingsClickListener(this, 3);
    public final SettingsClickListener saveClickListener = new SettingsClickListener(this, 4);
    public final SettingsClickListener workshopInfoClickListener = new SettingsClickListener(this, 5);

}
