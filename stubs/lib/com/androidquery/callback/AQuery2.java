// Stand-in for AQuery2 (com.androidquery.callback, not served by any registry): the app only constructs it.
package com.androidquery.callback;

import android.content.Context;

public class AQuery2 {

    private final Context context;

    public AQuery2(Context context) {
        this.context = context;
    }
}
