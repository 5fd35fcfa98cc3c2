/*
 * Converts a JavaMail Message into a flat bean of strings, dates and flag booleans, optionally
 * adding body text, body HTML and the paths of saved attachments. The main constructor reads the
 * header data directly, then, only when asked, hands the MIME content to getBodyParts, which walks
 * it through the recursive collectParts and gathers results in a SharedConfig. Every string taken
 * from the message passes through cleanText, so blank values are stored as null. A static table of
 * four MIME type strings, built once at class load, decides which content counts as body text or
 * HTML. The rest fulfils the Bean contract: field-by-field matching, hashing and copying over the
 * same seventeen public fields, with folderNames kept outside all of them.
 */
package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Flags.Flag;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanClass;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.StringUtil;
import com.quarelia.util.res.Resource;

@BeanType
@BeanClass
public class MailMessage extends Bean<MailMessage> {

    /**
     * Address fields hold formatted address text; each is null when the message has no such
     * address or the joined text cleans to empty.
     */
    public String from;
    public String allRecipients;
    public String toRecipients;
    public String ccRecipients;
    public String bccRecipients;
    public Date sentDate;
    public Date receivedDate;
    public String subject;
    /**
     * Each flag mirrors whether the matching javax.mail Flags.Flag was set on the message when
     * this bean was built; later changes on the server are not reflected.
     */
    public boolean answered;
    public boolean deleted;
    public boolean draft;
    public boolean flagged;
    public boolean recent;
    public boolean seen;
    /**
     * Filled only when the constructor is asked to retrieve content; otherwise these three stay
     * null.
     */
    public String bodyText;
    public String bodyHtml;
    /**
     * Holds the getPath() of each attachment saved under the data folder, in the order the parts
     * were met; null, not empty, when nothing was saved.
     */
    public List<String> attachmentList;

    /**
     * Sorted, duplicate-free set of the folders this message was seen in; it is not compared,
     * hashed or copied by the Bean methods below.
     */
    private TreeSet<String> folderNames;

    /**
     * Indexes 0 to 3 are used to classify content: 1 and 0 for a single-part message, 3 and 2 for
     * parts inside a multipart.
     */
    private static final String[] mimeTypes;

    /**
     * Header data is always read; the potentially slow content walk and attachment writes happen
     * only when saveAttachmentsAndRetrieveContent is true, and any MessagingException or I/O
     * failure propagates as Exception.
     */
    public MailMessage(final Message message,
            final boolean saveAttachmentsAndRetrieveContent,
            final Resource dataFolder,
            boolean saveAttachmentsWithUniqueNames)
            throws Exception {
        // The set must exist before addFolderName is called on the next line.
        this.folderNames = new TreeSet<String>();
        addFolderName(message.getFolder().getName());
        this.from = MailMessage.getSender(message);
        this.allRecipients = MailMessage.getRecipients(message, null);
        this.toRecipients = MailMessage.getRecipients(message, Message.RecipientType.TO);
        this.ccRecipients = MailMessage.getRecipients(message, Message.RecipientType.CC);
        this.bccRecipients = MailMessage.getRecipients(message, Message.RecipientType.BCC);
        this.sentDate = message.getSentDate();
        this.receivedDate = message.getReceivedDate();
        this.subject = cleanText(message.getSubject());
        this.answered = message.isSet(Flag.ANSWERED);
        this.deleted = message.isSet(Flag.DELETED);
        this.draft = message.isSet(Flag.DRAFT);
        this.flagged = message.isSet(Flag.FLAGGED);
        this.recent = message.isSet(Flag.RECENT);
        this.seen = message.isSet(Flag.SEEN);
        if (saveAttachmentsAndRetrieveContent) {
            // SharedConfig fields are reused here as name for plain body text, label for HTML and
            // items for attachment paths; each body string is cleaned so whitespace-only bodies
            // become null.
            SharedConfig bodyParts = MailMessage.getBodyParts(message, dataFolder, saveAttachmentsWithUniqueNames);
            this.bodyText = cleanText(bodyParts.name);
            this.bodyHtml = cleanText(bodyParts.label);
            this.attachmentList = bodyParts.items;
        }
    }

    /**
     * Adding the same name twice leaves one entry, since folderNames is a TreeSet.
     */
    public void addFolderName(final String folder) {
        this.folderNames.add(folder);
    }

