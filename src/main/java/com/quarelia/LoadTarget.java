package com.quarelia;

/**
 * What a column chooser loads when its dialog opens (LoadTask): the dialog's initial {@link ColumnSelection}.
 */
public interface LoadTarget {
}
