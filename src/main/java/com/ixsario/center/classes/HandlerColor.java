/*
 * Pair of color values, a default and a changed one, filled from a comma-separated string by
 * HandlerUsages.
 */
package com.ixsario.center.classes;

public class HandlerColor {
    public int defaultColor;
    public int changeCloor;
}
