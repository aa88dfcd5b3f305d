/*
 * Converts one visual defect between JSON and an object of six string fields. fromJson starts
 * every field at "" and overwrites those whose key is present, returning null if reading fails.
 * toJson puts a key only for fields that pass the != "" test, so fields still holding fromJson's
 * defaults are left out.
 */
package app.activation;

import org.json.JSONException;
import org.json.JSONObject;

public final class VisualDefect {
    public String id;
    public String name;
    public String number;
    public String parentNumber;
    public String description;
    public String type;

    public static VisualDefect fromJson(JSONObject json) {
        VisualDefect visualDefect = new VisualDefect();
        // Starting every field at "" means no field is null after a successful parse, and toJson
        // can skip the ones never set.
        visualDefect.id = "";
        visualDefect.name = "";
        visualDefect.number = "";
        visualDefect.parentNumber = "";
        visualDefect.description = "";
        visualDefect.type = "";

        try {
            if (json.has("ID")) visualDefect.id = json.getString("ID");
            if (json.has("Number")) visualDefect.number = json.getString("Number");
            if (json.has("Name")) visualDefect.name = json.getString("Name");
            if (json.has("ParentNumber"))
                visualDefect.parentNumber = json.getString("ParentNumber");
            if (json.has("Description"))
                visualDefect.description = json.getString("Description");
            if (json.has("Type")) visualDefect.type = json.getString("Type");
            return visualDefect;
        } catch (JSONException e) {
            e.printStackTrace();
            // The caller receives null for the whole defect; InspectionRecord.fromJson stores that
            // null in its list.
            return null;
        }
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (id != "") json.put("ID", id);
            if (number != "") json.put("Number", number);
            if (name != "") json.put("Name", name);
            if (parentNumber != "") json.put("ParentNumber", parentNumber);
            if (description != "") json.put("Description", description);
            if (type != "") json.put("Type", type);


        } catch (JSONException e) {
            // A failed put is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }
}
