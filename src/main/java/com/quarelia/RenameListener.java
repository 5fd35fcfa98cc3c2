/*
 * Callback interface that receives the old and new path of a rename.
 */
package com.quarelia;

public interface RenameListener {

	void onRename(String oldPath, String newPath);

}
