/*
 * Declares an AppBarLayout behavior that behaves exactly like its inherited parent.
 */
package com.lormetro.reader.util;

import android.support.design.widget.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {

}
