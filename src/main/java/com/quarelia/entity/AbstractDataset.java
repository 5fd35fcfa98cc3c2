package com.quarelia.entity;

import com.quarelia.Bookmarks;
import com.quarelia.ServerException;
import com.quarelia.util.ServiceException;

/**
 * The bookmarks that a request reads, each passed on to a receiver (EventForwarder: the bookmarks of the server),
 * and changed and saved by the request's responder (ResourceResponder).
 */
interface AbstractDataset {

	void forward(DataQuery receiver) throws ServiceException;

	/** Runs the change on the bookmarks and saves them; a change that fails leaves them as they were. */
	<E extends Exception> void updateBookmarks(Change<E> change) throws ServerException, E;

	/** A change to a set of bookmarks. */
	interface Change<E extends Exception> {

		void apply(Bookmarks bookmarks) throws ServerException, E;
	}
}
