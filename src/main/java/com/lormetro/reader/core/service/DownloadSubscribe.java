package com.lormetro.reader.core.service;

/**
 * Empty class with no fields or methods, so it holds no state.
 */
public class DownloadSubscribe {
}
