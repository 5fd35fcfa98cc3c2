package com.quarelia;

import com.quarelia.pub.ActionContext;

/**
 * Holds the source of a model that is saved (ModelSaver, FetchResultTask): the window whose editor's document
 * gives the model's stream, settings, file and fingerprint.
 */
public class SourceHolder {

	/** The window whose editor holds the document. */
	public ActionContext owner;
}
