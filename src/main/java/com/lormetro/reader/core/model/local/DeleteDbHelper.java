/*
 * Declares one deleteAll operation, which takes no arguments and returns nothing.
 */
package com.lormetro.reader.core.model.local;

public interface DeleteDbHelper {
    void deleteAll();
}
