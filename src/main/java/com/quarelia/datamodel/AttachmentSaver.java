package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;

/**
 * Saves the attachments of mail messages into the attachment folder ({@link MailStores#createAttachmentHandler}):
 * {@link ThreadRegistry} (the saver with the folder, file-name filter and overwrite flag) under the
 * name that MailStores, MailFetchTask and MailBodyExtractor give it.
 */
class AttachmentSaver extends ThreadRegistry {

	AttachmentSaver(Resource folder, RegexFilter filter, boolean overwrite) {
		super(folder, filter, overwrite);
	}
}
