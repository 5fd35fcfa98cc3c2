/*
 * Supplies cacheable choices listing the folders of the mail store opened from the given options.
 * Each choice is keyed by the folder's full name and labelled with that name plus its message
 * count when known. The store is closed in finally, and errors from closing are ignored. A folder
 * whose count is unknown is opened just long enough to read it and then closed, even on failure.
 * The shared INSTANCE is created during class initialization, after the string table.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Locale;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Store;

import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;

public class MailFolderLister extends ChoiceProvider<EmailSourceConnectionOptions> {
    public static final String EMPTY = "";
    /**
     * Assigned in the static block only after strings, in both branches, so getKey on INSTANCE
     * reads a filled table.
     */
    public static final MailFolderLister INSTANCE;
    private static final String[] strings;

    private MailFolderLister() {
    }

    @Override
    public String getKey() {
        return strings[0];
    }

    @Override
    public final boolean isCacheable() {
        return true;
    }

    @Override
    public ArrayList<ChoiceMeta> fetchChoices(EmailSourceConnectionOptions emailSourceConnectionOptions, String query, Locale locale) throws Exception {
        // When this returns non-null, the loop below stops after the first folder, so at most one
        // choice is returned.
        BeanMarker[] beans = LegacyAccountConverter.getFlags();
        Store store = null;
        ArrayList<ChoiceMeta> choices = new ArrayList<ChoiceMeta>();
        try {
            store = MailStores.openStore(emailSourceConnectionOptions);
            for (Folder folder : MailStores.listFolders(store)) {
                String fullName = folder.getFullName();
                int messageCount = folder.getMessageCount();
                // In JavaMail, -1 means the count cannot be had without opening the folder.
                if (messageCount == -1) {
                    try {
                        MailStores.openFolder(folder, 1);
                        messageCount = folder.getMessageCount();
                    }
                    finally {
                        MailStores.closeFolder(folder);
                    }
                }
                String label = fullName;
                // Example: a folder "INBOX" with 12 messages gets the label "INBOX" + strings[1] +
                // "12", while a count still below 0 leaves the bare name.
                if (messageCount >= 0) {
                    label = label + strings[1] + messageCount + "";
                }
                choices.add(ChoiceMeta.create(fullName, label, null));
                if (beans == null) continue;
                break;
            }
            return choices;
        }
        finally {
            // The store is null when openStore itself threw, so there is nothing to close.
            if (store != null) {
                try {
                    store.close();
                }
                catch (MessagingException ignored) {
                    // failures while closing the store are ignored
                }
            }
        }
    }

    @Override
    public ArrayCache getCachePolicy() {
        return ArrayCache.QUICK;
    }

    static {
        // Builds the string table by unmasking the packed chunks.
        String[] table = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\f';
        int offset = -1;
        if (packed.length() == 0) { strings = table; INSTANCE = new MailFolderLister(); } else outer: while (true) {
            offset++;
            // Each chunk follows its length character, and its characters are XORed in place with
            // the seed and a mask chosen by position modulo 7.
            char[] chunkChars = packed.substring(offset, offset + chunkLength).toCharArray();
            int chunkSize = chunkChars.length;
            int position = 0;
            int limit = chunkSize;
            char[] buffer = chunkChars;
            int seed = 44;
            int scanned;
            if (chunkSize <= 1) {
                scanned = 0;
            } else {
                scanned = 1;
            }
            while (true) {
                if (scanned == 0) {
                    int xorSeed = seed;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int seedBits = xorSeed;
                        char original = target[targetIndex];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 85;
                                break;
                            case 1:
                                mask = 68;
                                break;
                            case 2:
                                mask = 78;
                                break;
                            case 3:
                                mask = 20;
                                break;
                            case 4:
                                mask = 72;
                                break;
                            case 5:
                                mask = 110;
                                break;
                            default:
                                mask = 103;
                                break;
                        }
                        output[outputIndex] = (char) (original ^ (seedBits ^ mask));
                        position++;
                        if (seed != 0) {
                            break;
                        }
                        xorSeed = seed;
                        target = buffer;
                        targetIndex = seed;
                    }
                    scanned = 1;
                    continue;
                }
                int limitCopy = limit;
                char[] bufferAlias = buffer;
                int seedAlias = seed;
                limit = limitCopy;
                if (limitCopy <= position) {
                    String decoded = new String(buffer).intern();
                    int limitAlias = limit;
                    table[count++] = decoded;
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    strings = table;
                    INSTANCE = new MailFolderLister();
                    break outer;
                }
                scanned = 0;
            }
        }
    }
}
