package com.quarelia;

import com.quarelia.util.ContextException;

/**
 * The base of the editors of a view setting (BooleanChoicePanel): a form built by {@link #loadModel()} that shows
 * its value ({@link #applyValue}) and gives a new one ({@link #createValue()}), under a definition of its choices.
 *
 * @param <D> the definition of the setting's choices
 * @param <V> the setting's value
 * @param <C> the editor itself
 */
public abstract class ViewEditor<D, V, C extends ViewEditor<D, V, C>> extends FormPanel {

	/** The value the editor opened with. */
	protected final V initialValue;
	/** Whether the value may only be shown, not changed. */
	protected final boolean readOnly;
	/** Whether the data the setting applies to is at hand. */
	protected final boolean dataAvailable;

	protected ViewEditor(Owner2 owner, V value, boolean readOnly, boolean dataAvailable) {
		super(owner);
		this.initialValue = value;
		this.readOnly = readOnly;
		this.dataAvailable = dataAvailable;
	}

	/** Builds the editor, then shows the value it opened with. */
	@Override
	protected void buildUi() throws Exception {
		loadModel();
		if (initialValue != null) {
			applyValue(initialValue);
		}
		setEnabled(!readOnly);
	}

	/** Creates the editor's components; the base has none of its own. */
	protected void loadModel() throws ConfigException {
	}

	/** Shows the value; the base has no components of its own to show it in. */
	protected void applyValue(V value) {
	}

	/** The value the editor now holds. */
	protected abstract V createValue() throws ContextException;

	/** The definition of the setting's choices. */
	public abstract D getDefinition();
}
