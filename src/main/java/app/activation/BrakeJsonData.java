/*
 * Holds one brake test reading as optional text fields and converts it to and from a JSONObject.
 * The keys are "BrakeForce", "PM", "PX", "PZ2" to "PZ9" and "Timespan". toJson writes only the
 * fields that are set and turns dots into commas in the pressure fields. fromJson copies whichever
 * keys are present, with no conversion, so a pressure written as "4.5" comes back as "4,5". A null
 * field is left out on output, and it stays null when its key is missing on input.
 */
package app.activation;

import org.json.JSONException;
import org.json.JSONObject;

public final class BrakeJsonData {
    /**
     * Public, unvalidated text. A null value here is the only thing that keeps the matching key
     * out of toJson.
     */
    public String brakeForce;
    public String pm;
    public String px;
    public String pz2;
    public String pz3;
    public String pz4;
    public String pz5;
    public String pz6;
    public String pz7;
    public String pz8;
    public String pz9;
    public String timespan;

    /**
     * Every field starts null, so a freshly built object serializes to an empty JSON object until
     * fields are assigned.
     */
    public BrakeJsonData() {
        this.brakeForce = null;
        this.pm = null;
        this.px = null;
        this.pz2 = null;
        this.pz3 = null;
        this.pz4 = null;
        this.pz5 = null;
        this.pz6 = null;
        this.pz7 = null;
        this.pz8 = null;
        this.pz9 = null;
        this.timespan = null;
    }

    // to JSON, pressure values with decimal comma
    public final JSONObject toJson() {
        // Builds a new JSONObject on each call. Only PM, PX and PZ2 to PZ9 get decimal commas;
        // BrakeForce and Timespan are written unchanged. Example: pm "5.25" becomes "PM": "5,25".
        // A JSONException is printed, and the object filled so far is still returned.
        JSONObject newJson = new JSONObject();
        try {
            if (brakeForce != null) {
                newJson.put("BrakeForce", this.brakeForce);
            }
            if (pm != null) {
                newJson.put("PM", this.pm.replace(".", ","));
            }
            if (px != null) {
                newJson.put("PX", this.px.replace(".", ","));
            }
            if (pz2 != null) {
                newJson.put("PZ2", this.pz2.replace(".", ","));
            }
            if (pz3 != null) {
                newJson.put("PZ3", this.pz3.replace(".", ","));
            }
            if (pz4 != null) {
                newJson.put("PZ4", this.pz4.replace(".", ","));
            }
            if (pz5 != null) {
                newJson.put("PZ5", this.pz5.replace(".", ","));
            }
            if (pz6 != null) {
                newJson.put("PZ6", this.pz6.replace(".", ","));
            }
            if (pz7 != null) {
                newJson.put("PZ7", this.pz7.replace(".", ","));
            }
            if (pz8 != null) {
                newJson.put("PZ8", this.pz8.replace(".", ","));
            }
            if (pz9 != null) {
                newJson.put("PZ9", this.pz9.replace(".", ","));
            }
            if (timespan != null) {
                newJson.put("Timespan", this.timespan);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return newJson;
    }

    /**
     * Reads each known key with getString, and a missing key leaves its field null. If getString
     * throws a JSONException, the trace is printed and null is returned instead of a partial
     * object, so callers have to check for null.
     */
    public static BrakeJsonData fromJson(JSONObject json) {
        BrakeJsonData brakeJsonData = new BrakeJsonData();
        try {
            if (json.has("BrakeForce")) {
                brakeJsonData.brakeForce = json.getString("BrakeForce");
            }
            if (json.has("PX")) {
                brakeJsonData.px = json.getString("PX");
            }
            if (json.has("PM")) {
                brakeJsonData.pm = json.getString("PM");
            }
            if (json.has("PZ2")) {
                brakeJsonData.pz2 = json.getString("PZ2");
            }
            if (json.has("PZ3")) {
                brakeJsonData.pz3 = json.getString("PZ3");
            }
            if (json.has("PZ4")) {
                brakeJsonData.pz4 = json.getString("PZ4");
            }
            if (json.has("PZ5")) {
                brakeJsonData.pz5 = json.getString("PZ5");
            }
            if (json.has("PZ6")) {
                brakeJsonData.pz6 = json.getString("PZ6");
            }
            if (json.has("PZ7")) {
                brakeJsonData.pz7 = json.getString("PZ7");
            }
            if (json.has("PZ8")) {
                brakeJsonData.pz8 = json.getString("PZ8");
            }
            if (json.has("PZ9")) {
                brakeJsonData.pz9 = json.getString("PZ9");
            }
            if (json.has("Timespan")) {
                brakeJsonData.timespan = json.getString("Timespan");
            }
            return brakeJsonData;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
