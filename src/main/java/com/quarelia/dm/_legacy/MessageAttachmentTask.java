/*
 * Wraps one javax.mail Message as a named, non-cacheable task. compute builds a MailMessage using
 * the download-content, save-directory and overwrite choices read from the owning MailSession's
 * options at the moment it runs.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.BaseTask;

import javax.mail.Message;

class MessageAttachmentTask extends BaseTask<MailMessage, Exception> {

    final Message message;

    final MailSession downloader;

    MessageAttachmentTask(MailSession downloader, String name, Message message) {
        super(name);
        this.downloader = downloader;
        this.message = message;
    }

    @Override
    protected boolean isCacheable() {
        return false;
    }

    @Override
    protected MailMessage compute() throws Exception {
        return new MailMessage(this.message, this.downloader.options.downloadContent, this.downloader.options.getSaveDirectory(), this.downloader.options.overwriteExistingFiles);
    }

}
