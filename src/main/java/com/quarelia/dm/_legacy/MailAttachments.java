package com.quarelia.dm._legacy;

import java.io.InputStream;
import java.io.OutputStream;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

import com.quarelia.util.StreamUtil;
import com.quarelia.util.res.Resource;

/**
 * The attachments of a mail message (MailMessage): the parts that carry a file name, saved into the data folder under
 * that name.
 */
final class MailAttachments {

    private MailAttachments() {
    }

    /** Whether the part is an attachment: whether it carries a file name. */
    static boolean isAttachment(final BodyPart part) throws MessagingException {
        final String name = part.getFileName();
        return name != null && name.length() > 0;
    }

    /**
     * Saves the part into the folder under its file name and gives the file. With unique names, a name that is taken
     * gets a number before its extension: "name (2).ext", "name (3).ext" ...
     */
    static Resource saveAttachment(final Resource folder, final BodyPart part, final boolean uniqueNames) throws Exception {
        final String name = MimeUtility.decodeText(part.getFileName());
        Resource file = folder.getChild(name);
        if (uniqueNames) {
            final int dot = name.lastIndexOf('.');
            final String base = dot > 0 ? name.substring(0, dot) : name;
            final String extension = dot > 0 ? name.substring(dot) : "";
            for (int n = 2; file.exists(); n++) {
                file = folder.getChild(base + " (" + n + ")" + extension);
            }
        }
        try (InputStream in = part.getInputStream(); OutputStream out = file.openOutputStream()) {
            StreamUtil.copy(in, out);
        }
        return file;
    }
}
