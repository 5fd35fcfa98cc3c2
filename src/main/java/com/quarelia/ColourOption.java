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