    /**
     * Returns the live set, so callers see later additions and can modify it.
     */
    public Collection<String> getFolderNames() {
        return this.folderNames;
    }

    /**
     * Only the first From address is used; an empty address array yields null.
     */
    public static String getSender(final Message message) throws MessagingException {
        String from = null;
        final Address[] addresses = message.getFrom();
        if (addresses.length > 0) {
            final Address address = addresses[0];
            from = formatAddress(address);
        }
        return from;
    }

    /**
     * Starts from Address.toString(); when indexOf reports a position, the result keeps the text
     * after that position and drops the final character.
     */
    protected static String formatAddress(final Address address) {
        String returnVal = address.toString();
        final int koi = returnVal.indexOf("");
        if (koi != -1) {
            returnVal = returnVal.substring(koi + 1, returnVal.length() - 1);
        }
        return returnVal;
    }

    /**
     * A null type asks for every recipient via getAllRecipients, otherwise only that recipient
     * type is read.
     */
    public static String getRecipients(final Message msg, final Message.RecipientType type) throws MessagingException {
        String cfs = null;
        final StringBuilder recipient = new StringBuilder();
        final Address[] addresses = type == null ? msg.getAllRecipients() : msg.getRecipients(type);
        // A null address array, as well as an empty one, leaves the builder empty so the method
        // returns null rather than an empty string.
        if (addresses != null) {
            for (int i = 0; i < addresses.length; ++i) {
                if (i != 0) {
                    recipient.append("");
                }
                recipient.append(formatAddress(addresses[i]));
            }
        }
        // The joined text is cleaned too, so a result that trims to nothing also comes back as
        // null.
        if (recipient.length() != 0) {
            cfs = recipient.toString();
            cfs = cleanText(cfs);
        }
        return cfs;
    }

    /**
     * Returns a fresh SharedConfig whose fields stay null for content that matches none of the
     * recognised cases; a non-multipart message is cast straight to String, so its content must
     * already be a String for the two matched types.
     */
    public static SharedConfig getBodyParts(final Message message, final Resource dataFolder,
            boolean saveAttachmentsWithUniqueNames)
            throws Exception {
        final SharedConfig bodyParts = new SharedConfig();
        final Object content = message.getContent();
        // Multipart content is delegated to collectParts; only single-part messages are classified
        // here, checking table entry 1 before entry 0.
        if (content instanceof MimeMultipart) {
            final MimeMultipart multipart = (MimeMultipart) content;
            MailMessage.collectParts(multipart, bodyParts, dataFolder, saveAttachmentsWithUniqueNames);
        } else if (message.isMimeType(MailMessage.mimeTypes[1])) {
            bodyParts.name = (String) content;
        } else if (message.isMimeType(MailMessage.mimeTypes[0])) {
            bodyParts.label = (String) content;
        }
        return bodyParts;
    }

    /**
     * Walks the parts in order, recursing into nested multiparts, so text at any depth lands in
     * the same SharedConfig.
     */
    private static void collectParts(final MimeMultipart multipart,
            final SharedConfig bodyParts, final Resource dataFolder,
            boolean saveAttachmentsWithUniqueNames)
            throws Exception {
        for (int i = 0; i < multipart.getCount(); ++i) {
            final BodyPart part = multipart.getBodyPart(i);
            // Attachment detection runs first, so a part judged an attachment never contributes to
            // the body text even if its type would match.
            if (MailAttachments.isAttachment(part)) {
                // With no data folder, attachments are recognised but neither saved nor listed,
                // leaving items null.
                if (dataFolder != null) {
                    final Resource file = MailAttachments.saveAttachment(dataFolder, part, saveAttachmentsWithUniqueNames);
                    if (bodyParts.items == null) {
                        bodyParts.items = new ArrayList<String>();
                    }
                    bodyParts.items.add(file.getPath());
                }
            } else {
                final Object content = part.getContent();
                // Nested multiparts such as alternative or related groups are flattened by
                // recursion rather than treated as attachments.
                if (content instanceof MimeMultipart) {
                    collectParts((MimeMultipart) content, bodyParts, dataFolder, saveAttachmentsWithUniqueNames);
                } else if (part.isMimeType(MailMessage.mimeTypes[3])) {
                    if (bodyParts.name == null) {
                        bodyParts.name = (String) content;
                    } else {
                        final SharedConfig sharedConfig = bodyParts;
                        sharedConfig.name = sharedConfig.name + (String) content;
                    }
                } else if (part.isMimeType(MailMessage.mimeTypes[2])) {
                    if (bodyParts.label == null) {
                        bodyParts.label = (String) content;
                    } else {
                        final SharedConfig sharedConfig2 = bodyParts;
                        sharedConfig2.label = sharedConfig2.label + (String) content;
                    }
                }
            }
        }
    }

