package com.quarelia;

/**
 * Where an export of the older kind writes to (LegacyFile.target): a file (FileTarget), a publish target
 * (PublishTarget) or a text file format.
 */
public interface LocationOptions {

	/** The kind of content that the location takes; its name names the kind of target. */
	DisplayItem getContent();
}
