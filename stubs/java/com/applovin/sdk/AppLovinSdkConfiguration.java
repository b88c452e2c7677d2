/*
 * Stand-in for AppLovin MAX (com.applovin), which is not served here: only the members this app
 * calls, written from its calls. No network access; loads answer later on the main looper, and an
 * empty ad unit id fails.
 */
package com.applovin.sdk;

/** What initialisation hands to its listener. */
public class AppLovinSdkConfiguration {
}
