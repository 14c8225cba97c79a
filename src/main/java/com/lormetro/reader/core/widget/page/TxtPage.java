/*
 * Plain holder for one page's position, title, title line count and text lines.
 */
package com.lormetro.reader.core.widget.page;

import java.util.List;

public class TxtPage {
    int position;
    String title;
    int titleLines;
    List<String> lines;
}
