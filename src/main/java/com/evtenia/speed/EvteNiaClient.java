package com.evtenia.speed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The SDK's client: its settings (the "EvteNiaClient" preferences that PZSettingsActivity edits),
 * the current session with its URL whitelist, the network config, and the metrics and events it
 * records. The interceptor, the optimizer and the WebView client read it through the static calls.
 */
public class EvteNiaClient {

    /** Told when the app moves between foreground and background. */
    public interface StateListener {
        void onForeground();

        void onBackground();
    }

    public static volatile EvteNiaClient instance;
    public static StateListener stateListener;
    private static PZConfigListener configListener;

    private final Context context;
    private final SharedPreferences prefs;
    private final List<Pattern> whiteList = new ArrayList<>();
    private final List<HTTPMetrics> metrics = new ArrayList<>();
    private final Map<String, Integer> customEvents = new HashMap<>();
    private volatile PZNetworkConfig networkConfig;
    private volatile boolean sessionValid;
    private volatile boolean sessionSucceeded;
    private volatile boolean rewriteConfig;

    private EvteNiaClient(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("EvteNiaClient", Context.MODE_PRIVATE);
    }

    /**
     * Starts the client once: log level, lifecycle tracking and the stored network config, which
     * is applied again when it is still valid.
     */
    public static synchronized EvteNiaClient init(Context context) {
        if (instance != null) return instance;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EvteNiaClient client = new EvteNiaClient(app);
        setLogLevel(PersistentLogLevel.getLogLevel(app));
        LocationHelper.init(app);
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new LifecycleCallback(app));
        }
        PZNetworkConfig stored = client.newConfig(client.prefs.getInt("config_version", 0));
        if (stored.loadConfig(app) && stored.isValid()) {
            stored.applyConfig(app);
            client.networkConfig = stored;
        }
        instance = client;
        return client;
    }

    private PZNetworkConfig newConfig(int version) {
        PZNetworkConfig config = new PZNetworkConfig();
        config.setKeyPrefix(context.getPackageName());
        config.setVersion(version);
        return config;
    }

    /**
     * Opens a session as the service answered it: whether the proxy path is up, whether a rewrite
     * config came with it, and the URL patterns (regular expressions) of the whitelist.
     */
    public synchronized void startSession(boolean succeeded, boolean withRewriteConfig, String... whiteListPatterns) {
        whiteList.clear();
        for (String p : whiteListPatterns) {
            whiteList.add(Pattern.compile(p));
        }
        sessionSucceeded = succeeded;
        rewriteConfig = withRewriteConfig;
        sessionValid = true;
    }

    public synchronized void endSession() {
        sessionValid = false;
        sessionSucceeded = false;
        rewriteConfig = false;
        whiteList.clear();
    }

    /**
     * Takes a network config (a version and one value per ConfigParam), applies and stores it when
     * valid, and hands it to the config listener.
     */
    public void updateConfig(int version, Map<ConfigParam, Integer> values) {
        PZNetworkConfig config = newConfig(version);
        for (Map.Entry<ConfigParam, Integer> e : values.entrySet()) {
            config.putParam(e.getKey().ordinal(), e.getValue());
        }
        if (config.isValid()) {
            config.applyConfig(context);
            prefs.edit().putInt("config_version", version).apply();
            synchronized (this) {
                networkConfig = config;
            }
        }
        PZConfigListener listener = configListener;
        if (listener != null) {
            listener.onConfigUpdated(config);
        }
    }

    synchronized void addMetrics(HTTPMetrics m) {
        metrics.add(m);
    }

    /** The metrics recorded so far, oldest first. */
    public synchronized List<HTTPMetrics> getMetrics() {
        return Collections.unmodifiableList(new ArrayList<>(metrics));
    }

    public synchronized int getCustomEventCount(String name) {
        Integer n = customEvents.get(name);
        return n == null ? 0 : n;
    }

    public static boolean hasRewriteConfig() {
        EvteNiaClient c = instance;
        return c != null && c.rewriteConfig;
    }

    public static boolean isSessionValid() {
        EvteNiaClient c = instance;
        return c != null && c.sessionValid;
    }

    public static boolean isSessionSucceeded() {
        EvteNiaClient c = instance;
        return c != null && c.sessionSucceeded;
    }

    /** True while a valid network config is in force. */
    public static boolean isHttpConfigApp() {
        EvteNiaClient c = instance;
        return c != null && c.networkConfig != null;
    }

    /** The "Use PZ" setting. */
    public static boolean isEnabled() {
        EvteNiaClient c = instance;
        return c != null && c.prefs.getBoolean("use_pz", false);
    }

    /** Bit i is set when whitelist pattern i matches the URL (the first 31 patterns); 0 when none does. */
    public static int getRegexStatus(String url) {
        EvteNiaClient c = instance;
        int status = 0;
        if (c == null || url == null) return status;
        synchronized (c) {
            for (int i = 0; i < c.whiteList.size() && i < 31; i++) {
                if (c.whiteList.get(i).matcher(url).find()) {
                    status |= 1 << i;
                }
            }
        }
        return status;
    }

    public static boolean matchesAnyWhiteList(int regexStatus) {
        return regexStatus != 0;
    }

    public static boolean matchesAnyWhiteList(String url) {
        return matchesAnyWhiteList(getRegexStatus(url));
    }

    public static void recordCustomEvent(String name) {
        EvteNiaClient c = instance;
        PZLog.i("libpz", "event " + name);
        if (c == null) return;
        synchronized (c) {
            c.customEvents.put(name, c.getCustomEventCount(name) + 1);
        }
    }

    public static void setConfigListener(PZConfigListener listener) {
        configListener = listener;
    }

    public static void setLogLevel(PZLogLevel level) {
        PZLog.level = level;
    }
}
