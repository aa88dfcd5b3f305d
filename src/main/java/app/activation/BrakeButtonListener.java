/*
 * Handles clicks for every control on the brake measurement screen, with one listener instance per
 * control and the stored action code choosing the behaviour. The arrow actions step the axle
 * index, the px index or the service/parking brake mode held on the activity. Start clears the
 * activity's buffers and readings, records "measuring" in the "NPCAppPrefs" preferences, starts
 * NetmanService and locks the screen orientation. Save and Cancel undo those UI locks and stop the
 * stream. Save also writes one AxleData entry per axle number into the static
 * ConnectionActivity.brakeMeasurements list, using either the static default-value map or the
 * activity's live fields. Nearly all state is shared through public fields on the activity and
 * statics on other classes, so the listener keeps none of its own beyond its action code and
 * activity reference.
 */
package app.activation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import util.LogUtil;

import com.selrobex.BrakeMeasurementActivity;
import com.selrobex.ConnectionActivity;
import com.selrobex.NetmanService;
import com.npc_app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Stateless apart from the two final fields. Several instances can share one activity, and each
 * one reads and writes that activity's public fields directly. A control's behaviour is fixed when
 * its listener is constructed.
 */
public final class BrakeButtonListener implements View.OnClickListener {
    /**
     * Action code: 0 and 1 step the axle down and up, 2 and 3 both toggle the brake mode, 4 and 5
     * step px down and up, 6 saves and 7 cancels. Any other value falls to the default branch and
     * starts a measurement.
     */
    public final int action;
    /**
     * Screen whose fields, views, preferences and helper methods every branch uses. The listener
     * never replaces it.
     */
    public final BrakeMeasurementActivity activity;

