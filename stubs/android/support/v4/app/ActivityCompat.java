// Stand-in for the Android Support Library's ActivityCompat (not served by any registry): the framework's
// runtime permission calls.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    /**
     * Always calls the API 23 framework method; the library also answers on older releases.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
