/*
 * Plain holder that pairs a color with its display label.
 */
package com.quarelia.util;

import java.awt.Color;

class ColorEntry {
    Color color;
    String label;

    ColorEntry() {
    }
}
