// Stand-in for the Vitamio video engine's entry point (io.vov.vitamio.Vitamio). The stand-in
// engine needs no native libraries, so it is always ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
