package com.quarelia.standardviews.common;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The canvas of a standard window ({@link BaseStandardWindow#getCanvas()}): the fields drawn on it,
 * in painting order, and their selection.
 */
public class WindowCanvas extends JComponent {

	private final List<ReportField> fields = new ArrayList<ReportField>();

	public final CanvasSelection fieldSelection = new CanvasSelection(this);

	/** The selection under the name the drag tools use to find the field under the mouse. */
	public final CanvasSelection hitTester = fieldSelection;

	public List<ReportField> getFields() {
		return fields;
	}
}
