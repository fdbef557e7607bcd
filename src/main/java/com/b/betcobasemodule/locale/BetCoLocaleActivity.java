package com.b.betcobasemodule.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Keeps the app's language: a stored two-letter code that every activity applies to its
 * resources when it is created.
 */
public abstract class BetCoLocaleActivity extends AppCompatActivity {

    private static final String PREFS_NAME = "betco_locale";
    private static final String LOCALE_KEY = "locale_pref";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(wrap(newBase));
    }

    private static String storedLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(LOCALE_KEY, Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT));
    }

    private static Context wrap(Context context) {
        Locale locale = new Locale(storedLocale(context));
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * The stored UI language, a lower-case two-letter code such as "en".
     */
    public String getLocalePref() {
        return storedLocale(this);
    }

    /**
     * The back end's code of the UI language: the three-letter ISO code, such as "eng".
     */
    public String getSwarmLocale() {
        String language = getLocalePref();
        try {
            return new Locale(language).getISO3Language();
        } catch (java.util.MissingResourceException e) {
            return language;
        }
    }

    /**
     * Stores the language and applies it to this activity's resources and the default locale;
     * recreates the activity when asked to.
     */
    @SuppressWarnings("deprecation")
    public void setNewLocale(String language, boolean recreate) {
        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(LOCALE_KEY, language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{getResources(), getApplicationContext().getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        if (recreate) {
            recreate();
        }
    }
}
