package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.ChangeSet;
import com.quarelia.ComponentException;
import com.quarelia.DataTable;
import com.quarelia.FormPanel;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

/**
 * Base of the panels that edit a routing request of a {@link RequestSettings} kind (the C of the request family):
 * built by {@link #buildLayout()} when first shown, it reads and writes the request for the data the request runs on.
 */
public abstract class AbstractRequestPanel<D extends RequestSettings<D, S, C>, S extends AbstractServerRequest<D, S, C>, C extends RequestContext<D, S, C>> extends FormPanel implements RequestContext<D, S, C> {

	protected AbstractRequestPanel(Callback4 callback) {
		super(callback);
	}

	/** Builds the panel through {@link #buildLayout()} (FormPanel runs this once, when the panel is first shown). */
	@Override
	protected void buildComponents() throws Exception {
		buildLayout();
	}

	protected void buildLayout() throws ComponentException {
	}

	/** @return the kind of request the panel edits */
	public abstract D getRequestType();

	/** @return the data the request runs on, whose columns the request's defaults pick */
	public abstract ChangeSet getRequestName();

	/** @return the data the request runs on ({@link #getRequestName()}), whose columns the panel's sections offer */
	public DataTable getDataTable() {
		return getRequestName();
	}

	/** @return the format settings (time zone) of the data */
	public abstract FormatSettings getConfig();

	public abstract S readValue() throws ValidationException;

	public abstract void writeValue(S value);

	/** @return whether the request holds more than a new request of its kind, i.e. its defaults were set */
	protected boolean hasDefaults(final S value) {
		return !value.contentEquals(getRequestType().createState());
	}
}
