/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which is not served here: only the
 * members this app calls, written from its calls. No network access; loads answer later on the
 * main looper, and an empty placement id fails.
 */
package com.facebook.ads;

/** What a failed load reports. */
public class AdError {
}
