/*
 * Shared descriptor that checks a Setting3 mail configuration and sends one multipart message
 * built from a ComponentSpec. send turns the config into JavaMail session properties and picks a
 * plain or authenticated session from the credential fields. It then fills in the sender, the To,
 * Cc and Bcc lists and the subject, adds a body part and one attachment per resource, and hands
 * the message to Transport. Property keys and messages come from a string table that the static
 * initializer fills at class load.
 */
package com.quarelia;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import com.quarelia.util.LocalizedException;
import com.quarelia.util.ResolutionContext;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;

public class EmailSender extends Descriptor<Setting3> {

    /**
     * Sole instance, because the constructor is private.
     */
    public static final EmailSender INSTANCE = new EmailSender();

    private EmailSender() {
    }

    @Override
    void validate(Setting3 config) throws LocalizedException {
        if (config.name == null || config.name.length() == 0) {
            throw new LocalizedException(strings[3]);
        }
        if (config.type < 0 || config.type > 0xffff) {
            throw new LocalizedException(strings[10]);
        }
    }

    @Override
    String getFrom(final Setting3 config) {
        return (!TextUtil.isBlank(config.hint)) ? config.hint : config.label;
    }

    @Override
    public void send(final ResolutionContext crm, final Setting3 config, final ComponentSpec cs) throws Exception {

        final Properties props = new Properties();
        props.put(strings[4], config.name);

        // The type goes in boxed as an Integer rather than as text.
        props.put(strings[1], new Integer(config.type));
        if (config.required) {
            props.put(strings[8], true);
        }
        if (config.visible) {
            props.put(strings[7], true);
        }

        final Session session;
        // An unauthenticated session is made only when label and value2 are both null; if either
        // is set, a MailAuthenticator over this config is attached instead.
        if (config.label == null && config.value2 == null) {
            props.put(strings[2], strings[6]);
            session = Session.getInstance(props);
        }
        else {
            props.put(strings[5], strings[0]);
            final MailAuthenticator auth = new MailAuthenticator(this, config);
            session = Session.getInstance(props, auth);
        }

        final MimeMessage msg = new MimeMessage(session);

        final String from = getFrom(config, cs);
        // InternetAddress throws AddressException if the sender text cannot be parsed, which
        // aborts the send.
        final InternetAddress fromAddress = new InternetAddress(from);
        msg.setFrom(fromAddress);
        // Each recipient field is used only when non-null, and InternetAddress.parse splits a
        // comma-separated list, so one field can add several recipients.
        if (cs.aliases != null) {
            final String toEmails = TextUtil.orDefault(cs.aliases, "");
            msg.addRecipients(Message.RecipientType.TO, InternetAddress.parse(toEmails));
        }
        if (cs.labels != null) {
            final String toEmails = TextUtil.orDefault(cs.labels, "");
            msg.addRecipients(Message.RecipientType.CC, InternetAddress.parse(toEmails));
        }
        if (cs.keywords != null) {
            final String toEmails = TextUtil.orDefault(cs.keywords, "");
            msg.addRecipients(Message.RecipientType.BCC, InternetAddress.parse(toEmails));
        }

        // Set Subject: header field
        msg.setSubject(cs.title);

        // Now set the actual message
        final Multipart mp = new MimeMultipart();
        msg.setContent(mp);

        // Add a MimeBodyPart for the text
        final MimeBodyPart textp = new MimeBodyPart();
        // A null summary gives an empty body; a non-null version is passed as the body's MIME
        // content type, otherwise setText makes it plain text.
        final String body = (cs.summary != null) ? cs.summary : "";
        if (cs.version != null) {
            textp.setContent(body, cs.version);
        }
        else {
            textp.setText(body);
        }
        mp.addBodyPart(textp);

        // Attachments pair resources with extras by the same index, so extras needs at least as
        // many entries as resources; an unresolved resource is resolved with a null context before
        // being read as a file.
        if (cs.resources != null) {
            for (int i = 0; i < cs.resources.size(); i++) {
                final String filename = cs.extras.get(i);
                final Resource res = cs.resources.get(i);
                final Resource attached = (!res.isResolved()) ? res.resolve((ResolutionContext) null) : res;
                final File filespec = attached.toFile();

                final MimeBodyPart fp = new MimeBodyPart();
                final DataHandler dh = new DataHandler(new FileDataSource(filespec));
                fp.setDataHandler(dh);
                fp.setFileName(filename);
                fp.setHeader(strings[9], "" + filename + "");

                mp.addBodyPart(fp);
            }
        }

        // Finally send message
        Transport.send(msg);
    }

    /**
     * Filled once at class load; the second unpack call starts at the index the first one
     * returned.
     */
    private static final String[] strings = new String[11];
    static {
        final int count = unpack("", 4, 37, 0);
        unpack("", 10, 88, count);
    }

    /**
     * Splits a packed literal, where each piece after the first is preceded by its length,
     * and stores the unmasked pieces from the given index on.
     */
    private static int unpack(final String packed, int pieceLength, final int key, int count) {
        int pos = 0;
        // Empty input stores nothing and returns count unchanged.
        if (packed.length() != 0) while (true) {
            strings[count++] = unmask(packed.substring(pos, pos + pieceLength), key);
            pos += pieceLength;
            if (pos >= packed.length()) {
                return count;
            }
            // Only the first piece's length comes from the argument; each later length is the char
            // code read here, so a 5-char piece follows a char with code 5.
            pieceLength = packed.charAt(pos);
            pos++;
        }
        return count;
    }

    /**
     * XORs each char with key ^ mask[i % 7], so position 9 uses mask[2]; interning lets equal
     * results share one String instance.
     */
    private static String unmask(final String text, final int key) {
        final int[] mask = {98, 98, 39, 120, 1, 41, 60};
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ mask[i % mask.length]));
        }
        return new String(chars).intern();
    }
}
