package com.quarelia;

/** The node that an option is looked up for (a table: see {@link DataTable2}). */
public interface OptionTarget extends PanelSource {
}
