package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * Reads the overlay (geometry XML) file of a data source and hands each of its placemarks to a handler, which builds
 * the overlay's table from them (dm DefaultLoader).
 */
public class OverlayLoader {

	/**
	 * Reads the source's file with {@link XmlDocumentLoader} (placemarks without geometry too); the handler reads the
	 * values with the settings it was made with; the task, where given, is finished once the file is read.
	 */
	public void load(FileDataSource source, FormatSettings settings, EventHandler handler, TaskNode task) throws Exception {
		new XmlDocumentLoader().load(source.loadResource((TaskNode) null), handler, true, task);
	}
}
