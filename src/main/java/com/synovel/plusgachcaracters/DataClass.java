/*
 * Holds two fixed string constants: a privacy policy text and the JSON data address.
 */
package com.synovel.plusgachcaracters;

public class DataClass {

    public static final String PRIVACY_POLICY = "Your privacy policy";

    // data URL
    public static final String JSON_URL = "https://content.example/GU/46/GP.json";
}
