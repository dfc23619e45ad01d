/*
 * Represents a letter filter entry with a code and a display name, and builds the full A to Z set
 * of these entries. newAZ is the factory used to create each entry. getId returns the code, so
 * each letter's id is the letter itself.
 */
package com.zendavel.mallsapp.android.api.models.masterData.az;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class AZ extends BaseData implements Serializable {
    public String code;
    public String name;

    /**
     * Static factory that sets both fields in one call. It does no validation, so either value may
     * be null.
     */
    public static AZ newAZ(String code, String name){
        AZ az = new AZ();
        az.code = code;
        az.name = name;

        return az;
    }

    @Override
    public String getId() {
        return code;
    }

    /**
     * Builds a new map on each call, so a caller can change it without affecting other callers.
     * LinkedHashMap keeps insertion order, so iteration yields A first and Z last. Keys equal the
     * codes, so for example get("M") returns the entry whose code and name are both M.
     */
    public static Map<String, AZ> getAZFilterList() {
        Map<String, AZ> map = new LinkedHashMap<>();
        map.put("A", newAZ("A", "A"));
        map.put("B", newAZ("B", "B"));
        map.put("C", newAZ("C", "C"));
        map.put("D", newAZ("D", "D"));
        map.put("E", newAZ("E", "E"));
        map.put("F", newAZ("F", "F"));
        map.put("G", newAZ("G", "G"));
        map.put("H", newAZ("H", "H"));
        map.put("I", newAZ("I", "I"));
        map.put("J", newAZ("J", "J"));
        map.put("K", newAZ("K", "K"));
        map.put("L", newAZ("L", "L"));
        map.put("M", newAZ("M", "M"));
        map.put("N", newAZ("N", "N"));
        map.put("O", newAZ("O", "O"));
        map.put("P", newAZ("P", "P"));
        map.put("Q", newAZ("Q", "Q"));
        map.put("R", newAZ("R", "R"));
        map.put("S", newAZ("S", "S"));
        map.put("T", newAZ("T", "T"));
        map.put("U", newAZ("U", "U"));
        map.put("V", newAZ("V", "V"));
        map.put("W", newAZ("W", "W"));
        map.put("X", newAZ("X", "X"));
        map.put("Y", newAZ("Y", "Y"));
        map.put("Z", newAZ("Z", "Z"));

        return map;
    }
}
