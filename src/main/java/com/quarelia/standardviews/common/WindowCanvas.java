package com.quarelia.standardviews.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

	/** The window the canvas belongs to, set when the window is attached. */
	private BaseStandardWindow window;

	/** The window's background, which the value charts whose fill matches it are outlined against. */
	public BaseStandardWindow.BackgroundStyle background;

	private ValueChartOptions options;

	public List<ReportField> getFields() {
		return fields;
	}

	public void setWindow(BaseStandardWindow window) {
		this.window = window;
		this.background = window.backgroundStyle;
		this.options = null;
	}

	public BaseStandardWindow getWindow() {
		return window;
	}

	/** The options of the window's value charts, read from its settings when first asked for. */
	public ValueChartOptions getOptions() {
		if (options == null) {
			options = new ValueChartOptions(window);
		}
		return options;
	}

	/** The window's locale while the canvas is not shown in it. */
	@Override
	public Locale getLocale() {
		if (getParent() == null && window != null) {
			return window.getLocale();
		}
		return super.getLocale();
	}
}
