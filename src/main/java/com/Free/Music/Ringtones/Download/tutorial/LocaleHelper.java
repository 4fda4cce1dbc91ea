/*
 * Stores the language code chosen by the user in the default SharedPreferences and builds contexts
 * whose resources use that language. get_Language reads the same key back. Only the context that
 * setLocale returns carries the new locale, so a caller must use that context for the language to
 * take effect.
 */
package com.Free.Music.Ringtones.Download.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the language picked in Language_select_Activity and makes contexts that use it.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * Saves the code, then returns a context whose resources use that language.
     */
    public static Context setLocale(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so a get_Language call made right after this already sees
        // the new code.
        preferences.edit().putString(SELECTED_LANGUAGE, language).commit();

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // The configuration is copied from the current one, so only the locale changes. A code
        // such as "fr" gives a language-only locale with no country.
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }

    /**
     * The saved code; the device language until one is picked.
     */
    public static String get_Language(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }
}
