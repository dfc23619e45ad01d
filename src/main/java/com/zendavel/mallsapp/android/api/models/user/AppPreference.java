/*
 * Holds a member's app preferences: a push token plus a nested set of fourteen category flags,
 * each starting as false. The flags can be read and written directly as fields or through get and
 * set, which map a string key equal to a field name onto that field, so callers can drive the
 * flags from a list of key strings. Preferences is a non-static inner class, so creating one needs
 * an enclosing AppPreference instance.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class AppPreference extends BaseData implements Serializable {

    public String pushToken;
    public Preferences preferences;
    
    /**
     * Inner class: each instance is tied to an outer AppPreference, which is why the app
     * preference request builds it with new AppPreference().new Preferences().
     */
    public class Preferences implements Serializable {
        public boolean beautyProducts = false;
        public boolean fashion = false;
        public boolean leatherGoodsShoesBags = false;
        public boolean sportsWearEquipment = false;
        public boolean audioVisualComputersElectronicsHomeAppliance = false;
        public boolean watchesJewelleryAccessories = false;
        public boolean giftsBooksStationery = false;
        public boolean homeFurnishingsLifestyle = false;
        public boolean childrensProducts = false;
        public boolean supermarket = false;
        public boolean travel = false;
        public boolean telecommunication = false;
        public boolean dining = false;
        public boolean entertainmentHobby = false;
        
        /**
         * Keys must match a field name exactly, case included: get("fashion") returns the fashion
         * flag, while get("Fashion") matches no case and falls through to false. A null key throws
         * NullPointerException from the string switch.
         */
        public boolean get(String key) {
            switch (key) {
                case "beautyProducts": return beautyProducts;
                case "fashion": return fashion;
                case "leatherGoodsShoesBags": return leatherGoodsShoesBags;
                case "sportsWearEquipment": return sportsWearEquipment;
                case "audioVisualComputersElectronicsHomeAppliance": return audioVisualComputersElectronicsHomeAppliance;
                case "watchesJewelleryAccessories": return watchesJewelleryAccessories;
                case "giftsBooksStationery": return giftsBooksStationery;
                case "homeFurnishingsLifestyle": return homeFurnishingsLifestyle;
                case "childrensProducts": return childrensProducts;
                case "supermarket": return supermarket;
                case "travel": return travel;
                case "telecommunication": return telecommunication;
                case "dining": return dining;
                case "entertainmentHobby": return entertainmentHobby;
            }
            return false;
        }
        /**
         * Uses the same key set as get: an unknown key matches no case and changes nothing, so a
         * misspelled key fails silently rather than throwing. For example, set("dining", true)
         * followed by get("dining") returns true.
         */
        public void set(String key, boolean bool) {
            switch (key) {
                case "beautyProducts": beautyProducts = bool; break;
                case "fashion": fashion = bool; break;
                case "leatherGoodsShoesBags": leatherGoodsShoesBags = bool; break;
                case "sportsWearEquipment": sportsWearEquipment = bool; break;
                case "audioVisualComputersElectronicsHomeAppliance": audioVisualComputersElectronicsHomeAppliance = bool; break;
                case "watchesJewelleryAccessories": watchesJewelleryAccessories = bool; break;
                case "giftsBooksStationery": giftsBooksStationery = bool; break;
                case "homeFurnishingsLifestyle": homeFurnishingsLifestyle = bool; break;
                case "childrensProducts": childrensProducts = bool; break;
                case "supermarket": supermarket = bool; break;
                case "travel": travel = bool; break;
                case "telecommunication": telecommunication = bool; break;
                case "dining": dining = bool; break;
                case "entertainmentHobby": entertainmentHobby = bool; break;
            }
        }
    }
    
}
