package com.quarelia.dm._legacy;

/**
 * Base of the kinds of routing request (isochrones, transit routes): each has a label and a description, creates the
 * request of its kind and the panel that edits it.
 */
public abstract class RequestSettings<D extends RequestSettings<D, S, C>, S extends AbstractServerRequest<D, S, C>, C extends RequestContext<D, S, C>> {

	private static boolean deferred;

	private static boolean strict;

	public abstract String getLabel();

	public abstract String getDescription();

	/** @return a new request of this kind */
	public abstract S createState();

	/** @return the panel that edits a request of this kind */
	public abstract C createHandler(HandlerFactory2 factory);

	public static boolean isDeferred() {
		return deferred;
	}

	public static boolean isStrict() {
		return strict;
	}

	public static void setStrict(boolean value) {
		strict = value;
	}
}
