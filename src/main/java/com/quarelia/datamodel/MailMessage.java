/*
 * Wraps a javax.mail Message and returns plain values for its folder, sender, recipients, dates,
 * subject, flags and one header, plus access to a MailBodyExtractor. The static block builds two
 * strings at class load: strings[0] names the header that getHeader reads, and strings[1] is the
 * regular expression that extractValue applies to it. The extractor is built in the constructor
 * when an AttachmentSaver is supplied; otherwise getBodyExtractor builds it on first use with a
 * null saver. Every returned address passes through formatAddress.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Address;
import javax.mail.Flags.Flag;
import javax.mail.Message;
import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;

import org.apache.commons.lang.StringUtils;

public class MailMessage {
    private final Message message;
    /**
     * Null until it is first built; after that, each getBodyExtractor call returns this same
     * instance.
     */
    private MailBodyExtractor bodyExtractor;
    private static int[] sharedFlags;
    private static final String[] strings;

    static {
        // The source is split into chunks, and each chunk's length is the character just before
        // it, starting from the initial chunkLength. Each chunk's characters are XORed with key
        // and a salt chosen by position mod 7, then interned into decoded in order. decoded
        // becomes strings once the source runs out.
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int encodedLength = "".length();
        setSharedFlags(null);
        char chunkLength = '\f';
        int offset = -1;
        if (encoded.length() == 0) strings = decoded; else chunks: while (true) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            final int limit = chars.length;
            int pos = 0;
            int key = 31;
            int state;
            if (limit <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int mask = key;
                    int index = pos;
                    while (true) {
                        final char current = chars[index];
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 89;
                                break;
                            case 1:
                                salt = 126;
                                break;
                            case 2:
                                salt = 119;
                                break;
                            case 3:
                                salt = 53;
                                break;
                            case 4:
                                salt = 41;
                                break;
                            case 5:
                                salt = 52;
                                break;
                            default:
                                salt = 58;
                                break;
                        }
                        chars[index] = (char) (current ^ (mask ^ salt));
                        pos++;
                        // key is a nonzero constant, so each inner pass transforms one character
                        // and returns to the state switch.
                        if (key != 0) {
                            break;
                        }
                        mask = key;
                        index = key;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    decoded[count++] = new String(chars).intern();
                    // Moving offset past the chunk lands on the next length character; breaking
                    // here re-enters the chunks loop, whose offset++ then steps over that
                    // character.
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    strings = decoded;
                    break chunks;
                }
                state = 0;
            }
        }
    }
    
    /**
     * Building the extractor here can raise the declared MessagingException or IOException, so
     * construction can fail before any getter is called.
     */
    public MailMessage(final Message message, final AttachmentSaver threadRegistry) throws MessagingException, IOException {
        this.message = message;
        if (threadRegistry != null) {
            this.bodyExtractor = new MailBodyExtractor(message, threadRegistry);
        }
    }

    public String getFolderName() {
        return this.message.getFolder().getFullName();
    }
    
    /**
     * Uses only the first From address, formatted; returns null when there is no From header or it
     * is empty.
     */
    public String getSender() throws MessagingException {
        String sender = null;
        final Address[] from = this.message.getFrom();
        if (from != null && from.length > 0) {
            sender = formatAddress(from[0]);
        }
        return sender;
    }
    
    /**
     * Returns an empty list, not null, when the message has no recipients of the given type.
     */
    public List<String> getRecipients(final RecipientType type) throws MessagingException {
        final int[] flags = getSharedFlags();
        final List<String> result = new ArrayList<>();
        final Address[] recipients;
        if ((recipients = this.message.getRecipients(type)) != null) {
            for (final Address recipient : recipients) {
                result.add(formatAddress(recipient));
                if (flags != null) {
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Starts from the address's toString. When the marker is found, keeps the text after it up to,
     * but not including, the final character; for example, a marker at index 5 in a 20-character
     * string keeps indices 6 to 18.
     */
    private static String formatAddress(final Address address) {
        String text = address.toString();
        final int index;
        if ((index = text.indexOf("")) != -1) {
            text = text.substring(index + 1, text.length() - 1);
        }
        return text;
    }
    
    public Date getSentDate() throws MessagingException {
        return this.message.getSentDate();
    }
    
    public Date getReceivedDate() throws MessagingException {
        return this.message.getReceivedDate();
    }
    
    /**
     * trimToNull turns a missing or all-whitespace subject into null.
     */
    public String getSubject() throws MessagingException {
        return StringUtils.trimToNull(this.message.getSubject());
    }
    
    public boolean isFlagSet(final Flag flag) throws MessagingException {
        return this.message.isSet(flag);
    }
    
    /**
     * The catch passes the same MessagingException on unchanged through rethrow.
     */
    public MailBodyExtractor getBodyExtractor() throws MessagingException, IOException {
        try {
            if (this.bodyExtractor == null) {
                this.bodyExtractor = new MailBodyExtractor(this.message, null);
            }
        }
        catch (MessagingException e) {
            throw rethrow(e);
        }
        return this.bodyExtractor;
    }
    
    /**
     * Returns only the first value of the header named by strings[0], or null when that header is
     * missing or empty.
     */
    public String getHeader() throws MessagingException {
        final String[] header = this.message.getHeader(MailMessage.strings[0]);
        if (header == null || header.length == 0) {
            return null;
        }
        return header[0];
    }
    
    /**
     * Compiles the pattern on every call. Returns null when the header is missing, the pattern
     * finds no match, or group 1 did not take part; otherwise returns group 1 trimmed.
     */
    public String extractValue() throws MessagingException {
        final String header = this.getHeader();
        if (header == null) {
            return null;
        }
        final Matcher matcher = Pattern.compile(MailMessage.strings[1]).matcher(header);
        if (!matcher.find()) {
            return null;
        }
        final String value = matcher.group(1);
        if (value == null) {
            return null;
        }
        return value.trim();
    }
    
    public static void setSharedFlags(final int[] flags) {
        MailMessage.sharedFlags = flags;
    }
    
    public static int[] getSharedFlags() {
        return MailMessage.sharedFlags;
    }
    
    /**
     * Returns its argument unchanged so the caller can write throw rethrow(e).
     */
    private static MessagingException rethrow(final MessagingException e) {
        return e;
    }
}
