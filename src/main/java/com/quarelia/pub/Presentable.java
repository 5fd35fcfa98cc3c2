package com.quarelia.pub;

/**
 * A control that presents a labelled value: its label, the text it shows, and whether it holds changes not yet
 * applied.
 */
public interface Presentable {

	String getLabel();

	String getText();

	boolean isDirty();
}
