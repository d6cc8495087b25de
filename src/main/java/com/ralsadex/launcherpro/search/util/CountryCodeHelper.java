package com.ralsadex.launcherpro.search.util;

import java.util.Locale;

/**
 * The country the search defaults are chosen by.
 */
public class CountryCodeHelper {

    /**
     * The default locale's country code, e.g. "RU"; empty when the locale names none.
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
