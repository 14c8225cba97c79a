// Stand-in for the Tencent XG push SDK (not served by any registry): the permission check that
// com.tencent.android.tpush.stat.b.b calls.
package com.tencent.android.tpush.stat.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class f {

    /** Whether the app holds the permission. */
    public static boolean a(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
