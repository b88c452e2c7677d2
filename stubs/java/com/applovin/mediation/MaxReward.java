/*
 * Stand-in for AppLovin MAX (com.applovin), which is not served here: only the members this app
 * calls, written from its calls. No network access; loads answer later on the main looper, and an
 * empty ad unit id fails.
 */
package com.applovin.mediation;

/** What a rewarded ad hands to its user. */
public interface MaxReward {
}
