/*
 * Builds an inspection record from a JSON object in one static pass. Each known key, when present,
 * overwrites a field's default. The nested arrays of axle brake values and visual defects are
 * parsed element by element through their own fromJson methods. Absent keys leave the defaults in
 * place, so callers see -1 for unset ints, "" for some strings and null for others. Any
 * JSONException thrown while reading discards the whole record, and the method yields null.
 */
package app.activation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InspectionRecord {
    public String company;
    /**
     * Stays null when "AxleBrakeValues" is absent, so null means "no key", while an empty JSON
     * array gives an empty list.
     */
    public ArrayList<AxleData> axleBrakeValues = null;
    public String customerName = "";
    public String plateNumber = "";
    public String vin;
    public String postCode;
    public String address;
    public String date = "";
    public String location;
    public String mileage;
    public String vdListId = "";
    public String vehicleNumber;
    public String testerName;
    public String fileEnd;
    /**
     * -1 marks an ID, axle count or maximum weight that the JSON did not supply; for the two
     * counts it also marks a supplied empty string.
     */
    public int id = -1;
    public int axleAmount = -1;
    public int maxWeight = -1;
    /**
     * Like axleBrakeValues, null only when "VisualDefects" is absent; elements are VisualDefect
     * objects.
     */
    public ArrayList visualDefects = null;

    public static InspectionRecord fromJson(JSONObject jSONObject) {
        InspectionRecord inspectionRecord = new InspectionRecord();
        try {
            if (jSONObject.has("ID")) {
                inspectionRecord.id = jSONObject.getInt("ID");
            }
            // The empty-string check runs before getInt, which cannot parse ""; e.g.
            // "AxleAmount":"" keeps -1, while "3" or 3 gives 3.
            if (jSONObject.has("AxleAmount") && !jSONObject.getString("AxleAmount").isEmpty()) {
                inspectionRecord.axleAmount = jSONObject.getInt("AxleAmount");
            }
            if (jSONObject.has("Company")) {
                inspectionRecord.company = jSONObject.getString("Company");
            }
            if (jSONObject.has("CustomerName")) {
                inspectionRecord.customerName = jSONObject.getString("CustomerName");
            }
            if (jSONObject.has("Address")) {
                inspectionRecord.address = jSONObject.getString("Address");
            }
            if (jSONObject.has("PostCode")) {
                inspectionRecord.postCode = jSONObject.getString("PostCode");
            }
            if (jSONObject.has("Location")) {
                inspectionRecord.location = jSONObject.getString("Location");
            }
            if (jSONObject.has("Vin")) {
                inspectionRecord.vin = jSONObject.getString("Vin");
            }
            if (jSONObject.has("PlateNumber")) {
                inspectionRecord.plateNumber = jSONObject.getString("PlateNumber");
            }
            if (jSONObject.has("Mileage")) {
                inspectionRecord.mileage = jSONObject.getString("Mileage");
            }
            if (jSONObject.has("VehicleNumber")) {
                inspectionRecord.vehicleNumber = jSONObject.getString("VehicleNumber");
            }
            if (jSONObject.has("TesterName")) {
                inspectionRecord.testerName = jSONObject.getString("TesterName");
            }
            if (jSONObject.has("FileEnd")) {
                inspectionRecord.fileEnd = jSONObject.getString("FileEnd");
            }
            if (jSONObject.has("Date")) {
                inspectionRecord.date = jSONObject.getString("Date");
            }
            if (jSONObject.has("MaxWeight") && !jSONObject.getString("MaxWeight").isEmpty()) {
                inspectionRecord.maxWeight = jSONObject.getInt("MaxWeight");
            }
            if (jSONObject.has("VDListId")) {
                inspectionRecord.vdListId = jSONObject.getString("VDListId");
            }
            if (jSONObject.has("AxleBrakeValues")) {
                ArrayList brakeValues = new ArrayList();
                // getJSONArray throws when the value is not an array, and the catch below then
                // turns the whole result into null.
                JSONArray jSONArray = jSONObject.getJSONArray("AxleBrakeValues");
                for (int i = 0; i < jSONArray.length(); i++) {
                    brakeValues.add(AxleData.fromJson(jSONArray.getJSONObject(i)));
                }
                inspectionRecord.axleBrakeValues = brakeValues;
            }
            if (jSONObject.has("VisualDefects")) {
                ArrayList defects = new ArrayList();
                JSONArray defectArray = jSONObject.getJSONArray("VisualDefects");
                for (int i = 0; i < defectArray.length(); i++) {
                    // VisualDefect.fromJson returns null instead of throwing, so a defect it
                    // cannot read is stored here as a null element and this record is still kept.
                    defects.add(VisualDefect.fromJson(defectArray.getJSONObject(i)));
                }
                inspectionRecord.visualDefects = defects;
            }
            return inspectionRecord;
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning null rather than a partial record drops every field already filled.
            return null;
        }
    }
}
