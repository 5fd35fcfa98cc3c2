package com.quarelia.entity;

import com.quarelia.BlockBookmark;
import com.quarelia.Bookmarks;
import com.quarelia.CacheKey;
import com.quarelia.ServerException;
import com.quarelia.ent.omniserver.security.SecurityContext2;

/**
 * The bookmarks a user keeps for himself (the bookmarks of his profile), as a request's responder reads and changes
 * them (ResourceResponder).
 */
class UserBookmarksDataset implements AbstractDataset {

	private static final Object BOOKMARKS_LOCK = new Object();

	private final CacheKey user;

	UserBookmarksDataset(CacheKey user) {
		this.user = user;
	}

	@Override
	public void forward(DataQuery receiver) {
		final Bookmarks bookmarks = SecurityContext2.profileStore.read(user, p -> p.bookmarks);
		if (bookmarks != null) {
			for (final BlockBookmark bookmark : bookmarks.blocks) {
				receiver.accept(bookmark);
			}
		}
	}

	/** Runs the change on a copy of the user's bookmarks, then has his profile take the changed list and save it. */
	@Override
	public <E extends Exception> void updateBookmarks(Change<E> change) throws ServerException, E {
		synchronized (BOOKMARKS_LOCK) {
			final Bookmarks stored = SecurityContext2.profileStore.read(user, p -> p.bookmarks);
			final Bookmarks changed = stored == null ? new Bookmarks() : new Bookmarks(stored, null);
			change.apply(changed);
			SecurityContext2.profileStore.update(user, p -> p.bookmarks = changed);
		}
	}
}
