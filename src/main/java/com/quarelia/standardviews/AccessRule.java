package com.quarelia.standardviews;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.HttpStatus2;

/** The rule by which a request for a map tile of a document is answered (TileUtils.handleTileRequest). */
class AccessRule {

	static final Handler handler = new Handler();

	static class Handler {

		/** The status of a request for the given tile: OK where a document is open to draw it from, else not found. */
		HttpStatus2 handle(EditorFactory editorFactory, VersionInfo tile) {
			return editorFactory != null && editorFactory.getModel() != null ? HttpStatus2.CODE_200_OK : HttpStatus2.CODE_404_NOT_FOUND;
		}
	}
}
