package com.quarelia;

/**
 * The items of a colour legend under the name the legend uses: the same statics as {@link ListItemBuilder}.
 */
public class LegendItems extends ListItemBuilder {
}
