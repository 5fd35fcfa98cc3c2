package com.quarelia;

import java.awt.Color;

/**
 * Colour option menu backed by a {@link ColorBinding}.
 */
public class ColourOption extends ColorMenu
implements Observable {	
	public ColourOption(DataTable2 table, Property<Color> color, PanelSource loadable, 
			Color defaultValue, String label) {
		this(table, color, loadable, null, defaultValue, label);
	}
	
	public ColourOption(DataTable2 table, NodeProperty<Color> color, PanelSource loadable, Key2 key, String label) {
		this(table, (Property<Color>) color, loadable, key, (Color) null, label);
	}
	public ColourOption(DataTable2 table, NodeProperty<Color> color, PanelSource loadable, Key2 key, 
			Color defaultValue, String label) {
		this(table, (Property<Color>) color, loadable, key, defaultValue, label);
	}
	private ColourOption(DataTable2 table, Property<Color> color, PanelSource loadable, Key2 key,
			Color defaultValue, String label) {
		super(new ColorBinding(table, color, loadable, key, defaultValue), label);
	}

	/** The window whose menus show the option, where one was given. */
	public java.awt.Frame frame;

	/** An option of the menus of the given window, with the colour kept in the table for the panels of the source. */
	public ColourOption(java.awt.Frame frame, NodeProperty<Color> color, DataTable2 table, PanelSource loadable, String label) {
		super(new ColorBinding(table, color, loadable, (Key2) null), label);
		this.frame = frame;
	}

	@Override
	public ColorBinding getColorChooser() {
		return (ColorBinding) super.getColorChooser();
	}

	@Override
	public ChangeNotifier2 getListeners() {
		return getColorChooser().getListeners();
	}
	@Override
	public void refresh6() {
		getColorChooser().refresh6();
	}
}
