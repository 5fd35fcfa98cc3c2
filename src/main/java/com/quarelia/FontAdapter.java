/*
 * Transforms server messages and changesets; the generic form keeps the caller's changeset type.
 */
package com.quarelia;

public interface FontAdapter {
	ServerToClientMsg adapt(ServerToClientMsg msg);
	<C extends Changeset> C adapt(C changeset);
}
