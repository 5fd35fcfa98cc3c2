package com.quarelia;

import java.io.IOException;

import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

/**
 * Where a document is published ({@link DocumentBean#target}): the target is made ready before the document is
 * opened, and tells whether it was changed and is valid.
 */
public abstract class PublishTargetBase extends Bean<PublishTargetBase> implements FormatEditor, LocationOptions {

	/** Makes the target ready for the document; throws where its settings are not valid. */
	public abstract void initialize() throws ValidationException;

	/** Sets the target's settings back to what they were. */
	public abstract void reset();

	public abstract boolean isModified();

	public abstract boolean isValid();

	/**
	 * The target's document where it is open in the program that edits it, so that content inserted into the target
	 * is handed to it there (TargetInsertAction); null where it is not open, as for a target that is a file.
	 */
	public TargetDocument openDocument() {
		return null;
	}

	/** The file that the document is published to; null where the target has no file of its own. */
	public Resource getResource() {
		return null;
	}

	/** The name of the file that the document is published to (as the export settings name their output); null where the target has no file. */
	public String getName() {
		final Resource resource = getResource();
		return resource == null ? null : resource.getName();
	}

	/** The title of the output shown for the target: the display name of its file; null where the target has no file. */
	public String getTitle() {
		final Resource resource = getResource();
		return resource == null ? null : resource.getDisplayName();
	}

	/** The file the document is published to, as the exporters name it ({@link #getResource()}). */
	public Resource getSourceResource() {
		return getResource();
	}

	/** Publishes the finished document for the user: copies it to the target's file under its own name (as {@link #deliver}). */
	public void export(TaskNode task, Resource content, com.quarelia.util.UserInfo user) throws IOException {
		deliver(task, content, content.getFileName());
	}

	/**
	 * Publishes a finished document together with the folder of the files that it links (a web page's images and
	 * styles): the document as {@link #deliver} places it, the folder beside it under its own name.
	 */
	public void publish(TaskNode task, Resource file, com.quarelia.util.Preferences preferences, Resource folder) throws IOException {
		deliver(task, file, file.getFileName());
		final Resource target = getResource();
		final Resource place = target.isFolder() ? target : target.getParent();
		folder.copyTo(place.getChild(folder.getName()), task, true, true, null, false, null);
	}

	/**
	 * Copies the finished document {@code file} to the target's file. Where the target is a folder, the document is
	 * placed in it under the published document's name ({@code fileName}) with the finished file's extension.
	 */
	public void deliver(TaskNode task, Resource file, String fileName) throws IOException {
		Resource target = getResource();
		if (target == null) {
			throw new IOException("The publishing target has no location for " + fileName);
		}
		String name = null;
		if (fileName != null) {
			int dot = fileName.lastIndexOf('.');
			String base = dot > 0 ? fileName.substring(0, dot) : fileName;
			String extension = file.getExtension();
			name = extension == null || extension.isEmpty() ? base : base + "." + extension;
		}
		file.copyContentsTo(target, task, true, false, name, null, null, true, false);
	}
}
