package com.quarelia;

import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.util.ServiceException;

/**
 * The service behind a kind of source options: it says whether a set of options is complete enough to query,
 * makes the dialect that queries through them, and brings equivalent options to one form so that bindings can
 * be compared.
 */
public interface SourceService {

	/** Whether the options hold all that this service requires to make a dialect. */
	boolean isComplete(SourceOptions options);

	/** A new dialect that queries the source that the options describe. */
	AbstractDialect createDialect(SourceOptions options);

	/** The options in the one form that equal options share. */
	SourceOptions normalize(SourceOptions options) throws ServiceException;
}
