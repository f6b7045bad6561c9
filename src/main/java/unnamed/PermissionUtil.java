package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {

    /** false once the user refused the permission for good (or before it was ever asked). */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
