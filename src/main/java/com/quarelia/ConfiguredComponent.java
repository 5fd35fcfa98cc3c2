package com.quarelia;

import com.quarelia.pub.AppContext2;

/** Text pane component built for a window context with the given parameters. */
class ConfiguredComponent extends ComponentBase2<ScaledTextArea> {
	
	final ParameterSpec config;
	final AppContext2 window;
	final TextStyleBinding renderer;
	final OrderedName[] parts;
	/** Whether a text set in the pane replaces the content the table holds rather than adding to it (ContentPanel.setContent). */
	final boolean overwrite = true;
	/** The owner of the changes that the pane makes without resizing itself (ContentPanel.setContent). */
	final Object silent = new Object();
	
	ConfiguredComponent(String name, ProjectAccess options, ParameterSpec config, AppContext2 window, TextStyleBinding renderer, OrderedName[] parts) {
		super(name, options);
		this.config = config;
		this.window = window;
		this.renderer = renderer;
		this.parts = parts;
	}
	
	@Override
	protected Factory2<ScaledTextArea> createModel() {
		return new ScaledTextAreaFactory(this);
	}
}
