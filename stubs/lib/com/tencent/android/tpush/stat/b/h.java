// Stand-in for the Tencent XG push SDK (not served by any registry): base class of a storage place for the
// device's mid (an id kept in a file); members as com.tencent.android.tpush.stat.b.b uses them.
package com.tencent.android.tpush.stat.b;

import android.content.Context;

public abstract class h {

    protected Context b;

    private final int g;

    public h(Context context, int i) {
        this.b = context;
        this.g = i;
    }

    /** The kind of storage (each subclass answers its own number). */
    public abstract int a();

    /** Whether this storage can be used now. */
    protected abstract boolean b();

    /** Reads the mid, null when none is stored. */
    protected abstract String c();

    /** Stores the mid. */
    protected abstract void a(String mid);

    /** The folder of the id file, relative to the storage root, starting with "/". */
    protected String d() {
        return "/Tencent/mid";
    }

    /** The id file, relative to the storage root. */
    protected String e() {
        return d() + "/.mid_" + g;
    }

    /** The key of this app's line in the id file. */
    protected String f() {
        return b.getPackageName();
    }
}
