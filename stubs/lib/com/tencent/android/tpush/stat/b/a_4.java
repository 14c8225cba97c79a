// Stand-in for the Tencent XG push SDK (not served by any registry): the logger that
// com.tencent.android.tpush.stat.b.b calls.
package com.tencent.android.tpush.stat.b;

import android.util.Log;

public class a_4 {

    private static final String TAG = "TPushStat";

    public static void b(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg) {
        Log.e(TAG, msg);
    }
}