    public BrakeButtonListener(BrakeMeasurementActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i;
        switch (action) {
            case 0:
                // Axle index stays at 1 or above. A click at 1 is ignored, so this button never
                // selects axleLabels[0]. For example, axleIndex 3 becomes 2 and the label shows
                // axleLabels[2].
                if (activity.axleIndex != 1) {
                    i = activity.axleIndex - 1;
                    activity.axleIndex = i;
                    activity.axleNumberText.setText(activity.axleLabels[i]);
                    // The refresh runs only while streamIdle is true. Start sets it to false, so
                    // during a measurement only the label changes and updateValues is not called.
                    if (activity.streamIdle) {
                        activity.updateValues();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Upper bound is 9, so axleLabels needs at least ten entries for index 9 to be
                // valid. For example, axleIndex 8 becomes 9, and at 9 the click does nothing.
                if (activity.axleIndex != 9) {
                    i = activity.axleIndex + 1;
                    activity.axleIndex = i;
                    activity.axleNumberText.setText(activity.axleLabels[i]);
                    if (activity.streamIdle) {
                        activity.updateValues();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // Compared by reference, which matches because the assignments below only ever
                // store one of the two key objects. If currentOperation holds neither key, both
                // branches are skipped and only the refresh below can run.
                if (activity.currentOperation == activity.serviceKey) {
                    activity.currentOperation = activity.parkingKey;
                    activity.brakeTypeText.setText(R.string.value_parking_brake);
                } else if (activity.currentOperation == activity.parkingKey) {
                    activity.currentOperation = activity.serviceKey;
                    activity.brakeTypeText.setText(R.string.value_service_brake);
                }
                // The refresh follows the same streamIdle rule as the axle buttons, so a mode
                // change during a live stream updates only the label.
                if (activity.streamIdle) {
                    activity.updateValues();
                    return;
                }
                return;
            // Same as action 2. With only two modes, both the up and the down arrow just flip
            // between service and parking.
            case 3:
                if (activity.currentOperation == activity.serviceKey) {
                    activity.currentOperation = activity.parkingKey;
                    activity.brakeTypeText.setText(R.string.value_parking_brake);
                } else if (activity.currentOperation == activity.parkingKey) {
                    activity.currentOperation = activity.serviceKey;
                    activity.brakeTypeText.setText(R.string.value_service_brake);
                }
                if (activity.streamIdle) {
                    activity.updateValues();
                    return;
                }
                return;
            case 4:
                // The px index runs from 0 to 8 and its label comes from brakeTypeLabels. Unlike
                // the axle and mode buttons, this path never calls updateValues and only logs the
                // change.
                if (activity.pxIndex != 0) {
                    i = activity.pxIndex - 1;
                    activity.pxIndex = i;
                    activity.pxNumberText.setText(activity.brakeTypeLabels[i]);
                    Log.d("LiveStudioAppLogs", "buttonPXDesc clicked, value changed");
                    return;
                }
                return;
            case 5:
                // At 8 the click is ignored. For example, pxIndex 7 becomes 8 and shows
                // brakeTypeLabels[8].
                if (activity.pxIndex != 8) {
                    i = activity.pxIndex + 1;
                    activity.pxIndex = i;
                    activity.pxNumberText.setText(activity.brakeTypeLabels[i]);
                    Log.d("LiveStudioAppLogs", "buttonPXAsc clicked, value changed");
                    return;
                }
                return;
            case 6:
                // Save: store the measured values for the selected axle
                int axleApp;
                SharedPreferences.Editor editor4;
                SharedPreferences.Editor editor;
                // Turns the navigation controls and confirm image back on, since Start disabled
                // them for the length of the measurement.
                activity.axleDescButton.setEnabled(true);
                activity.axleAscButton.setEnabled(true);
                activity.pxDescButton.setEnabled(true);
                activity.pxAscButton.setEnabled(true);
                activity.brakeTypeAscButton.setEnabled(true);
                activity.brakeTypeDescButton.setEnabled(true);
                activity.confirmImage.setEnabled(true);
                // Clears the static flag that Start set. It is cleared before anything is stored,
                // so it is false even if a later step in this branch throws.
                BrakeMeasurementActivity.startButtonPressed = false;
                // Committed straight away, unlike Cancel, which batches keepMeasuring with its
                // other preference writes.
                activity.getSharedPreferences("NPCAppPrefs", 0).edit().putString("keepMeasuring", "false").commit();
                Log.d("RotationTestReport", "ButtonSave false");
                // The stream is stopped before any buffers or readings are copied, so the values
                // stored below are the ones present at this point.
                activity.stopLivestream();
                // The axle number is the position of the shown label text in axleLabels, found by
                // equals, not read from axleIndex. For example, text equal to axleLabels[4] gives
                // 4. Text that matches no entry gives -1, and that -1 is then stored as the axle
                // number. The unchecked casts below turn it back into an int.
                Object pxApp = Arrays.asList(activity.axleLabels).indexOf(activity.axleNumberText.getText());
                // saveMaxValues chooses the data source: the static defaultValues map in this
                // branch, or the activity's own live fields in the else-if branches further down.
                if (activity.saveMaxValues) {
                    // Service mode writes the sb* fields and the pressure channels. Parking mode
                    // writes only pb* fields and never touches the pressure key.
                    if (activity.currentOperation.equals(activity.serviceKey)) {
                        // A single editor is shared by the two sub-branches below, and each of
                        // them commits it once after its chain of pressure reads.
                        editor4 = activity.getSharedPreferences("NPCAppPrefs", 0).edit();
                        // A null or empty list is replaced by a new list holding just this axle.
                        // In that case there is nothing to search.
                        if (ConnectionActivity.brakeMeasurements.axleBrakeValues == null || ConnectionActivity.brakeMeasurements.axleBrakeValues.size() <= 0) {
                            ArrayList<AxleData> temp = new ArrayList();
                            AxleData axleTemp = new AxleData();
                            axleTemp.axleNumber = ((Integer) pxApp).intValue();
                            // Map values are cast to Integer. A key missing from defaultValues
                            // yields null, and the intValue() checks below would then throw.
                            axleTemp.sbBrakeForceLeft = (Integer) BrakeMeasurementActivity.defaultValues.get("bfleft");
                            axleTemp.sbBrakeForceRight = (Integer) BrakeMeasurementActivity.defaultValues.get("bfright");
                            axleTemp.sbBrakeForceDiff = (Integer) BrakeMeasurementActivity.defaultValues.get("bfdiff");
                            // -1 in the map marks a channel with no reading, and it is stored as
                            // -1.0F. Any other raw value is passed with 100000.0F to
                            // LogUtil.scaleValue.
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("px")).intValue() != -1) {
                                axleTemp.px = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("px"), 100000.0F);
                                // Each present channel overwrites pressureKey, so after the chain
                                // it names the last present one in the order px, pm, pz2 to pz9.
                                // For example, if px and pz3 are present, "pz3" is stored. If none
                                // is present, the commit below writes nothing new.
                                editor4.putString("pressureKey", "px");
                            } else {
                                axleTemp.px = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pm")).intValue() != -1) {
                                axleTemp.pm = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pm"), 100000.0F);
                                editor4.putString("pressureKey", "pm");
                            } else {
                                axleTemp.pm = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz2")).intValue() != -1) {
                                axleTemp.pz2 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz2"), 100000.0F);
                                editor4.putString("pressureKey", "pz2");
                            } else {
                                axleTemp.pz2 = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz3")).intValue() != -1) {
                                axleTemp.pz3 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz3"), 100000.0F);
                                editor4.putString("pressureKey", "pz3");
                            } else {
                                axleTemp.pz3 = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz4")).intValue() != -1) {
                                axleTemp.pz4 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz4"), 100000.0F);
                                editor4.putString("pressureKey", "pz4");
                            } else {
                                axleTemp.pz4 = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz5")).intValue() != -1) {
                                axleTemp.pz5 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz5"), 100000.0F);
                                editor4.putString("pressureKey", "pz5");
                            } else {
                                axleTemp.pz5 = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz6")).intValue() != -1) {
                                axleTemp.pz6 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz6"), 100000.0F);
                                editor4.putString("pressureKey", "pz6");
                            } else {
                                axleTemp.pz6 = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz7")).intValue() != -1) {
                                axleTemp.pz7 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz7"), 100000.0F);
                                editor4.putString("pressureKey", "pz7");
                            } else {
                                axleTemp.pz7 = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz8")).intValue() != -1) {
                                axleTemp.pz8 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz8"), 100000.0F);
                                editor4.putString("pressureKey", "pz8");
                            } else {
                                axleTemp.pz8 = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz9")).intValue() != -1) {
                                axleTemp.pz9 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz9"), 100000.0F);
                                editor4.putString("pressureKey", "pz9");
                            } else {
                                axleTemp.pz9 = -1.0F;
                            }
                            // A single commit covers all the putString calls above, so only the
                            // final pressureKey reaches storage.
                            editor4.commit();
                            // Records which px label was selected when the axle was saved.
                            axleTemp.pxSelected = activity.pxIndex;
                            axleTemp.sbAxleWeight = (Integer) BrakeMeasurementActivity.defaultValues.get("waxle");
                            axleTemp.sbWheelWeightLeft = (Integer) BrakeMeasurementActivity.defaultValues.get("wleft");
                            axleTemp.sbWheelWeightRight = (Integer) BrakeMeasurementActivity.defaultValues.get("wright");
                            // The lists are stored by reference, not copied. Start later replaces
                            // the activity's fields with new lists, so this entry keeps the
                            // buffers from the run being saved.
                            axleTemp.sbBrakeGraphLeftValues = activity.leftValues;
                            axleTemp.sbBrakeGraphRightValues = activity.rightValues;
                            axleTemp.pressureValues = activity.pmValues;
                            axleTemp.pressurePzValues = activity.pzValues;
                            axleTemp.pressurePz2Values = activity.pz2Values;
                            axleTemp.pressurePz3Values = activity.pz3Values;
                            axleTemp.pressurePz4Values = activity.pz4Values;
                            axleTemp.pressurePz5Values = activity.pz5Values;
                            axleTemp.pressurePz6Values = activity.pz6Values;
                            axleTemp.pressurePz7Values = activity.pz7Values;
                            axleTemp.pressurePz8Values = activity.pz8Values;
                            axleTemp.pressurePz9Values = activity.pz9Values;
                            axleTemp.sbBrakeGraphLeft = activity.leftPoints;
                            axleTemp.sbBrakeGraphRight = activity.rightPoints;
                            temp.add(axleTemp);
                            // The new single-entry list replaces the whole field, and the null
                            // case is handled by this same assignment.
                            ConnectionActivity.brakeMeasurements.axleBrakeValues = temp;
                        } else {
                            // Linear search by axle number. The loop does not stop at a match, so
                            // if two entries share a number, the last one found is updated.
                            // axleApp works as a 0/1 found flag.
                            AxleData axl = null;
                            axleApp = 0;
                            Iterator axleIterator = ConnectionActivity.brakeMeasurements.axleBrakeValues.iterator();
                            while (axleIterator.hasNext()) {
                                AxleData tempData = (AxleData) axleIterator.next();
                                if (tempData.axleNumber == ((Integer) pxApp).intValue()) {
                                    axl = tempData;
                                    axleApp = 1;
                                }
                            }
                            // With no match, a fresh entry is built and only added to the list at
                            // the end of this branch.
                            if (axleApp == 0) {
                                axl = new AxleData();
                            }
                            // A found entry is changed in place. Only its service fields and
                            // pressures are overwritten, and any parking values saved earlier for
                            // the same axle are kept.
                            axl.sbBrakeForceLeft = (Integer) BrakeMeasurementActivity.defaultValues.get("bfleft");
                            axl.sbBrakeForceRight = (Integer) BrakeMeasurementActivity.defaultValues.get("bfright");
                            axl.sbBrakeForceDiff = (Integer) BrakeMeasurementActivity.defaultValues.get("bfdiff");
                            // Same sentinel rule and last-present-wins pressureKey as in the
                            // first-axle path above. Here it writes onto the found or new entry.
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("px")).intValue() != -1) {
                                axl.px = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("px"), 100000.0F);
                                editor4.putString("pressureKey", "px");
                            } else {
                                axl.px = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pm")).intValue() != -1) {
                                axl.pm = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pm"), 100000.0F);
                                editor4.putString("pressureKey", "pm");
                            } else {
                                axl.pm = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz2")).intValue() != -1) {
                                axl.pz2 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz2"), 100000.0F);
                                editor4.putString("pressureKey", "pz2");
                            } else {
                                axl.pz2 = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz3")).intValue() != -1) {
                                axl.pz3 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz3"), 100000.0F);
                                editor4.putString("pressureKey", "pz3");
                            } else {
                                axl.pz3 = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz4")).intValue() != -1) {
                                axl.pz4 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz4"), 100000.0F);
                                editor4.putString("pressureKey", "pz4");
                            } else {
                                axl.pz4 = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz5")).intValue() != -1) {
                                axl.pz5 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz5"), 100000.0F);
                                editor4.putString("pressureKey", "pz5");
                            } else {
                                axl.pz5 = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz6")).intValue() != -1) {
                                axl.pz6 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz6"), 100000.0F);
                                editor4.putString("pressureKey", "pz6");
                            } else {
                                axl.pz6 = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz7")).intValue() != -1) {
                                axl.pz7 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz7"), 100000.0F);
                                editor4.putString("pressureKey", "pz7");
                            } else {
                                axl.pz7 = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz8")).intValue() != -1) {
                                axl.pz8 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz8"), 100000.0F);
                                editor4.putString("pressureKey", "pz8");
                            } else {
                                axl.pz8 = -1.0F;
                            }
                            if (((Integer) BrakeMeasurementActivity.defaultValues.get("pz9")).intValue() != -1) {
                                axl.pz9 = LogUtil.scaleValue((Integer) BrakeMeasurementActivity.defaultValues.get("pz9"), 100000.0F);
                                editor4.putString("pressureKey", "pz9");
                            } else {
                                axl.pz9 = -1.0F;
                            }
                            // One commit for the whole chain, as in the first-axle case.
                            editor4.commit();
                            axl.pxSelected = activity.pxIndex;
                            axl.sbAxleWeight = (Integer) BrakeMeasurementActivity.defaultValues.get("waxle");
                            axl.sbWheelWeightLeft = (Integer) BrakeMeasurementActivity.defaultValues.get("wleft");
                            axl.sbWheelWeightRight = (Integer) BrakeMeasurementActivity.defaultValues.get("wright");
                            // Same reference capture of the activity's buffers as in the
                            // first-axle case.
                            axl.sbBrakeGraphLeftValues = activity.leftValues;
                            axl.sbBrakeGraphRightValues = activity.rightValues;
                            axl.pressureValues = activity.pmValues;
                            axl.pressurePzValues = activity.pzValues;
                            axl.pressurePz2Values = activity.pz2Values;
                            axl.pressurePz3Values = activity.pz3Values;
                            axl.pressurePz4Values = activity.pz4Values;
                            axl.pressurePz5Values = activity.pz5Values;
                            axl.pressurePz6Values = activity.pz6Values;
                            axl.pressurePz7Values = activity.pz7Values;
                            axl.pressurePz8Values = activity.pz8Values;
                            axl.pressurePz9Values = activity.pz9Values;
                            axl.sbBrakeGraphLeft = activity.leftPoints;
                            axl.sbBrakeGraphRight = activity.rightPoints;
                            // Only a new entry gets its axle number and is appended. A matched
                            // entry is already in the list and keeps its number.
                            if (axleApp == 0) {
                                axl.axleNumber = ((Integer) pxApp).intValue();
                                ConnectionActivity.brakeMeasurements.axleBrakeValues.add(axl);
                            }
                        }
                    } else if (activity.currentOperation.equals(activity.parkingKey)) {
                        // Parking save with no existing list. The brake force, weights and parking
                        // graph points come from the same defaultValues keys that the service path
                        // uses.
                        if (ConnectionActivity.brakeMeasurements.axleBrakeValues == null || ConnectionActivity.brakeMeasurements.axleBrakeValues.size() <= 0) {
                            ArrayList<AxleData> temp2 = new ArrayList();
                            AxleData axleTemp2 = new AxleData();
                            axleTemp2.axleNumber = ((Integer) pxApp).intValue();
                            axleTemp2.pbBrakeForceLeft = (Integer) BrakeMeasurementActivity.defaultValues.get("bfleft");
                            axleTemp2.pbBrakeForceRight = (Integer) BrakeMeasurementActivity.defaultValues.get("bfright");
                            axleTemp2.pbBrakeForceDiff = (Integer) BrakeMeasurementActivity.defaultValues.get("bfdiff");
                            axleTemp2.pbAxleWeight = (Integer) BrakeMeasurementActivity.defaultValues.get("waxle");
                            axleTemp2.pbWheelWeightLeft = (Integer) BrakeMeasurementActivity.defaultValues.get("wleft");
                            axleTemp2.pbWheelWeightRight = (Integer) BrakeMeasurementActivity.defaultValues.get("wright");
                            // Parking mode stores the separate parkingLeftPoints and
                            // parkingRightPoints lists, not the service graph lists.
                            axleTemp2.pbBrakeGraphLeft = activity.parkingLeftPoints;
                            axleTemp2.pbBrakeGraphRight = activity.parkingRightPoints;
                            temp2.add(axleTemp2);
                            ConnectionActivity.brakeMeasurements.axleBrakeValues = temp2;
                        } else {
                            // Same last-match-wins search as the service branch. Its result
                            // decides between updating in place and appending.
                            AxleData axle = null;
                            axleApp = 0;
                            Iterator axleIterator = ConnectionActivity.brakeMeasurements.axleBrakeValues.iterator();
                            while (axleIterator.hasNext()) {
                                AxleData tempData;
                                tempData = (AxleData) axleIterator.next();
                                if (tempData.axleNumber == ((Integer) pxApp).intValue()) {
                                    axle = tempData;
                                    axleApp = 1;
                                }
                            }
                            if (axleApp == 0) {
                                axle = new AxleData();
                            }
                            // Only pb* fields change, so service data saved earlier on the same
                            // entry is kept.
                            axle.pbBrakeForceLeft = (Integer) BrakeMeasurementActivity.defaultValues.get("bfleft");
                            axle.pbBrakeForceRight = (Integer) BrakeMeasurementActivity.defaultValues.get("bfright");
                            axle.pbBrakeForceDiff = (Integer) BrakeMeasurementActivity.defaultValues.get("bfdiff");
                            axle.pbAxleWeight = (Integer) BrakeMeasurementActivity.defaultValues.get("waxle");
                            axle.pbWheelWeightLeft = (Integer) BrakeMeasurementActivity.defaultValues.get("wleft");
                            axle.pbWheelWeightRight = (Integer) BrakeMeasurementActivity.defaultValues.get("wright");
                            axle.pbBrakeGraphLeft = activity.parkingLeftPoints;
                            axle.pbBrakeGraphRight = activity.parkingRightPoints;
                            // A new entry is numbered and appended only when no match was found.
                            if (axleApp == 0) {
                                axle.axleNumber = ((Integer) pxApp).intValue();
                                ConnectionActivity.brakeMeasurements.axleBrakeValues.add(axle);
                            }
                        }
                    }
                    // Only the saveMaxValues path refreshes the screen after storing. The
                    // live-field path below returns without calling updateValues.
                    activity.updateValues();
                } else if (activity.currentOperation.equals(activity.serviceKey)) {
                    if (ConnectionActivity.brakeMeasurements.axleBrakeValues == null || ConnectionActivity.brakeMeasurements.axleBrakeValues.size() <= 0) {
                        ArrayList<AxleData> temp3 = new ArrayList();
                        AxleData axleTemp3 = new AxleData();
                        axleTemp3.axleNumber = ((Integer) pxApp).intValue();
                        // Either branch stores leftForce's value, with -1 kept as the marker for
                        // no reading.
                        if (activity.leftForce != -1) {
                            axleTemp3.sbBrakeForceLeft = activity.leftForce;
                        } else {
                            axleTemp3.sbBrakeForceLeft = -1;
                        }
                        if (activity.rightForce != -1) {
                            axleTemp3.sbBrakeForceRight = activity.rightForce;
                        } else {
                            axleTemp3.sbBrakeForceRight = -1;
                        }
                        // The difference is parsed from the text field. Text that is empty or
                        // contains "-" is stored as -1. Any other non-integer text, such as "12.5"
                        // or " 7", makes Integer.parseInt throw NumberFormatException, and that
                        // ends the save before the list or the toast is updated.
                        if (activity.valueDiffEdit.getText().toString().contains("-") || activity.valueDiffEdit.getText().toString().equals("")) {
                            axleTemp3.sbBrakeForceDiff = -1;
                        } else {
                            axleTemp3.sbBrakeForceDiff = Integer.parseInt(activity.valueDiffEdit.getText().toString());
                        }
                        // Unlike the saveMaxValues path, each present channel commits right away.
                        // The px value never changes pressureKey here.
                        editor4 = activity.getSharedPreferences("NPCAppPrefs", 0).edit();
                        // px is taken from leftWeight divided by 100000. For example, 250000 gives
                        // 2.5F, and -1 stays as the -1.0F marker.
                        if (activity.leftWeight != -1) {
                            axleTemp3.px = ((float) activity.leftWeight) / 100000.0f;
                        } else {
                            axleTemp3.px = -1.0f;
                        }
                        if (activity.pmPressure != -1) {
                            axleTemp3.pm = ((float) activity.pmPressure) / 100000.0f;
                            // Each later present channel overwrites this key. In the order pm, pz,
                            // pz2 to pz9, the last one present wins. For example, with pmPressure
                            // and pz5Value set, "pz5" is stored.
                            editor4.putString("pressureKey", "pm");
                            editor4.commit();
                        } else {
                            axleTemp3.pm = -1.0f;
                        }
                        // pz is taken from weightTemp and pz2 from rightWeight, using the same
                        // division by 100000.
                        if (activity.weightTemp != -1) {
                            axleTemp3.pz = ((float) activity.weightTemp) / 100000.0f;
                            editor4.putString("pressureKey", "pz");
                            editor4.commit();
                        } else {
                            axleTemp3.pz = -1.0f;
                        }
                        if (activity.rightWeight != -1) {
                            axleTemp3.pz2 = ((float) activity.rightWeight) / 100000.0f;
                            editor4.putString("pressureKey", "pz2");
                            editor4.commit();
                        } else {
                            axleTemp3.pz2 = -1.0f;
                        }
                        // pz3 to pz9 come from the matching pzNValue fields. Each uses the same -1
                        // check and commit.
                        if (activity.pz3Value != -1) {
                            axleTemp3.pz3 = ((float) activity.pz3Value) / 100000.0f;
                            editor4.putString("pressureKey", "pz3");
                            editor4.commit();
                        } else {
                            axleTemp3.pz3 = -1.0f;
                        }
                        if (activity.pz4Value != -1) {
                            axleTemp3.pz4 = ((float) activity.pz4Value) / 100000.0f;
                            editor4.putString("pressureKey", "pz4");
                            editor4.commit();
                        } else {
                            axleTemp3.pz4 = -1.0f;
                        }
                        if (activity.pz5Value != -1) {
                            axleTemp3.pz5 = ((float) activity.pz5Value) / 100000.0f;
                            editor4.putString("pressureKey", "pz5");
                            editor4.commit();
                        } else {
                            axleTemp3.pz5 = -1.0f;
                        }
                        if (activity.pz6Value != -1) {
                            axleTemp3.pz6 = ((float) activity.pz6Value) / 100000.0f;
                            editor4.putString("pressureKey", "pz6");
                            editor4.commit();
                        } else {
                            axleTemp3.pz6 = -1.0f;
                        }
                        if (activity.pz7Value != -1) {
                            axleTemp3.pz7 = ((float) activity.pz7Value) / 100000.0f;
                            editor4.putString("pressureKey", "pz7");
                            editor4.commit();
                        } else {
                            axleTemp3.pz7 = -1.0f;
                        }
                        if (activity.pz8Value != -1) {
                            axleTemp3.pz8 = ((float) activity.pz8Value) / 100000.0f;
                            editor4.putString("pressureKey", "pz8");
                            editor4.commit();
                        } else {
                            axleTemp3.pz8 = -1.0f;
                        }
                        if (activity.pz9Value != -1) {
                            axleTemp3.pz9 = ((float) activity.pz9Value) / 100000.0f;
                            editor4.putString("pressureKey", "pz9");
                            editor4.commit();
                        } else {
                            axleTemp3.pz9 = -1.0f;
                        }
                        // Weights come from axleWeight, leftPxValue and rightPxValue. All three
                        // keep -1 if Start's reset was never overwritten during the stream.
                        axleTemp3.pxSelected = activity.pxIndex;
                        axleTemp3.sbAxleWeight = activity.axleWeight;
                        axleTemp3.sbWheelWeightLeft = activity.leftPxValue;
                        axleTemp3.sbWheelWeightRight = activity.rightPxValue;
                        // The buffers are stored by reference here too, so the fresh lists Start
                        // creates later do not change this entry.
                        axleTemp3.sbBrakeGraphLeftValues = activity.leftValues;
                        axleTemp3.sbBrakeGraphRightValues = activity.rightValues;
                        axleTemp3.sbBrakeGraphLeft = activity.leftPoints;
                        axleTemp3.sbBrakeGraphRight = activity.rightPoints;
                        axleTemp3.pressureValues = activity.pmValues;
                        axleTemp3.pressurePzValues = activity.pzValues;
                        axleTemp3.pressurePz2Values = activity.pz2Values;
                        axleTemp3.pressurePz3Values = activity.pz3Values;
                        axleTemp3.pressurePz4Values = activity.pz4Values;
                        axleTemp3.pressurePz5Values = activity.pz5Values;
                        axleTemp3.pressurePz6Values = activity.pz6Values;
                        axleTemp3.pressurePz7Values = activity.pz7Values;
                        axleTemp3.pressurePz8Values = activity.pz8Values;
                        axleTemp3.pressurePz9Values = activity.pz9Values;
                        temp3.add(axleTemp3);
                        // The first saved axle creates the list, and later saves go through the
                        // search branch below.
                        ConnectionActivity.brakeMeasurements.axleBrakeValues = temp3;
                    } else {
                        // Last-match-wins search on the axle number, as in the other three save
                        // variants.
                        AxleData axl2 = null;
                        axleApp = 0;
                        Iterator axleIterator = ConnectionActivity.brakeMeasurements.axleBrakeValues.iterator();
                        while (axleIterator.hasNext()) {
                            AxleData tempData2 = (AxleData) axleIterator.next();
                            if (tempData2.axleNumber == ((Integer) pxApp).intValue()) {
                                axl2 = tempData2;
                                axleApp = 1;
                            }
                        }
                        if (axleApp == 0) {
                            axl2 = new AxleData();
                        }
                        // Same -1 handling and text parsing as the first-axle live path. Only the
                        // service fields of a matched entry are replaced.
                        if (activity.leftForce != -1) {
                            axl2.sbBrakeForceLeft = activity.leftForce;
                        } else {
                            axl2.sbBrakeForceLeft = -1;
                        }
                        if (activity.rightForce != -1) {
                            axl2.sbBrakeForceRight = activity.rightForce;
                        } else {
                            axl2.sbBrakeForceRight = -1;
                        }
                        if (activity.valueDiffEdit.getText().toString().contains("-") || activity.valueDiffEdit.getText().toString().equals("")) {
                            axl2.sbBrakeForceDiff = -1;
                        } else {
                            axl2.sbBrakeForceDiff = Integer.parseInt(activity.valueDiffEdit.getText().toString());
                        }
                        // These pressureKey writes go to "NPCAppPrefs", as in the first-axle path
                        // above.
                        editor = activity.getSharedPreferences("NPCAppPrefs", 0).edit();
                        // Same per-channel commit and last-present-wins pressureKey rule as above.
                        // The px value again leaves the key unchanged.
                        if (activity.leftWeight != -1) {
                            axl2.px = ((float) activity.leftWeight) / 100000.0f;
                        } else {
                            axl2.px = -1.0f;
                        }
                        if (activity.pmPressure != -1) {
                            axl2.pm = ((float) activity.pmPressure) / 100000.0f;
                            editor.putString("pressureKey", "pm");
                            editor.commit();
                        } else {
                            axl2.pm = -1.0f;
                        }
                        if (activity.weightTemp != -1) {
                            axl2.pz = ((float) activity.weightTemp) / 100000.0f;
                            editor.putString("pressureKey", "pz");
                            editor.commit();
                        } else {
                            axl2.pz = -1.0f;
                        }
                        if (activity.rightWeight != -1) {
                            axl2.pz2 = ((float) activity.rightWeight) / 100000.0f;
                            editor.putString("pressureKey", "pz2");
                            editor.commit();
                        } else {
                            axl2.pz2 = -1.0f;
                        }
                        if (activity.pz3Value != -1) {
                            axl2.pz3 = ((float) activity.pz3Value) / 100000.0f;
                            editor.putString("pressureKey", "pz3");
                            editor.commit();
                        } else {
                            axl2.pz3 = -1.0f;
                        }
                        if (activity.pz4Value != -1) {
                            axl2.pz4 = ((float) activity.pz4Value) / 100000.0f;
                            editor.putString("pressureKey", "pz4");
                            editor.commit();
                        } else {
                            axl2.pz4 = -1.0f;
                        }
                        if (activity.pz5Value != -1) {
                            axl2.pz5 = ((float) activity.pz5Value) / 100000.0f;
                            editor.putString("pressureKey", "pz5");
                            editor.commit();
                        } else {
                            axl2.pz5 = -1.0f;
                        }
                        if (activity.pz6Value != -1) {
                            axl2.pz6 = ((float) activity.pz6Value) / 100000.0f;
                            editor.putString("pressureKey", "pz6");
                            editor.commit();
                        } else {
                            axl2.pz6 = -1.0f;
                        }
                        if (activity.pz7Value != -1) {
                            axl2.pz7 = ((float) activity.pz7Value) / 100000.0f;
                            editor.putString("pressureKey", "pz7");
                            editor.commit();
                        } else {
                            axl2.pz7 = -1.0f;
                        }
                        if (activity.pz8Value != -1) {
                            axl2.pz8 = ((float) activity.pz8Value) / 100000.0f;
                            editor.putString("pressureKey", "pz8");
                            editor.commit();
                        } else {
                            axl2.pz8 = -1.0f;
                        }
                        if (activity.pz9Value != -1) {
                            axl2.pz9 = ((float) activity.pz9Value) / 100000.0f;
                            editor.putString("pressureKey", "pz9");
                            editor.commit();
                        } else {
                            axl2.pz9 = -1.0f;
                        }
                        // The parking fields of a matched entry are not touched by this service
                        // save.
                        axl2.pxSelected = activity.pxIndex;
                        axl2.sbAxleWeight = activity.axleWeight;
                        axl2.sbWheelWeightLeft = activity.leftPxValue;
                        axl2.sbWheelWeightRight = activity.rightPxValue;
                        axl2.sbBrakeGraphLeftValues = activity.leftValues;
                        axl2.sbBrakeGraphRightValues = activity.rightValues;
                        axl2.sbBrakeGraphLeft = activity.leftPoints;
                        axl2.sbBrakeGraphRight = activity.rightPoints;
                        axl2.pressureValues = activity.pmValues;
                        axl2.pressurePzValues = activity.pzValues;
                        axl2.pressurePz2Values = activity.pz2Values;
                        axl2.pressurePz3Values = activity.pz3Values;
                        axl2.pressurePz4Values = activity.pz4Values;
                        axl2.pressurePz5Values = activity.pz5Values;
                        axl2.pressurePz6Values = activity.pz6Values;
                        axl2.pressurePz7Values = activity.pz7Values;
                        axl2.pressurePz8Values = activity.pz8Values;
                        axl2.pressurePz9Values = activity.pz9Values;
                        // A new entry is numbered and appended. A matched entry was already
                        // changed inside the list.
                        if (axleApp == 0) {
                            axl2.axleNumber = ((Integer) pxApp).intValue();
                            ConnectionActivity.brakeMeasurements.axleBrakeValues.add(axl2);
                        }
                    }
                } else if (activity.currentOperation.equals(activity.parkingKey)) {
                    // A null or empty list is replaced by a single-entry list for this axle.
                    if (ConnectionActivity.brakeMeasurements.axleBrakeValues == null || ConnectionActivity.brakeMeasurements.axleBrakeValues.size() <= 0) {
                        ArrayList<AxleData> temp4 = new ArrayList();
                        AxleData axleTemp4 = new AxleData();
                        axleTemp4.axleNumber = ((Integer) pxApp).intValue();
                        if (activity.leftForce != -1) {
                            axleTemp4.pbBrakeForceLeft = activity.leftForce;
                        } else {
                            axleTemp4.pbBrakeForceLeft = -1;
                        }
                        if (activity.rightForce != -1) {
                            axleTemp4.pbBrakeForceRight = activity.rightForce;
                        } else {
                            axleTemp4.pbBrakeForceRight = -1;
                        }
                        // Same diff parsing as the service path: empty or "-" gives -1, and other
                        // non-integer text throws.
                        if (activity.valueDiffEdit.getText().toString().contains("-") || activity.valueDiffEdit.getText().toString().equals("")) {
                            axleTemp4.pbBrakeForceDiff = -1;
                        } else {
                            axleTemp4.pbBrakeForceDiff = Integer.parseInt(activity.valueDiffEdit.getText().toString());
                        }
                        // Weights come from the same live fields as the service save, stored in
                        // the pb* slots.
                        axleTemp4.pbAxleWeight = activity.axleWeight;
                        axleTemp4.pbWheelWeightLeft = activity.leftPxValue;
                        axleTemp4.pbWheelWeightRight = activity.rightPxValue;
                        axleTemp4.pbBrakeGraphLeft = activity.parkingLeftPoints;
                        axleTemp4.pbBrakeGraphRight = activity.parkingRightPoints;
                        // New list assigned to the shared static field.
                        temp4.add(axleTemp4);
                        ConnectionActivity.brakeMeasurements.axleBrakeValues = temp4;
                    } else {
                        // Search by axle number, last match wins.
                        AxleData axle2 = null;
                        axleApp = 0;
                        Iterator axleIterator = ConnectionActivity.brakeMeasurements.axleBrakeValues.iterator();
                        while (axleIterator.hasNext()) {
                            AxleData tempData3;
                            tempData3 = (AxleData) axleIterator.next();
                            if (tempData3.axleNumber == ((Integer) pxApp).intValue()) {
                                axle2 = tempData3;
                                axleApp = 1;
                            }
                        }
                        if (axleApp == 0) {
                            axle2 = new AxleData();
                        }
                        // Only pb* fields are overwritten, so service data on the same entry is
                        // kept.
                        if (activity.leftForce != -1) {
                            axle2.pbBrakeForceLeft = activity.leftForce;
                        } else {
                            axle2.pbBrakeForceLeft = -1;
                        }
                        if (activity.rightForce != -1) {
                            axle2.pbBrakeForceRight = activity.rightForce;
                        } else {
                            axle2.pbBrakeForceRight = -1;
                        }
                        if (activity.valueDiffEdit.getText().toString().contains("-") || activity.valueDiffEdit.getText().toString().equals("")) {
                            axle2.pbBrakeForceDiff = -1;
                        } else {
                            axle2.pbBrakeForceDiff = Integer.parseInt(activity.valueDiffEdit.getText().toString());
                        }
                        // The parking graph lists are captured by reference, as are the service
                        // buffers.
                        axle2.pbAxleWeight = activity.axleWeight;
                        axle2.pbWheelWeightLeft = activity.leftPxValue;
                        axle2.pbWheelWeightRight = activity.rightPxValue;
                        axle2.pbBrakeGraphLeft = activity.parkingLeftPoints;
                        axle2.pbBrakeGraphRight = activity.parkingRightPoints;
                        // A new entry is numbered and appended. A matched one is already in place.
                        if (axleApp == 0) {
                            axle2.axleNumber = ((Integer) pxApp).intValue();
                            ConnectionActivity.brakeMeasurements.axleBrakeValues.add(axle2);
                        }
                    }
                }
                // Duration 0 is Toast.LENGTH_SHORT. The toast appears even when nothing was stored
                // because the mode matched neither key.
                Toast.makeText(activity, activity.getString(R.string.saved), 0).show();
                // Value 4 is SCREEN_ORIENTATION_SENSOR, which releases the orientation lock that
                // Start applied.
                activity.setRequestedOrientation(4);
                return;
            case 7:
                // Cancel: stop the live stream and reset the gauges
                BrakeMeasurementActivity.startButtonPressed = false;
                // Re-enables the same controls as Save, so the user can pick another axle, px or
                // mode after cancelling.
                activity.axleDescButton.setEnabled(true);
                activity.axleAscButton.setEnabled(true);
                activity.pxDescButton.setEnabled(true);
                activity.pxAscButton.setEnabled(true);
                activity.brakeTypeAscButton.setEnabled(true);
                activity.brakeTypeDescButton.setEnabled(true);
                activity.confirmImage.setEnabled(true);
                // keepMeasuring and cancelButton are held in one editor and committed together at
                // the end of this branch.
                editor = activity.getSharedPreferences("NPCAppPrefs", 0).edit();
                editor.putString("keepMeasuring", "false");
                Log.d("RotationTestReport", "ButtonCancel false");
                // The stream is stopped before resetValues, so no incoming stream data overwrites
                // the cleared values.
                activity.stopLivestream();
                activity.resetValues();
                // The gauges are set to zero here, apart from whatever resetValues does.
                activity.leftGauge.setTargetValue(0.0f);
                activity.rightGauge.setTargetValue(0.0f);
                // Releases the orientation lock, as Save does, with SCREEN_ORIENTATION_SENSOR.
                activity.setRequestedOrientation(4);
                // Marks the run as cancelled, which overwrites the "measuring" value Start wrote.
                editor.putString("cancelButton", "cancel");
                editor.commit();
                return;
            default:
                // Start: clear the buffers and begin receiving the live stream
                BrakeMeasurementActivity.startButtonPressed = true;
                // Locks axle, px and brake-type selection so the axle and mode a save will read
                // cannot change during the stream.
                activity.axleDescButton.setEnabled(false);
                activity.axleAscButton.setEnabled(false);
                activity.pxDescButton.setEnabled(false);
                activity.pxAscButton.setEnabled(false);
                activity.brakeTypeAscButton.setEnabled(false);
                activity.brakeTypeDescButton.setEnabled(false);
                activity.confirmImage.setEnabled(false);
                // streamIdle false also stops the arrow buttons from calling updateValues,
                // although they are disabled here as well.
                activity.streamIdle = false;
                activity.startButton.setEnabled(false);
                // Visibility 8 is View.GONE and 0 is View.VISIBLE. Start is hidden while Cancel
                // and Save are shown.
                activity.startButton.setVisibility(8);
                activity.cancelButton.setEnabled(true);
                activity.cancelButton.setVisibility(0);
                activity.saveButton.setEnabled(true);
                activity.saveButton.setVisibility(0);
                // Every buffer is replaced with a new list, not cleared, so AxleData entries saved
                // earlier keep the lists they hold.
                activity.leftValues = new ArrayList();
                activity.rightValues = new ArrayList();
                activity.leftPoints = new ArrayList();
                activity.rightPoints = new ArrayList();
                activity.parkingLeftPoints = new ArrayList();
                activity.parkingRightPoints = new ArrayList();
                activity.pmValues = new ArrayList();
                activity.pz2Values = new ArrayList();
                activity.pz3Values = new ArrayList();
                activity.pz4Values = new ArrayList();
                activity.pz5Values = new ArrayList();
                activity.pz6Values = new ArrayList();
                activity.pz7Values = new ArrayList();
                activity.pz8Values = new ArrayList();
                activity.pz9Values = new ArrayList();
                activity.pzValues = new ArrayList();
                // Every reading is reset to -1, the marker the live-field save path checks, so a
                // channel with no data in this run is stored as missing.
                activity.leftForce = -1;
                activity.rightForce = -1;
                activity.diffForce = -1;
                activity.leftPxValue = -1;
                activity.rightPxValue = -1;
                activity.pmPressure = -1;
                activity.leftWeight = -1;
                activity.weightTemp = -1;
                activity.rightWeight = -1;
                activity.axleWeight = -1;
                activity.pmValue = -1;
                activity.pz2Value = -1;
                activity.pz3Value = -1;
                activity.pz4Value = -1;
                activity.pz5Value = -1;
                activity.pz6Value = -1;
                activity.pz7Value = -1;
                activity.pz8Value = -1;
                activity.pz9Value = -1;
                // Static reset of the default values. The saveMaxValues path reads its figures
                // from that map through defaultValues.
                BrakeMeasurementActivity.initDefaults();
                // The service receives the operation, the calling screen's name and an address
                // extra of a single space.
                Intent serviceIntent = new Intent(activity, NetmanService.class);
                serviceIntent.putExtra("currentoperation", "receive livestream");
                serviceIntent.putExtra("currentActivity", "BrakeMeasurementActivity");
                serviceIntent.putExtra("ipAdress", " ");
                activity.startService(serviceIntent);
                // The start time is wall-clock milliseconds from System.currentTimeMillis.
                ElapsedTimer elapsedTimer = activity.elapsedTimer;
                elapsedTimer.startTime = System.currentTimeMillis();
                // The "measuring" and keepMeasuring "true" values are committed together. Save and
                // Cancel later reset keepMeasuring to "false".
                SharedPreferences.Editor editor6 = activity.getSharedPreferences("NPCAppPrefs", 0).edit();
                editor6.putString("cancelButton", "measuring");
                editor6.putString("keepMeasuring", "true");
                editor6.commit();
                Log.d("RotationTestReport", "ButtonStart true");
                // Locks the screen to its current orientation family for the run. Configuration
                // value 2 is landscape and maps to 6, SENSOR_LANDSCAPE. Anything else maps to 7,
                // SENSOR_PORTRAIT.
                if (activity.getResources().getConfiguration().orientation == 2) {
                    activity.setRequestedOrientation(6);
                    return;
                } else {
                    activity.setRequestedOrientation(7);
                    return;
                }
        }
    }
}
