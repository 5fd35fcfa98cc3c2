package com.quarelia.queryapi;

import java.text.Format;
import java.util.Map;

/**
 * Where a grid's measure sequence lies, for {@link CellFormatter}: on the vertical (row) axis or the horizontal one,
 * the index of the sequence grouping among the axis's groupings (the header column that names the measure), and
 * the formats of the measures of the sequence by measure name.
 */
final class SequenceInfo {

    final boolean enabled;
    final int count;
    final Map<String, Format> formats;

    SequenceInfo(boolean enabled, int count, Map<String, Format> formats) {
        this.enabled = enabled;
        this.count = count;
        this.formats = formats;
    }
}
