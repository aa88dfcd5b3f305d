/*
 * Holds one axle's measured values and converts them to and from JSON. fromJson starts from a new
 * object whose ints are -1, floats -1f, pxSelected 1 and lists null, then overwrites only keys
 * that are present and non-empty. toJson writes each field other than pxSelected only when it
 * differs from that default, so unset values round trip as absent keys. Each JSON list is parsed
 * entry by entry through BrakeJsonData.fromJson, and for every list except the two PB graphs a
 * parallel brake-force list is built with extractValues. The *Values lists are never written by
 * toJson.
 */
package app.activation;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and set directly by callers; nothing here checks ranges or keeps related
 * values, such as left, right and diff forces, consistent with each other.
 */
public final class AxleData {

    /**
     * -1 means unset: fromJson keeps it when the key is missing or holds an empty string, and
     * toJson then leaves the key out, so a measured value of exactly -1 cannot be stored.
     */
    public int axleNumber = -1;
    /**
     * The axle weights are stored independently of the left and right wheel weights; neither is
     * computed from the other here.
     */
    public int sbAxleWeight = -1;
    public int pbAxleWeight = -1;

    /**
     * Float readings use -1f as unset. Because toJson rounds to one decimal, a value such as
     * -0.96f is written as "-1.0", which fromJson parses back to -1f, so after one round trip it
     * counts as unset and the next toJson drops it.
     */
    public float px = -1f;
    public float pm = -1f;
    public float pz = -1f;
    public float pz2 = -1f;
    public float pz3 = -1f;
    public float pz4 = -1f;
    public float pz5 = -1f;
    public float pz6 = -1f;
    public float pz7 = -1f;
    public float pz8 = -1f;
    public float pz9 = -1f;

    /**
     * Defaults to 1 rather than -1 and is written by toJson unconditionally, so even a fresh
     * object serializes "PXSelected":1; fromJson overwrites it only from a non-empty value.
     */
    public int pxSelected = 1;

    /**
     * The Diff fields are stored as read from JSON; nothing here derives them from the left and
     * right forces, so they can disagree with them.
     */
    public int sbBrakeForceLeft = -1;
    public int sbBrakeForceRight = -1;
    public int sbBrakeForceDiff = -1;

    public int pbBrakeForceLeft = -1;
    public int pbBrakeForceRight = -1;
    public int pbBrakeForceDiff = -1;

    public int sbWheelWeightLeft = -1;
    public int sbWheelWeightRight = -1;

    public int pbWheelWeightLeft = -1;
    public int pbWheelWeightRight = -1;

    /** The brake tester type the axle was measured on; not part of the JSON. */
    public int deviceType = -1;

    /**
     * Raw lists of Integer brake forces that fromJson derives from the matching BrakeJsonData list
     * through extractValues; they stay null when that list's key is absent, and toJson never
     * writes them back.
     */
    public ArrayList sbBrakeGraphLeftValues = null;
    public ArrayList sbBrakeGraphRightValues = null;

    /**
     * No such force list exists for the PB graphs, which fromJson parses without extracting
     * forces.
     */
    public ArrayList pressureValues = null;
    public ArrayList pressurePzValues = null;
    public ArrayList pressurePz2Values = null;
    public ArrayList pressurePz3Values = null;
    public ArrayList pressurePz4Values = null;
    public ArrayList pressurePz5Values = null;
    public ArrayList pressurePz6Values = null;
    public ArrayList pressurePz7Values = null;
    public ArrayList pressurePz8Values = null;
    public ArrayList pressurePz9Values = null;


    /**
     * Parsed graph and pressure entries, null while the key is absent; a JSON "[]" gives an empty
     * list here.
     */
    public ArrayList<BrakeJsonData> sbBrakeGraphLeft = null;
    public ArrayList<BrakeJsonData> sbBrakeGraphRight = null;
    public ArrayList<BrakeJsonData> pbBrakeGraphLeft = null;
    public ArrayList<BrakeJsonData> pbBrakeGraphRight = null;
    public ArrayList<BrakeJsonData> pressure = null;
    public ArrayList<BrakeJsonData> pressurePz = null;
    public ArrayList<BrakeJsonData> pressurePz2 = null;
    public ArrayList<BrakeJsonData> pressurePz3 = null;
    public ArrayList<BrakeJsonData> pressurePz4 = null;
    public ArrayList<BrakeJsonData> pressurePz5 = null;
    public ArrayList<BrakeJsonData> pressurePz6 = null;
    public ArrayList<BrakeJsonData> pressurePz7 = null;
    public ArrayList<BrakeJsonData> pressurePz8 = null;
    public ArrayList<BrakeJsonData> pressurePz9 = null;