    /**
     * Null stays null; otherwise the text is passed through StringUtil.trim and a zero-length
     * result becomes null, so callers never get an empty string back.
     */
    public static String cleanText(String text) {
        if (text == null) {
            return text;
        }
        text = StringUtil.trim(text);
        if (text.length() == 0) {
            text = null;
        }
        return text;
    }

    static {
        // Builds the string table from its encoded form: two blobs, each a run of length-prefixed segments
        String[] decoded = new String[4];
        // count advances across both blobs, so strings from the second blob continue after those
        // of the first in the shared four-slot array.
        int count = 0;
        String[] blobs = { "", "" };
        // keys[b] is the per-blob key mixed with the position mask for every character of that
        // blob.
        int[] keys = { 116, 9 };
        for (int b = 0; b < blobs.length; b++) {
            String blob = blobs[b];
            int length = blob.length();
            // The first segment of each blob has a fixed length of 9; every later segment length
            // is read from the single character that precedes it.
            int segmentLength = '\t';
            int offset = 0;
            // Empty blobs are skipped entirely, leaving their slots unfilled.
            if (blob.length() > 0) while (true) {
                char[] chars = blob.substring(offset, offset + segmentLength).toCharArray();
                int j = 0;
                do {
                    int mask;
                    // The mask cycles every seven characters: positions 0 to 6 use 14, 44, 44, 53,
                    // 20, 60 and 37, and position 7 starts again at 14.
                    switch (j % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    case 4:
                        mask = 20;
                        break;
                    case 5:
                        mask = 60;
                        break;
                    default:
                        mask = 37;
                        break;
                    }
                    chars[j] = (char) (chars[j] ^ (keys[b] ^ mask));
                    j++;
                } while (j < chars.length);
                // Interning lets these strings be compared by reference with equal literals
                // elsewhere.
                decoded[count++] = new String(chars).intern();
                offset += segmentLength;
                // Trace: with a first segment at offsets 0 to 8, offset becomes 9; if the
                // character at 9 has value 5, the next segment spans offsets 10 to 14 and offset
                // ends at 15, and the loop stops once offset reaches the blob length.
                if (offset >= length) {
                    break;
                }
                segmentLength = blob.charAt(offset);
                offset++;
            }
        }
        mimeTypes = decoded;
    }

