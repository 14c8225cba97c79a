package com.lormetro.reader.core.model.local;

/**
 * Inside this package, a plain Void means this class, not java.lang.Void.
 */
public final class Void {
}
