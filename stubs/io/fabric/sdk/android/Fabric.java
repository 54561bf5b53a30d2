/*
 * Stand-in for the crash reporter's starter, which is not rebuilt: it only lets the app's code
 * run and starts nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
