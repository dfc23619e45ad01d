/*
 * Lets the user pick one of three app languages: English, Traditional Chinese or Simplified
 * Chinese. The choice is stored under "Language" in the "LanguagePrefs" shared preferences and
 * applied to the process default locale and the context's resources. Each button handler calls
 * changeLang, which saves the code and updates the configuration, then refresh ticks the matching
 * row. The static helpers loadLocale and loadLocaleAPI read the stored code back and re-apply it
 * through changeLang, so every load also rewrites the stored value.
 */
package com.zendavel.mallsapp.android.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.SplashActivity;
import com.zendavel.mallsapp.android.base.BaseFragment;

import java.util.Locale;

public class SettingsLanguagesFragment extends BaseFragment {
    @BindView(R.id.btn_en)
    RelativeLayout btnEn;
    @BindView(R.id.btn_zh_rHK)
    RelativeLayout btnZhRHK;
    @BindView(R.id.btn_zh_rCN)
    RelativeLayout btnZhRCN;
    @BindView(R.id.icon_btn_en)
    ImageView iconBtnEn;
    @BindView(R.id.icon_btn_zh_rHK)
    ImageView iconBtnZhRHK;
    @BindView(R.id.icon_btn_zh_rCN)
    ImageView iconBtnZhRCN;

    Unbinder unbinder;

    /**
     * Set to true by every button handler and never cleared in this class; being static, they
     * persist across fragment instances until other code resets them.
     */
    public static boolean isUpdated, isUpdatedDrawer;

    @Override
    protected String tag() {
        return "settings_languages";
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_settings_select_languages;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before refresh, which touches the tick icons; the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        setTitle(getString(R.string.languages));
        // Re-applies the stored or system-derived language and ticks its row, so the screen opens
        // showing the current choice.
        refresh(loadLocale(getContext()));

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs every time the fragment leaves the foreground, whether or not the language was
        // changed.
        SplashActivity.proceedGlobal(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onDestroyView () {
        super.onDestroyView();
        // After this the icon fields are null, so refresh must not be called on this view again.
        unbinder.unbind();
    }

    /**
     *      Event Listener
     */

    @OnClick(R.id.btn_en)
    public void onBtnEnClicked() {
        // Each handler follows the same order: apply and store the code, move the tick to the
        // returned locale, then raise both flags.
        Locale locale = changeLang(getContext(), "en");
        refresh(locale);

        isUpdated = true;
        isUpdatedDrawer = true;
    }

    @OnClick(R.id.btn_zh_rHK)
    public void onBtnZhRHKClicked() {
        Locale locale = changeLang(getContext(), "zh_rHK");
        refresh(locale);

        isUpdated = true;
        isUpdatedDrawer = true;
    }

    @OnClick(R.id.btn_zh_rCN)
    public void onBtnZhRCNClicked() {
        Locale locale = changeLang(getContext(), "zh_rCN");
        refresh(locale);

        isUpdated = true;
        isUpdatedDrawer = true;
    }
    /**
     *      Function: Language Management
     */
    public static Locale loadLocale(Context context) {
        // When nothing is stored, the default comes from the device's first system locale: a
        // Chinese system language of any region gives "zh_rHK", anything else gives "en"; a stored
        // value always wins.
        SharedPreferences pref = context.getSharedPreferences("LanguagePrefs", Context.MODE_PRIVATE);

        String defaultLang = "en";
        Locale locale;

        // API 24 and later expose an ordered locale list, whose first entry is used; older
        // versions have only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }

        if (locale.getLanguage().equals("zh")) {
            defaultLang = "zh_rHK";
        }

        // Goes through changeLang, so loading also re-saves the code and updates the
        // configuration.
        return changeLang(context, pref.getString("Language", defaultLang));
    }

    public static int loadLocaleAPI(Context context) {
        // Maps the stored language to a number: English 1, Traditional Chinese 2, Simplified
        // Chinese 3. Unlike loadLocale, the default is "en" whatever the system language is. The
        // identity comparisons match because changeLang returns the shared Locale constants; a
        // null result from an empty stored string falls through to 1.
        SharedPreferences pref = context.getSharedPreferences("LanguagePrefs", Context.MODE_PRIVATE);

        String defaultLang = "en";
        Locale locale = changeLang(context, pref.getString("Language", defaultLang));

        if (locale == Locale.ENGLISH) {
            return 1;
        } else if (locale == Locale.TRADITIONAL_CHINESE) {
            return 2;
        } else if (locale == Locale.SIMPLIFIED_CHINESE) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * An empty code returns null without saving or changing anything. Any unrecognised code
     * applies English, yet the code itself is saved as given; for example "fr" stores "fr" and
     * returns Locale.ENGLISH.
     */
    public static Locale changeLang(Context context, String language) {
        if (language.equals("")) return null;

        Locale locale;
        if (language.equals("en")) {
            locale = Locale.ENGLISH;
        } else if (language.equals("zh_rHK")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.equals("zh_rCN")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            locale = Locale.ENGLISH;
        }

        // The code string, not the Locale, is stored, so loadLocale can pass it straight back in.
        saveLocale(context, language);

        // Both the JVM default and this context's resource configuration are set; the
        // configuration object is changed and pushed back with updateConfiguration so resources
        // loaded afterwards use the new locale.
        Locale.setDefault(locale);
        final Resources resources = context.getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        final Configuration conf = resources.getConfiguration();
        conf.locale = locale;
        resources.updateConfiguration(conf, dm);

        return locale;
    }

    public static void saveLocale(Context context, String language) {
        SharedPreferences pref = context.getSharedPreferences("LanguagePrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Language", language);
        // commit writes synchronously, so the value is stored before changeLang goes on to apply
        // the locale.
        editor.commit();
    }
    /**
     *      Function: GUI Refreshment
     */
    public void refresh(Locale locale) {
        // Hides all three ticks first so exactly one ends up visible; a null or unmatched locale
        // shows the English tick.
        iconBtnEn.setVisibility(View.INVISIBLE);
        iconBtnZhRHK.setVisibility(View.INVISIBLE);
        iconBtnZhRCN.setVisibility(View.INVISIBLE);

        if (locale == Locale.ENGLISH) {
            iconBtnEn.setVisibility(View.VISIBLE);
        } else if (locale == Locale.TRADITIONAL_CHINESE) {
            iconBtnZhRHK.setVisibility(View.VISIBLE);
        } else if (locale == Locale.SIMPLIFIED_CHINESE) {
            iconBtnZhRCN.setVisibility(View.VISIBLE);
        } else {
            iconBtnEn.setVisibility(View.VISIBLE);
        }
    }
}
