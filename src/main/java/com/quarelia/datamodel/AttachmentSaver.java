package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.mail.MessagingException;
import javax.mail.Part;

/**
 * Saves the attachments of mail messages into the attachment folder ({@link MailStores#createAttachmentHandler}):
 * those whose file name the filter accepts. A file of the same name is kept unless the options overwrite it.
 */
class AttachmentSaver {

	private final Resource folder;
	private final RegexFilter filter;
	private final boolean overwrite;

	AttachmentSaver(Resource folder, RegexFilter filter, boolean overwrite) {
		this.folder = folder;
		this.filter = filter;
		this.overwrite = overwrite;
	}

	/** The file the attachment was saved to, or null where it was not saved. */
	Resource saveAttachment(Part part) throws MessagingException, IOException {
		final String name = part.getFileName();
		if (name == null) {
			return null;
		}
		final Resource file = ResourceLoader2.child(folder, name);
		if (!filter.accept(new FileLocationOptions(file))) {
			return null;
		}
		if (file.exists() && !overwrite) {
			return null;
		}
		try (InputStream in = part.getInputStream(); OutputStream out = file.openOutputStream()) {
			in.transferTo(out);
		}
		return file;
	}
}