    /**
     * Json オブジェクトをデータクラスオブジェクトへ変換する。
     *
     * @param jsonObject Json オブジェクト
     * @return データクラス結果
     */
    public static AxleData fromJson(JSONObject jsonObject)
    {
        // A fresh object carries all the defaults, so any key that is absent or skipped below
        // keeps its default.
        AxleData axle = new AxleData();
    
        // One try covers every key, so the first JSONException skips all keys handled after it,
        // while those already read keep their values.
        try {
            // The emptiness check lets "AxleNumber":"" count as missing; getInt on an empty string
            // would throw JSONException and end parsing for all later keys.
            if (jsonObject.has("AxleNumber") && !jsonObject.getString("AxleNumber").isEmpty()) {
                axle.axleNumber = jsonObject.getInt("AxleNumber");
            }

            // Float values are read as strings and then parsed. This matches toJson, which writes
            // them as formatted strings rather than numbers. Text written under a locale with a
            // decimal comma, such as "2,5", reads as 2.5.
            if (jsonObject.has("PX") && !jsonObject.getString("PX").isEmpty()) {
                // A non-numeric string makes Float.parseFloat throw NumberFormatException, which
                // is not a JSONException, so it leaves this method instead of being caught below.
                axle.px = Float.parseFloat(jsonObject.getString("PX").replace(',', '.'));
            }
            if (jsonObject.has("PM") && !jsonObject.getString("PM").isEmpty()) {
                axle.pm = Float.parseFloat(jsonObject.getString("PM").replace(',', '.'));
            }
            if (jsonObject.has("PZ") && !jsonObject.getString("PZ").isEmpty()) {
                axle.pz = Float.parseFloat(jsonObject.getString("PZ").replace(',', '.'));
            }
            if (jsonObject.has("PZ2") && !jsonObject.getString("PZ2").isEmpty()) {
                axle.pz2 = Float.parseFloat(jsonObject.getString("PZ2").replace(',', '.'));
            }
            if (jsonObject.has("PZ3") && !jsonObject.getString("PZ3").isEmpty()) {
                axle.pz3 = Float.parseFloat(jsonObject.getString("PZ3").replace(',', '.'));
            }
            if (jsonObject.has("PZ4") && !jsonObject.getString("PZ4").isEmpty()) {
                axle.pz4 = Float.parseFloat(jsonObject.getString("PZ4").replace(',', '.'));
            }
            if (jsonObject.has("PZ5") && !jsonObject.getString("PZ5").isEmpty()) {
                axle.pz5 = Float.parseFloat(jsonObject.getString("PZ5").replace(',', '.'));
            }
            if (jsonObject.has("PZ6") && !jsonObject.getString("PZ6").isEmpty()) {
                axle.pz6 = Float.parseFloat(jsonObject.getString("PZ6").replace(',', '.'));
            }
            if (jsonObject.has("PZ7") && !jsonObject.getString("PZ7").isEmpty()) {
                axle.pz7 = Float.parseFloat(jsonObject.getString("PZ7").replace(',', '.'));
            }
            if (jsonObject.has("PZ8") && !jsonObject.getString("PZ8").isEmpty()) {
                axle.pz8 = Float.parseFloat(jsonObject.getString("PZ8").replace(',', '.'));
            }
            if (jsonObject.has("PZ9") && !jsonObject.getString("PZ9").isEmpty()) {
                axle.pz9 = Float.parseFloat(jsonObject.getString("PZ9").replace(',', '.'));
            }

            // getInt takes either a JSON number or a numeric string, so "PXSelected":2 and
            // "PXSelected":"2" both give 2.
            if (jsonObject.has("PXSelected") && !jsonObject.getString("PXSelected").isEmpty()) {
                axle.pxSelected = jsonObject.getInt("PXSelected");
            }
            if (jsonObject.has("SBBrakeForceLeft") && !jsonObject.getString("SBBrakeForceLeft").isEmpty()) {
                axle.sbBrakeForceLeft = jsonObject.getInt("SBBrakeForceLeft");
            }
            if (jsonObject.has("SBBrakeForceRight") && !jsonObject.getString("SBBrakeForceRight").isEmpty()) {
                axle.sbBrakeForceRight = jsonObject.getInt("SBBrakeForceRight");
            }
            if (jsonObject.has("SBBrakeForceDiff") && !jsonObject.getString("SBBrakeForceDiff").isEmpty()) {
                axle.sbBrakeForceDiff = jsonObject.getInt("SBBrakeForceDiff");
            }
            if (jsonObject.has("PBBrakeForceLeft") && !jsonObject.getString("PBBrakeForceLeft").isEmpty()) {
                axle.pbBrakeForceLeft = jsonObject.getInt("PBBrakeForceLeft");
            }
            if (jsonObject.has("PBBrakeForceRight") && !jsonObject.getString("PBBrakeForceRight").isEmpty()) {
                axle.pbBrakeForceRight = jsonObject.getInt("PBBrakeForceRight");
            }
            if (jsonObject.has("PBBrakeForceDiff") && !jsonObject.getString("PBBrakeForceDiff").isEmpty()) {
                axle.pbBrakeForceDiff = jsonObject.getInt("PBBrakeForceDiff");
            }
            if (jsonObject.has("SBAxleWeight") && !jsonObject.getString("SBAxleWeight").isEmpty()) {
                axle.sbAxleWeight = jsonObject.getInt("SBAxleWeight");
            }
            if (jsonObject.has("SBWheelWeightLeft") && !jsonObject.getString("SBWheelWeightLeft").isEmpty()) {
                axle.sbWheelWeightLeft = jsonObject.getInt("SBWheelWeightLeft");
            }
            if (jsonObject.has("SBWheelWeightRight") && !jsonObject.getString("SBWheelWeightRight").isEmpty()) {
                axle.sbWheelWeightRight = jsonObject.getInt("SBWheelWeightRight");
            }
            if (jsonObject.has("PBAxleWeight") && !jsonObject.getString("PBAxleWeight").isEmpty()) {
                axle.pbAxleWeight = jsonObject.getInt("PBAxleWeight");
            }
            if (jsonObject.has("PBWheelWeightLeft") && !jsonObject.getString("PBWheelWeightLeft").isEmpty()) {
                axle.pbWheelWeightLeft = jsonObject.getInt("PBWheelWeightLeft");
            }
            if (jsonObject.has("PBWheelWeightRight") && !jsonObject.getString("PBWheelWeightRight").isEmpty()) {
                axle.pbWheelWeightRight = jsonObject.getInt("PBWheelWeightRight");
            }
            // Every element must be a JSON object; otherwise getJSONObject throws, this list is
            // not assigned, and it and all keys handled after it keep their defaults.
            if (jsonObject.has("SBBrakeGraphLeftList")) {
                ArrayList<BrakeJsonData> list = new ArrayList<>();
                // List keys get no emptiness check, so getJSONArray throws when the key holds
                // anything but an array, an empty string included.
                JSONArray jsonArray = jsonObject.getJSONArray("SBBrakeGraphLeftList");
                // Entries keep the array's order, which extractValues and toJson both preserve.
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    list.add(BrakeJsonData.fromJson(jsonArray.getJSONObject(ii)));
                }
                axle.sbBrakeGraphLeft = list;
                // Built from the finished list, so entries whose brake force is null are missing
                // from the values list while the entry list keeps them.
                axle.sbBrakeGraphLeftValues = extractValues(list);
            }
            if (jsonObject.has("SBBrakeGraphRightList")) {
                ArrayList<BrakeJsonData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("SBBrakeGraphRightList");
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    list.add(BrakeJsonData.fromJson(jsonArray.getJSONObject(ii)));
                }
                axle.sbBrakeGraphRight = list;
                axle.sbBrakeGraphRightValues = extractValues(list);
            }
            if (jsonObject.has("PBBrakeGraphLeftList")) {
                ArrayList<BrakeJsonData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("PBBrakeGraphLeftList");
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    list.add(BrakeJsonData.fromJson(jsonArray.getJSONObject(ii)));
                }
                axle.pbBrakeGraphLeft = list;
            }
            if (jsonObject.has("PBBrakeGraphRightList")) {
                ArrayList<BrakeJsonData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("PBBrakeGraphRightList");
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    list.add(BrakeJsonData.fromJson(jsonArray.getJSONObject(ii)));
                }
                axle.pbBrakeGraphRight = list;
            }
            // Pressure lists follow the SB graph pattern: entries first, then the brakeForce of
            // each entry through extractValues.
            if (jsonObject.has("PressureList")) {
                ArrayList<BrakeJsonData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("PressureList");
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    list.add(BrakeJsonData.fromJson(jsonArray.getJSONObject(ii)));
                }
                axle.pressure = list;
                axle.pressureValues = extractValues(list);
            }
            if (jsonObject.has("PressurePzList")) {
                ArrayList<BrakeJsonData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("PressurePzList");
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    list.add(BrakeJsonData.fromJson(jsonArray.getJSONObject(ii)));
                }
                axle.pressurePz = list;
                axle.pressurePzValues = extractValues(list);
            }
            if (jsonObject.has("PressurePz2List")) {
                ArrayList<BrakeJsonData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("PressurePz2List");
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    list.add(BrakeJsonData.fromJson(jsonArray.getJSONObject(ii)));
                }
                axle.pressurePz2 = list;
                axle.pressurePz2Values = extractValues(list);
            }
            if (jsonObject.has("PressurePz3List")) {
                ArrayList<BrakeJsonData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("PressurePz3List");
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    list.add(BrakeJsonData.fromJson(jsonArray.getJSONObject(ii)));
                }
                axle.pressurePz3 = list;
                axle.pressurePz3Values = extractValues(list);
            }
            if (jsonObject.has("PressurePz4List")) {
                ArrayList<BrakeJsonData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("PressurePz4List");
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    list.add(BrakeJsonData.fromJson(jsonArray.getJSONObject(ii)));
                }
                axle.pressurePz4 = list;
                axle.pressurePz4Values = extractValues(list);
            }
            if (jsonObject.has("PressurePz5List")) {
                ArrayList<BrakeJsonData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("PressurePz5List");
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    list.add(BrakeJsonData.fromJson(jsonArray.getJSONObject(ii)));
                }
                axle.pressurePz5 = list;
                axle.pressurePz5Values = extractValues(list);
            }
            if (jsonObject.has("PressurePz6List")) {
                ArrayList<BrakeJsonData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("PressurePz6List");
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    list.add(BrakeJsonData.fromJson(jsonArray.getJSONObject(ii)));
                }
                axle.pressurePz6 = list;
                axle.pressurePz6Values = extractValues(list);
            }
            if (jsonObject.has("PressurePz7List")) {
                ArrayList<BrakeJsonData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("PressurePz7List");
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    list.add(BrakeJsonData.fromJson(jsonArray.getJSONObject(ii)));
                }
                axle.pressurePz7 = list;
                axle.pressurePz7Values = extractValues(list);
            }
            if (jsonObject.has("PressurePz8List")) {
                ArrayList<BrakeJsonData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("PressurePz8List");
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    list.add(BrakeJsonData.fromJson(jsonArray.getJSONObject(ii)));
                }
                axle.pressurePz8 = list;
                axle.pressurePz8Values = extractValues(list);
            }
            if (jsonObject.has("PressurePz9List")) {
                ArrayList<BrakeJsonData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("PressurePz9List");
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    list.add(BrakeJsonData.fromJson(jsonArray.getJSONObject(ii)));
                }
                axle.pressurePz9 = list;
                axle.pressurePz9Values = extractValues(list);
            }
        } catch (JSONException e) {
            // The partly filled object is still returned below, so callers cannot tell a malformed
            // field from a missing one; the printed stack trace is the only sign of failure.
            e.printStackTrace();
        }

        return axle;
    }


    // Parses the brake force of every entry that has one into an Integer list.
    public static ArrayList extractValues(ArrayList<BrakeJsonData> brakeJsonDataList)
    {
        // The caller must pass a non-null list; each call in fromJson passes one it has just
        // built.
        ArrayList<Integer> brakeForceValues = new ArrayList<>();
        
        for (BrakeJsonData data : brakeJsonDataList) {
            // Entries with a null brakeForce are skipped, so indexes shift: three entries with the
            // middle force null give a two-element list whose second value comes from the third
            // entry.
            if (data.brakeForce != null)
                brakeForceValues.add(Integer.valueOf(data.brakeForce));
        }
        
        return brakeForceValues;
    }


    /**
     * データクラスオブジェクトの内容から、Json オブジェクトへ変換する。
     *
     * @return Json オブジェクト
     */
    public JSONObject toJson()
    {
        // Starts empty; each key is added only when its field holds a value, so an absent key
        // means unset to fromJson.
        JSONObject jsonObject = new JSONObject();
    
        try {
            if (axleNumber != -1)               
				jsonObject.put("AxleNumber", axleNumber);	// number of axle

            // Exact comparison with -1f works because the sentinel is assigned as the literal -1f,
            // not computed. Floats are written as one-decimal strings: 3.14f becomes "3.1", so
            // precision past one decimal is lost on a round trip. Locale.ROOT keeps the '.' that
            // fromJson's Float.parseFloat reads, whatever the default locale.
            if (px != -1f)
				jsonObject.put("PX", String.format(Locale.ROOT, "%.1f", px));
            if (pm != -1f)
				jsonObject.put("PM", String.format(Locale.ROOT, "%.1f", pm));
            if (pz != -1f)
				jsonObject.put("PZ", String.format(Locale.ROOT, "%.1f", pz));
            if (pz2 != -1f)
				jsonObject.put("PZ2", String.format(Locale.ROOT, "%.1f", pz2));
            if (pz3 != -1f)
				jsonObject.put("PZ3", String.format(Locale.ROOT, "%.1f", pz3));
            if (pz4 != -1f)
				jsonObject.put("PZ4", String.format(Locale.ROOT, "%.1f", pz4));
            if (pz5 != -1f)
				jsonObject.put("PZ5", String.format(Locale.ROOT, "%.1f", pz5));
            if (pz6 != -1f)
				jsonObject.put("PZ6", String.format(Locale.ROOT, "%.1f", pz6));
            if (pz7 != -1f)
				jsonObject.put("PZ7", String.format(Locale.ROOT, "%.1f", pz7));
            if (pz8 != -1f)
				jsonObject.put("PZ8", String.format(Locale.ROOT, "%.1f", pz8));
            if (pz9 != -1f)
				jsonObject.put("PZ9", String.format(Locale.ROOT, "%.1f", pz9));
            
            // The only field written even at its default.
            jsonObject.put("PXSelected", pxSelected);

            if (sbBrakeForceLeft != -1)			// sb left force
				jsonObject.put("SBBrakeForceLeft", sbBrakeForceLeft);
            if (sbBrakeForceRight != -1)		// sb right force
				jsonObject.put("SBBrakeForceRight", sbBrakeForceRight);
            if (sbBrakeForceDiff != -1)			// sb force difference
				jsonObject.put("SBBrakeForceDiff", sbBrakeForceDiff);

            if (pbBrakeForceLeft != -1)			// pb left force
				jsonObject.put("PBBrakeForceLeft", pbBrakeForceLeft);
            if (pbBrakeForceRight != -1)		// pb right force
				jsonObject.put("PBBrakeForceRight", pbBrakeForceRight);
            if (pbBrakeForceDiff != -1)			// pb force difference
				jsonObject.put("PBBrakeForceDiff", pbBrakeForceDiff);

            // sb axle weight
            if (sbAxleWeight != -1)
				jsonObject.put("SBAxleWeight", sbAxleWeight);

            if (sbWheelWeightLeft != -1)		// sb left wheel weight
				jsonObject.put("SBWheelWeightLeft", sbWheelWeightLeft);
            if (sbWheelWeightRight != -1)		// sb right wheel weight
				jsonObject.put("SBWheelWeightRight", sbWheelWeightRight );

            // pb axle weight
            if (pbAxleWeight != -1)
				jsonObject.put("PBAxleWeight", pbAxleWeight);

            if (pbWheelWeightLeft != -1)		// pb left wheel weight
				jsonObject.put("PBWheelWeightLeft", pbWheelWeightLeft);
				
            if (pbWheelWeightRight != -1)		// pb right wheel weight
				jsonObject.put("PBWheelWeightRight", pbWheelWeightRight);

            // arrayList is replaced with a new JSONArray before each later list; reusing one would
            // add later entries to the same array already stored under earlier keys.
            JSONArray arrayList = new JSONArray();

            // Null and empty lists are both left out, so fromJson reads either back as null.
            if (sbBrakeGraphLeft != null && sbBrakeGraphLeft.size() > 0) {
                for (BrakeJsonData brakeJsonData : sbBrakeGraphLeft) {
                    // Each entry is written by BrakeJsonData.toJson, the counterpart of the
                    // BrakeJsonData.fromJson used when reading.
                    arrayList.put(brakeJsonData.toJson());
                }
                jsonObject.put("SBBrakeGraphLeftList", arrayList );
            }

            arrayList = new JSONArray();
            if (sbBrakeGraphRight != null && sbBrakeGraphRight.size() > 0) {
                for (BrakeJsonData brakeJsonData : sbBrakeGraphRight) {
                    arrayList.put(brakeJsonData.toJson());
                }
                jsonObject.put("SBBrakeGraphRightList", arrayList );
            }

            arrayList = new JSONArray();
            if (pbBrakeGraphLeft != null && pbBrakeGraphLeft.size() > 0) {
                for (BrakeJsonData brakeJsonData : pbBrakeGraphLeft) {
                    arrayList.put(brakeJsonData.toJson());
                }
                jsonObject.put("PBBrakeGraphLeftList", arrayList );
            }

            arrayList = new JSONArray();
            if (pbBrakeGraphRight != null && pbBrakeGraphRight.size() > 0) {
                for (BrakeJsonData brakeJsonData : pbBrakeGraphRight) {
                    arrayList.put(brakeJsonData.toJson());
                }
                jsonObject.put("PBBrakeGraphRightList", arrayList );
            }

            arrayList = new JSONArray();
            // Only the entry lists are written; a change made to a *Values list alone is lost on
            // serialization.
            if (pressure != null && pressure.size() > 0) {
                for (BrakeJsonData brakeJsonData : pressure) {
                    arrayList.put(brakeJsonData.toJson());
                }
                jsonObject.put("PressureList", arrayList );
            }

            arrayList = new JSONArray();
            if (pressurePz != null && pressurePz.size() > 0) {
                for (BrakeJsonData brakeJsonData : pressurePz) {
                    arrayList.put(brakeJsonData.toJson());
                }
                jsonObject.put("PressurePzList", arrayList );
            }

            arrayList = new JSONArray();
            if (pressurePz2 != null && pressurePz2.size() > 0) {
                for (BrakeJsonData brakeJsonData : pressurePz2) {
                    arrayList.put(brakeJsonData.toJson());
                }
                jsonObject.put("PressurePz2List", arrayList );
            }

            arrayList = new JSONArray();
            if (pressurePz3 != null && pressurePz3.size() > 0) {
                for (BrakeJsonData brakeJsonData : pressurePz3) {
                    arrayList.put(brakeJsonData.toJson());
                }
                jsonObject.put("PressurePz3List", arrayList );
            }

            arrayList = new JSONArray();
            if (pressurePz4 != null && pressurePz4.size() > 0) {
                for (BrakeJsonData brakeJsonData : pressurePz4) {
                    arrayList.put(brakeJsonData.toJson());
                }
                jsonObject.put("PressurePz4List", arrayList );
            }

            arrayList = new JSONArray();
            if (pressurePz5 != null && pressurePz5.size() > 0) {
                for (BrakeJsonData brakeJsonData : pressurePz5) {
                    arrayList.put(brakeJsonData.toJson());
                }
                jsonObject.put("PressurePz5List", arrayList );
            }

            arrayList = new JSONArray();
            if (pressurePz6 != null && pressurePz6.size() > 0) {
                for (BrakeJsonData brakeJsonData : pressurePz6) {
                    arrayList.put(brakeJsonData.toJson());
                }
                jsonObject.put("PressurePz6List", arrayList );
            }

            arrayList = new JSONArray();
            if (pressurePz7 != null && pressurePz7.size() > 0) {
                for (BrakeJsonData brakeJsonData : pressurePz7) {
                    arrayList.put(brakeJsonData.toJson());
                }
                jsonObject.put("PressurePz7List", arrayList );
            }

            arrayList = new JSONArray();
            if (pressurePz8 != null && pressurePz8.size() > 0) {
                for (BrakeJsonData brakeJsonData : pressurePz8) {
                    arrayList.put(brakeJsonData.toJson());
                }
                jsonObject.put("PressurePz8List", arrayList );
            }

            arrayList = new JSONArray();
            if (pressurePz9 != null && pressurePz9.size() > 0) {
                for (BrakeJsonData brakeJsonData : pressurePz9) {
                    arrayList.put(brakeJsonData.toJson());
                }
                jsonObject.put("PressurePz9List", arrayList );
            }

        } catch (JSONException e) {
            // Keys added before the failure stay in the returned object.
            e.printStackTrace();
        }
        
        return jsonObject;
    }
}
