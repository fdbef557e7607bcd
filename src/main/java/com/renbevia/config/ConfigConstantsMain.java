/*
 * Holds key strings for the parsed config JSON, several of which ConfigManager passes to
 * getString. Most belong to the main section, though HAVE_USER_VERIFICATION is read from
 * casino_license_config.
 */
package com.renbevia.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ConfigConstantsMain {
    /**
     * Source retention leaves no runtime annotation record, but the String constants declared
     * inside are implicitly public static final and usable anywhere.
     */
    @Retention(RetentionPolicy.SOURCE)

    public @interface ConfigJsonMainValueKey {
        String SITE_NAME = "site_name";
        String SITE_ID = "site_id";
        String SOURCE = "source";
        String HOST_NAME = "host_name";
        String CMS_HOST = "cms_host";
        String VERSION_CODE = "versionCode";
        String HAVE_TOURNAMENT = "haveTournament";
        String HAVE_USER_VERIFICATION = "haveUserVerification";

    }
}
