/*
 * Shows the list of tests obtained through NPCLivestudioService. loadTestList shows a loading
 * dialog, binds an empty list and starts the service with a "get testlist" request. statusReceiver
 * listens for the "npcapp.npclivestudiottestlist" action while the activity is resumed. showTests
 * binds the current testList and closes the dialog. A context menu on each row offers retest,
 * which finishes with RESULT_OK, or cancel.
 */
package com.selrobex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.npc_app.R;

import app.activation.InspectionRecord;
import app.activation.TestListAdapter;
import app.activation.TestListClickListener;
import app.activation.ToolbarActivity;
import receiver.ActivityBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;

import listener.ItemClickListener;

public class TestListActivity extends ToolbarActivity {


    public final static int defaultFlag = 0;

    static {
        new Handler(Looper.getMainLooper());
    }

    public final TestListClickListener backListener = new TestListClickListener(this, 0);
    public final TestListClickListener refreshListener = new TestListClickListener(this, 1);
    /**
     * Filled in onCreate; each item's index here is also its menu item id, which
     * onContextItemSelected uses to find its label.
     */
    public final String[] contextMenuItems = new String[2];
    /**
     * Rows are HashMaps read by key, and the "Date" entry serves as the context menu header.
     */
    public ArrayList testList;
    public ListView testListView;
    public ProgressDialog loadingDialog = null;
    public IntentFilter refreshIntentFilter;
    public final ActivityBroadcastReceiver statusReceiver = new ActivityBroadcastReceiver(4, this);

    /**
     * Static and given the activity explicitly; it replaces the adapter with one over
     * test.testList, and the dialog check lets it run whether or not loading is still shown.
     */
    public static void showTests(final TestListActivity test) {
        
        TestListAdapter adapter;

        adapter = new TestListAdapter(test, test.testList);

        test.testListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        test.testListView.setAdapter(adapter);
        test.testListView.setOnItemClickListener(new ItemClickListener(4, test));

        if (test.loadingDialog != null && test.loadingDialog.isShowing()) test.loadingDialog.dismiss();
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, 
            Intent data){
       // Uses the record shared through ConnectionActivity; only a record with an id other than -1
       // sends a "reset lock" request to the service for that test id.
       InspectionRecord inspectionRecord = ConnectionActivity.brakeMeasurements;
       if (inspectionRecord != null) {
            int inspectionRecordId = inspectionRecord.id;
            if(inspectionRecordId != -1){

                final Intent intent = new Intent(this,NPCLivestudioService.class);
                intent.putExtra("currentoperation", "reset lock");
                intent.putExtra("currentActivity", "TestListActivity");
                intent.putExtra("test_id", String.valueOf(inspectionRecordId));
                intent.putExtra("ipAdress"," ");

                startService(intent);

            }
        }
    }
    
    @Override
	public boolean onContextItemSelected(final MenuItem item) {
		
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		String menuItemName = this.contextMenuItems[item.getItemId()];
		String listItemName = (String) ((HashMap) this.testList.get(menuInfo.position)).get("Date");

		// Only retest acts; cancel just returns true and the menu closes.
		if (menuItemName.equals(getString(R.string.retest))) {

			setResult(RESULT_OK);

			finish();
			
		}
		
        return true;
        
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_list);

        ((ImageButton) findViewById(R.id.imageButtonTLBackToConnectionActivity)).setOnClickListener(this.backListener);
        ((ImageButton) findViewById(R.id.imageButtonTLRefresh)).setOnClickListener(this.refreshListener);

        this.testListView = findViewById(R.id.listViewTests);
        registerForContextMenu(this.testListView);

        this.contextMenuItems[0] = getString(R.string.retest);
        this.contextMenuItems[1] = getString(R.string.cancel);

        // Runs before refreshIntentFilter is created, which is still in time because onResume
        // registers the receiver after onCreate finishes.
        this.loadTestList();
        
        this.refreshIntentFilter = new IntentFilter();

        refreshIntentFilter.addAction("npcapp.npclivestudiottestlist");

        // Locks the screen to the orientation family it started in, while the sensor may still
        // flip it within that family.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			
		} else {
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			
		}
        
    }

    @Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		
		if (view.getId() == R.id.listViewTests) {
			
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			
			menu.setHeaderTitle((CharSequence) ((HashMap) this.testList.get(info.position)).get("Date"));
			
			for (int i = 0; i < this.contextMenuItems.length; i++) menu.add(Menu.NONE, i, i, this.contextMenuItems[i]);
			
		}
		
	}
    
    @Override
	public void onPause() {

		// Paired with the registration in onResume, so the receiver is active only while the
		// activity is in the foreground.
		unregisterReceiver(this.statusReceiver);

		// The dialog is dismissed so it does not outlive the paused activity's window.
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) this.loadingDialog.dismiss();

        super.onPause();

    }
    
    @Override
	public void onResume() {

		registerReceiver(this.statusReceiver, refreshIntentFilter);

		super.onResume();

    }

    public void loadTestList() {
        
    	this.loadingDialog = ProgressDialog.show(this, "", this.getString(R.string.loading));

        // A new empty list and adapter clear the rows at once, before any fresh data arrives.
        this.testList = new ArrayList<>();

        TestListAdapter ad = new TestListAdapter(this, this.testList);

        this.testListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.testListView.setAdapter(ad);
        
        final Intent intent = new Intent(this, NPCLivestudioService.class);
        // Same extras as the reset-lock request, with this activity's name and a single space as
        // ipAdress.
        intent.putExtra("currentoperation", "get testlist");
        intent.putExtra("currentActivity", "TestListActivity");
        intent.putExtra("ipAdress", " ");

        startService(intent);
        
    }

}
