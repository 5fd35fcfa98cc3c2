package com.quarelia;

import java.util.List;

/**
 * The owner of a field compare form (OwnerForm): the two sources whose fields the form compares, their specs,
 * the context their previews are made in, and what is done when the form is finished.
 */
public abstract class FormOwner {

	/** Whether the form is shown without side borders. */
	public boolean borderless;

	/** The specs of the two sources, left then right. */
	public abstract List<LoadableSpec> getSpecs();

	/** The tables of the two sources, left then right. */
	public abstract List<?> getSources();

	/** The context the previews of the chosen fields are made in. */
	public abstract Object getContext();

	/** The form's done button was pressed. */
	public abstract void onFormDone(OwnerForm form);
}
