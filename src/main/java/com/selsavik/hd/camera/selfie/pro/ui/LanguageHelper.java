/*
 * Static helpers that store the user's language choice and apply it to app resources. A "language
 * selected" flag lives in the private "LanguagePreferences" file, while the chosen language code
 * lives in default shared preferences. changeLocale copies the current configuration, sets the
 * locale for a recognized code, updates the given Resources, and then saves the code.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LanguageHelper {

    private static final String PREFERENCES_NAME = "LanguagePreferences";
    private static final String KEY_LANGUAGE_SELECTED = "LanguageSelected";

    /**
     * Writes only the flag, to a different preferences file from the one that holds the language
     * code.
     */
    public static void setLanguageSelected(Context context, boolean realSelected) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_LANGUAGE_SELECTED, realSelected);
        editor.apply();
    }

    public static boolean isLanguageSelected(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_LANGUAGE_SELECTED, false);
    }

    private static boolean languageSelected;

    private static final String PREF_SELECTED_LANGUAGE = "pref_selected_language";

    private static void saveSelectedLanguage(Context context, String languageCode) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_SELECTED_LANGUAGE, languageCode);
        editor.apply();
    }

    public static String getSelectedLanguage(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "en" when no language has been saved yet.
        return sharedPreferences.getString(PREF_SELECTED_LANGUAGE, DEFAULT_LANGUAGE);
    }

    public static void changeLocale(Context context, Resources resources, String languageCode) {
        // A copy is edited so the live configuration isn't changed before updateConfiguration
        // applies it.
        Configuration configuration = new Configuration(resources.getConfiguration());
        // An unrecognized code keeps the current locale but is still saved, so "de" would be
        // stored as the selection. A null code throws NullPointerException in the string switch.
        switch (languageCode) {
            case "en":
                configuration.locale = new Locale("en");
                break;
            case "fr":
                configuration.locale = new Locale("fr");
                break;
            case "es":
                configuration.locale = new Locale("es");
                break;
            case "ar":
                configuration.locale = new Locale("ar");
                break;
            case "all":
                // "all" uses the process default locale instead of a fixed language.
                configuration.locale = Locale.getDefault();
                break;
        }
        // Applies to this Resources object only; other contexts keep their locale until they are
        // updated too.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        saveSelectedLanguage(context, languageCode); // Save the selected language
    }

    private static final String DEFAULT_LANGUAGE = "en";
    private static final String SELECTED_LANGUAGE_KEY = "selected_language";
}
