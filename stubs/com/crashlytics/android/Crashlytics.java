/*
 * Stand-in for the crash reporter, which is not rebuilt: it only lets the app's code run and
 * reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
