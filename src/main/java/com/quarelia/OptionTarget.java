package com.quarelia;

/** The source that an option's value is looked up for (ToolbarComponent reads its table's name and title so). */
public interface OptionTarget extends PanelSource {
}
