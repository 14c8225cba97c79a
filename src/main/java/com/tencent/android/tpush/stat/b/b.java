/*
 * Subclass of h that keeps a mid string in a file under external storage, written as one line of
 * the form f() + "," + mid. b() reports that it can be used only when the permission check for
 * WRITE_EXTERNAL_STORAGE passes and the storage state is "mounted". c() reads the value back and
 * a(String) writes it, and both lock on the instance so a read and a write on the same object
 * cannot overlap.
 */
package com.tencent.android.tpush.stat.b;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

public class b extends h {
    public b(Context context, int i) {
        super(context, i);
    }

    @Override
    public int a() {
        // Fixed value of 2 that this subclass returns from the overridden a().
        return 2;
    }

    @Override
    protected boolean b() {
        return com.tencent.android.tpush.stat.a.f.a(this.b, "android.permission.WRITE_EXTERNAL_STORAGE") && Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Returns the part after the comma from the first line whose first part equals f(). It returns
     * null if no line matches or if anything is thrown.
     */
    @Override
    protected String c() {
        String mid;
        synchronized (this) {
            a_4.b("read mid from InternalStorage");
            mid = null;
            try {
                Iterator it = a.a(new File(Environment.getExternalStorageDirectory(), e())).iterator();
                while (it.hasNext()) {
                    String[] split = ((String) it.next()).split(",");
                    // Only lines that split into exactly two parts count: "k,5" yields 5, while
                    // "k," splits to one part, because trailing empty strings are dropped, and is
                    // skipped. A mid containing a comma also fails this check.
                    if (split.length == 2 && split[0].equals(f())) {
                        a_4.b("read mid from InternalStorage:" + split[1]);
                        mid = split[1];
                        break;
                    }
                }
            } catch (Throwable t) {
                a_4.d(t.toString());
            }
        }
        return mid;
    }

    /**
     * Creates the path given by d() under external storage, then writes the single key,mid line.
     * Any Throwable is passed to a_4.d rather than rethrown.
     */
    @Override
    protected void a(String mid) {
        synchronized (this) {
            a_4.b("write mid to InternalStorage");
            BufferedWriter bufferedWriter = null;
            try {
                a.a(Environment.getExternalStorageDirectory() + "" + d());
                File file = new File(Environment.getExternalStorageDirectory(), e());
                // FileWriter without an append flag truncates the file, so each write replaces any
                // earlier line and the file holds one entry.
                FileWriter fileWriter = new FileWriter(file);
                bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(f() + "," + mid);
                bufferedWriter.write("\n");
            } catch (Throwable t) {
                a_4.d(t.toString());
            } finally {
                // Closing in finally flushes the buffered line to disk. If the write failed, the
                // writer is still closed, and an error from close itself is ignored.
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
