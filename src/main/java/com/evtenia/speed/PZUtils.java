/*
 * Provides a list that keeps itself sorted, a record of which networking and image libraries can
 * be loaded, and small string and bit helpers. The static initializer runs each has* check once,
 * in a fixed order, and joins the tokens for the libraries found into appEnv with semicolons.
 * getAppEnv returns that string. Each check calls Class.forName, so it reports whether a class of
 * that name can be loaded.
 */
package com.evtenia.speed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class PZUtils {
    /**
     * An ArrayList kept in ascending order by the comparator, or by natural ordering when the
     * comparator is null. Only add, addAll and remove keep the order, so inherited calls such as
     * add(index, e) or set can break it.
     */
    public static class SortedList<T> extends ArrayList<T> {

        private Comparator<? super T> comparator = null;

        public SortedList() {
        }

        public SortedList(Comparator<? super T> comparator) {
            this.comparator = comparator;
        }

        @Override
        public boolean add(T t) {

            // Example: adding 4 to [1, 3, 5] makes binarySearch return -3 (insertion point 2),
            // which is turned back into index 2. An equal element returns a found index, so a
            // duplicate is inserted beside its equal.
            int index = Collections.binarySearch(this, t, comparator);
            if (index < 0) {
                index = -index - 1;
            }
            super.add(index, t);
            return true;
        }

        @Override
        public boolean addAll(Collection<? extends T> c) {
            // Above four elements, one sort of the whole list replaces a binary search and a shift
            // for each element.
            if (c.size() > 4) {
                // Larger collections: append all, then sort once
                boolean result = super.addAll(c);
                Collections.sort(this, comparator);
                return result;
            } else {
                // Small collections: insert each element at its sorted position
                boolean result = false;
                for (T i : c) {
                    // Each add returns true, so the result is false only for an empty collection.
                    result |= add(i);
                }
                return result;
            }
        }

        /**
         * Returns the element's index when it is present, otherwise -(insertion point) - 1, as
         * Collections.binarySearch does.
         */
        public int containsElement(T i) {
            return Collections.binarySearch(this, i, comparator);
        }

        @Override
        public boolean remove(Object o) {
            // Presence is checked with the comparator, but the removal itself goes through
            // ArrayList.remove, which matches by equals.
            int index = Collections.binarySearch(this, (T) o, comparator);
            if (index > -1) {
                return super.remove(o);
            }
            return false;
        }
    }

    /**
     * Must start empty, not null, because appendToken returns null for a null list. Being declared
     * first, this initializer runs before the static block below.
     */
    private static String appEnv = "";

    static
    {
        if (hasOkHttp3()) {
            // Example: with OkHttp3 and Glide present, appEnv becomes the OkHttp3 user agent, then
            // a semicolon, then "glide".
            appEnv = appendToken(appEnv, getOkHttp3Version());
        }
        if (hasOkHttp2()) {
            appEnv = appendToken(appEnv, "okhttp/2");
        }
        if (hasRetrofit1()) {
            appEnv = appendToken(appEnv, "retrofit/1");
        }
        if (hasRetrofit2()) {
            appEnv = appendToken(appEnv, "retrofit/2");
        }
        if (hasPicasso()) {
            appEnv = appendToken(appEnv, "picasso");
        }
        if (hasFresco()) {
            appEnv = appendToken(appEnv, "fresco");
        }
        if (hasGlide()) {
            appEnv = appendToken(appEnv, "glide");
        }
        if (hasNewRelic()) {
            appEnv = appendToken(appEnv, "newrelic");
        }
        if (hasNeumob()) {
            appEnv = appendToken(appEnv, "vendor");
        }
    }

    static String getVersion() {
        return "3.2.43-" + "thin".toUpperCase();
    }

    /**
     * Example: "" plus "glide" gives "glide", and "picasso" plus "glide" gives "picasso;glide". A
     * null list stays null.
     */
    private static String appendToken(String list, String token) {
        if (list == null) {
            return null;
        }
        if (list.length() > 0) {
            list += ";";
        }
        list += token;
        return list;
    }

    private static boolean hasOkHttp2() {
        try
        {
            // Loading a class by name this way also initializes it when it is present.
            Class.forName("com.squareup.okhttp.OkHttpClient");
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    private static boolean hasOkHttp3() {
        try
        {
            Class.forName("okhttp3.OkHttpClient");
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    private static boolean hasRetrofit1() {
        try
        {
            Class.forName("retrofit.RestAdapter");
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    private static boolean hasRetrofit2() {
        try
        {
            Class.forName("retrofit2.Retrofit");
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    private static boolean hasPicasso() {
        try
        {
            Class.forName("com.squareup.picasso.Picasso");
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }


    private static boolean hasNeumob() {
        try
        {
            Class.forName("com.neumob.api.Neumob");
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    private static boolean hasFresco() {
        try
        {
            Class.forName("com.facebook.drawee.backends.pipeline.Fresco");
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    public static String getAppEnv() {
        return appEnv;
    }

    public static String getOkHttp3Version() {
        String userAgent = "";
        if (PZUtils.hasOkHttp3()) {
            try {
                // Calls the static userAgent method by reflection, so this code needs no
                // compile-time link to OkHttp3. Any failure gives an empty string.
                Class versionClz = Class.forName("okhttp3.internal.Version");
                Method m = versionClz.getMethod("userAgent", new Class[] {});
                userAgent = (String) m.invoke(null, new Object[]{});
            }
            catch (Exception ex) {
                userAgent = "";
            }
        }
        return userAgent;
    }

    private static boolean hasGlide() {
        try
        {
            Class.forName("com.bumptech.glide.Glide");
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    private static boolean hasNewRelic() {
        try
        {
            Class.forName("com.newrelic.agent.android.instrumentation.okhttp3.PrebufferedResponseBody");
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    public static boolean isNullOrEmpty(CharSequence s)
    {
        return s == null || s.length() == 0;
    }

    // Sets or clears bit b in bitfield n.
    public static byte setBit(byte n, int b, boolean f) {
        if (f) {
            // Example: n = 0b0101 with b = 1 and f true gives 0b0111, while b = 2 with f false
            // gives 0b0001. The compound assignment narrows the result back to byte, so setting
            // bit 7 makes n negative.
            n |= 1 << b;
        } else {
            n &= ~(1 << b);
        }
        return n;
    }
}
