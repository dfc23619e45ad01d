package velledor.lbs.sdk.core;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the engine; Client.ConfigExtra sets its options ("velledor.lbs.sdk.core.MapEngineFactory:field").
 */
public class MapEngineFactory {
    /** Class name of the engine to make (a MapEngine with a (Context) constructor); null = MapEngine. */
    public static String EngineType = null;
    /** Engine options: "requestPeriod" (Integer ms), "showLog" (Boolean), "walkingSpeedMps" (Double). */
    public static Map<String, Object> EngineOptions = new HashMap<String, Object>();

    /** Returns null when the named engine cannot be made. */
    public static MapEngine Create(Context context) {
        if (EngineType == null) {
            return new MapEngine(context);
        }
        try {
            return (MapEngine) Class.forName(EngineType).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            Log.e("MapEngineFactory", "cannot make engine " + EngineType, e);
            return null;
        }
    }
}