    /**
     * Same field checks as matches, except that attachment lists are compared through
     * BeanUtils3.nestedListsMatch with the caller's filterForNested policy.
     */
    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException when obj is not a MailMessage.
        MailMessage other = (MailMessage) obj;
        if (this.from != other.from && (this.from == null || other.from == null || !this.from.equals(other.from))) {
            return false;
        }
        if (this.allRecipients != other.allRecipients && (this.allRecipients == null || other.allRecipients == null || !this.allRecipients.equals(other.allRecipients))) {
            return false;
        }
        if (this.toRecipients != other.toRecipients && (this.toRecipients == null || other.toRecipients == null || !this.toRecipients.equals(other.toRecipients))) {
            return false;
        }
        if (this.ccRecipients != other.ccRecipients && (this.ccRecipients == null || other.ccRecipients == null || !this.ccRecipients.equals(other.ccRecipients))) {
            return false;
        }
        if (this.bccRecipients != other.bccRecipients && (this.bccRecipients == null || other.bccRecipients == null || !this.bccRecipients.equals(other.bccRecipients))) {
            return false;
        }
        // Dates must also share the same runtime class, so a java.util.Date never matches a
        // subclass instance with the same time.
        if (this.sentDate != other.sentDate && (this.sentDate == null || other.sentDate == null || this.sentDate.getClass() != other.sentDate.getClass() || !this.sentDate.equals(other.sentDate))) {
            return false;
        }
        if (this.receivedDate != other.receivedDate && (this.receivedDate == null || other.receivedDate == null || this.receivedDate.getClass() != other.receivedDate.getClass() || !this.receivedDate.equals(other.receivedDate))) {
            return false;
        }
        if (this.subject != other.subject && (this.subject == null || other.subject == null || !this.subject.equals(other.subject))) {
            return false;
        }
        if (this.answered != other.answered) {
            return false;
        }
        if (this.deleted != other.deleted) {
            return false;
        }
        if (this.draft != other.draft) {
            return false;
        }
        if (this.flagged != other.flagged) {
            return false;
        }
        if (this.recent != other.recent) {
            return false;
        }
        if (this.seen != other.seen) {
            return false;
        }
        if (this.bodyText != other.bodyText && (this.bodyText == null || other.bodyText == null || !this.bodyText.equals(other.bodyText))) {
            return false;
        }
        if (this.bodyHtml != other.bodyHtml && (this.bodyHtml == null || other.bodyHtml == null || !this.bodyHtml.equals(other.bodyHtml))) {
            return false;
        }
        // Lists must be the same concrete class before their contents are compared.
        if (this.attachmentList != other.attachmentList && (this.attachmentList == null || other.attachmentList == null || this.attachmentList.getClass() != other.attachmentList.getClass() || !BeanUtils3.nestedListsMatch(this.attachmentList, other.attachmentList, filterForNested))) {
            return false;
        }
        return true;
    }

    /**
     * Two beans match when every public field agrees: identical references, including both null,
     * count as equal, one null side fails, and otherwise equals decides.
     */
    @Override
    @MethodAnnotation
    public boolean matches(Bean obj) {
        MailMessage other = (MailMessage) obj;
        if (this.from != other.from && (this.from == null || other.from == null || !this.from.equals(other.from))) {
            return false;
        }
        if (this.allRecipients != other.allRecipients && (this.allRecipients == null || other.allRecipients == null || !this.allRecipients.equals(other.allRecipients))) {
            return false;
        }
        if (this.toRecipients != other.toRecipients && (this.toRecipients == null || other.toRecipients == null || !this.toRecipients.equals(other.toRecipients))) {
            return false;
        }
        if (this.ccRecipients != other.ccRecipients && (this.ccRecipients == null || other.ccRecipients == null || !this.ccRecipients.equals(other.ccRecipients))) {
            return false;
        }
        if (this.bccRecipients != other.bccRecipients && (this.bccRecipients == null || other.bccRecipients == null || !this.bccRecipients.equals(other.bccRecipients))) {
            return false;
        }
        if (this.sentDate != other.sentDate && (this.sentDate == null || other.sentDate == null || this.sentDate.getClass() != other.sentDate.getClass() || !this.sentDate.equals(other.sentDate))) {
            return false;
        }
        if (this.receivedDate != other.receivedDate && (this.receivedDate == null || other.receivedDate == null || this.receivedDate.getClass() != other.receivedDate.getClass() || !this.receivedDate.equals(other.receivedDate))) {
            return false;
        }
        if (this.subject != other.subject && (this.subject == null || other.subject == null || !this.subject.equals(other.subject))) {
            return false;
        }
        if (this.answered != other.answered) {
            return false;
        }
        if (this.deleted != other.deleted) {
            return false;
        }
        if (this.draft != other.draft) {
            return false;
        }
        if (this.flagged != other.flagged) {
            return false;
        }
        if (this.recent != other.recent) {
            return false;
        }
        if (this.seen != other.seen) {
            return false;
        }
        if (this.bodyText != other.bodyText && (this.bodyText == null || other.bodyText == null || !this.bodyText.equals(other.bodyText))) {
            return false;
        }
        if (this.bodyHtml != other.bodyHtml && (this.bodyHtml == null || other.bodyHtml == null || !this.bodyHtml.equals(other.bodyHtml))) {
            return false;
        }
        // Plain matching uses BeanUtils3.listsMatch without a nested-filter policy.
        if (this.attachmentList != other.attachmentList && (this.attachmentList == null || other.attachmentList == null || this.attachmentList.getClass() != other.attachmentList.getClass() || !BeanUtils3.listsMatch(this.attachmentList, other.attachmentList))) {
            return false;
        }
        return true;
    }

    /**
     * Mixes the same seventeen fields as matches in the same order; each step multiplies the
     * running value by 31 and adds the field hash, with null contributing 0.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + (this.from == null ? 0 : this.from.hashCode());
        hash = hash * 31 + (this.allRecipients == null ? 0 : this.allRecipients.hashCode());
        hash = hash * 31 + (this.toRecipients == null ? 0 : this.toRecipients.hashCode());
        hash = hash * 31 + (this.ccRecipients == null ? 0 : this.ccRecipients.hashCode());
        hash = hash * 31 + (this.bccRecipients == null ? 0 : this.bccRecipients.hashCode());
        hash = hash * 31 + (this.sentDate == null ? 0 : this.sentDate.hashCode());
        hash = hash * 31 + (this.receivedDate == null ? 0 : this.receivedDate.hashCode());
        hash = hash * 31 + (this.subject == null ? 0 : this.subject.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        hash = hash * 31 + (this.answered ? 1231 : 1237);
        hash = hash * 31 + (this.deleted ? 1231 : 1237);
        hash = hash * 31 + (this.draft ? 1231 : 1237);
        hash = hash * 31 + (this.flagged ? 1231 : 1237);
        hash = hash * 31 + (this.recent ? 1231 : 1237);
        hash = hash * 31 + (this.seen ? 1231 : 1237);
        hash = hash * 31 + (this.bodyText == null ? 0 : this.bodyText.hashCode());
        hash = hash * 31 + (this.bodyHtml == null ? 0 : this.bodyHtml.hashCode());
        // Uses the list's own hashCode, which for a java.util List depends on its elements in
        // order.
        hash = hash * 31 + (this.attachmentList == null ? 0 : this.attachmentList.hashCode());
        return hash;
    }

    /**
     * Copy constructor: strings are shared because they are immutable, dates are cloned so
     * changing one copy's Date cannot alter the other, and the attachment list is rebuilt through
     * ListCopier. folderNames is not set here.
     */
    public MailMessage(MailMessage copyFrom, ArgumentHolder copyIgnoredArg) {
        this.from = copyFrom.from;
        this.allRecipients = copyFrom.allRecipients;
        this.toRecipients = copyFrom.toRecipients;
        this.ccRecipients = copyFrom.ccRecipients;
        this.bccRecipients = copyFrom.bccRecipients;
        this.sentDate = copyFrom.sentDate == null ? null : (Date) copyFrom.sentDate.clone();
        this.receivedDate = copyFrom.receivedDate == null ? null : (Date) copyFrom.receivedDate.clone();
        this.subject = copyFrom.subject;
        this.answered = copyFrom.answered;
        this.deleted = copyFrom.deleted;
        this.draft = copyFrom.draft;
        this.flagged = copyFrom.flagged;
        this.recent = copyFrom.recent;
        this.seen = copyFrom.seen;
        this.bodyText = copyFrom.bodyText;
        this.bodyHtml = copyFrom.bodyHtml;
        // The raw List cast accepts whatever type ListCopier.copyList returns.
        this.attachmentList = copyFrom.attachmentList == null ? null : (List) ListCopier.copyList(copyFrom.attachmentList);
    }

    /**
     * Overwrites this bean's seventeen public fields from copyFrom with the same sharing and
     * cloning rules as the copy constructor, leaving folderNames unchanged.
     */
    @MethodAnnotation
    protected void copyFields(MailMessage copyFrom) {
        this.from = copyFrom.from;
        this.allRecipients = copyFrom.allRecipients;
        this.toRecipients = copyFrom.toRecipients;
        this.ccRecipients = copyFrom.ccRecipients;
        this.bccRecipients = copyFrom.bccRecipients;
        this.sentDate = copyFrom.sentDate == null ? null : (Date) copyFrom.sentDate.clone();
        this.receivedDate = copyFrom.receivedDate == null ? null : (Date) copyFrom.receivedDate.clone();
        this.subject = copyFrom.subject;
        this.answered = copyFrom.answered;
        this.deleted = copyFrom.deleted;
        this.draft = copyFrom.draft;
        this.flagged = copyFrom.flagged;
        this.recent = copyFrom.recent;
        this.seen = copyFrom.seen;
        this.bodyText = copyFrom.bodyText;
        this.bodyHtml = copyFrom.bodyHtml;
        this.attachmentList = copyFrom.attachmentList == null ? null : (List) ListCopier.copyList(copyFrom.attachmentList);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new MailMessage(this, null);
    }

}
