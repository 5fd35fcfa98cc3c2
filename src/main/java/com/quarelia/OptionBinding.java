package com.quarelia;

import com.quarelia.pub.SessionView;

/**
 * Includes an {@link OptionToggle} in the change notification process of a model: the toggle shows the option value
 * again whenever the model reports a change that the toggle accepts. The toggle keeps the binding alive (it is bound
 * as the toggle's component binding) and the binding unbinds itself once the model is closed.
 */
public class OptionBinding implements ChangeHandler {

	private final OptionToggle<?> toggle;

	/**
	 * The internal name of the mode item that binds an option ({@link #idFor}): BooleanOptionUpdater expands and
	 * collapses the toolbar commands' items of this name; null for the binding of a toggle.
	 */
	public String id;

	/** Whether a table must have a value of the bound option (as {@link ItemBinder#required}). */
	public boolean required;

	/** Binds the option to the mode item of its name (see {@link Property#createBinding(boolean)}); no toggle shows it. */
	public OptionBinding(Property<?> option, boolean required) {
		this.toggle = null;
		this.id = idFor(option, null);
		this.required = required;
	}

	/** The internal name of the mode item that binds the option: its key, after the given prefix where one is given. */
	public static String idFor(Property<?> option, String prefix) {
		return prefix == null ? option.getKey() : prefix + option.getKey();
	}

	/** Binds the toggle to the changes of the model; the option is read at the given path and settings. */
	public OptionBinding(OptionToggle<?> toggle, DataTable2 model, PanelSource path, Key2 settings, OptionValue<?> accessor) {
		this.toggle = toggle;
		new ModelBinder(this, model, false, toggle);
	}

	/** Binds the toggle to the changes of the model of the view. */
	public OptionBinding(OptionToggle<?> toggle, SessionView view, OptionValue<?> accessor) {
		this(toggle, view.getModel(), view.getModel().getPrimaryView(), view.getLayoutInfo(), accessor);
	}

	/** Binds the toggle to the changes of the model; the option is read from the node at the given path. */
	public OptionBinding(OptionToggle<?> toggle, DataTable2 model, LayoutInfo layout, PanelSource path, OptionValue<?> accessor) {
		this(toggle, model, path, layout, accessor);
	}

	@Override
	public void handle(ChangeEvent2 event) {
		if (this.toggle.accepts(event))
			this.toggle.refresh6();
	}
}
