/*
 * Replaces a null list with a new empty ArrayList; a non-null list is returned as the same
 * instance.
 */
package com.lormetro.reader.util;

import java.util.ArrayList;
import java.util.List;

public class ListEmptyUtils<W> {
    public static <W> List<W> getListNoEmpty(List<W> data) {
        if (data == null) {
            return new ArrayList<W>();
        }
        return data;
    }
}
