package com.quarelia.entity;

import com.quarelia.Bookmarks;
import com.quarelia.ServerBookmarkType;
import com.quarelia.ServerException;
import com.quarelia.util.ServiceException;

/**

	Passes every server bookmark on to the receiver.

*/ class EventForwarder implements AbstractDataset {

	@Override
	public void forward(DataQuery receiver) throws ServiceException {
		ServerBookmarkType.INSTANCE.visit( (b)->{
			receiver.accept(b);
		});
	}

	/** Runs the change on a copy of the server's bookmarks, then has the store take the changed list and save it. */
	@Override
	public <E extends Exception> void updateBookmarks(Change<E> change) throws ServerException, E {
		synchronized (ServerBookmarkType.INSTANCE) {
			final Bookmarks changed = new Bookmarks(ServerBookmarkType.INSTANCE.getBean(), null);
			change.apply(changed);
			ServerBookmarkType.INSTANCE.bindListener(bookmarks -> bookmarks.blocks = changed.blocks);
		}
	}

}
