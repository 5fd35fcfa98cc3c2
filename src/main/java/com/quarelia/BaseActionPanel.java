package com.quarelia;

import com.quarelia.util.ContextException;

public abstract class BaseActionPanel<D extends DataType2<D, S, C>, S extends AbstractViewTask<D, S, C>, C extends BaseActionPanel<D, S, C>> extends BasePanel {

	public final boolean editable;

	public BaseActionPanel(Owner2 owner, boolean editable) {
		super(owner);
		this.editable = editable;
	}

	public abstract D getAction();

	public abstract void setAction(S action);

	public abstract S readValue() throws ContextException;

	/**
	 * Lets the caption that a later row places follow the panel's text size (see {@link #addThemeable}); the label is
	 * not added to the panel here.
	 */
	protected void registerLabel(BaseLabel label) {
		addThemeable(label);
	}

}
