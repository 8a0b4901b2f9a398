// Stand-in for Fabric (a crash reporting service that is not rebuilt here): it only logs the kits started.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /**
     * Returns void, whereas the real Fabric.with returns the Fabric instance.
     */
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", kit.getClass().getSimpleName() + " started; nothing is reported");
        }
    }
}
