// Stand-in for the Tencent XG push SDK (not served by any registry): file helpers that
// com.tencent.android.tpush.stat.b.b calls.
package com.tencent.android.tpush.stat.b;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class a {

    /** The file's lines. */
    public static List<String> a(File file) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    /** Makes the folder (and its parents) when missing. */
    public static boolean a(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }
}
