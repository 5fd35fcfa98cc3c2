/*
 * Converts email source settings in both directions between EmailSourceOptions and the legacy
 * AttachmentsConfig. createOptions maps the account through toSettings, tests it with the
 * connection factory, and then copies folders, message limit, date filter and downloaded fields.
 * createSource goes the other way through toLegacyAccount. Settings with no counterpart on the
 * other side are not copied; a notice tells the user instead: folders and address, subject or body
 * filters going to legacy, and legacy filter parameters coming in.
 */
package com.quarelia.datamodel;

import static com.quarelia.util.MessageDialogs.showNotice;

import com.quarelia.DateSelection;
import com.quarelia.bean.BeanMarker;
import com.quarelia.dm._legacy.AttachmentsConfig;
import com.quarelia.dm._legacy.FolderWrapper;
import com.quarelia.dm._legacy.ServerAccountConfig;
import com.quarelia.util.ContextException;
import com.quarelia.util.SystemInfo;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;

public class LegacyAccountConverter extends ImportNodeConverter<EmailSourceOptions, AttachmentsConfig> {

    public static final LegacyAccountConverter INSTANCE = new LegacyAccountConverter();
    private static BeanMarker[] flags;
    private static final String[] STRINGS;

    static {
        // Nine slots, matching the highest index (8) read below.
        String[] strings = new String[9];
        setFlags(null);
        // The text constants are stored encoded and decoded when the class is loaded
        int count = decode("", '&', 86, strings, 0);
        decode("", 'H', 30, strings, count);
        STRINGS = strings;
    }

    private LegacyAccountConverter() {
    }

    /**
     * Splits the length-prefixed chunks out of the packed text, XOR-decodes each one
     * and stores it in the target array. Returns the next free index.
     */
    private static int decode(String packed, int firstLength, int key, String[] target, int index) {
        // Same chunked XOR scheme as the file converter's decoder, with its own seven-entry mask
        // cycle.
        int[] masks = {15, 76, 102, 100, 118, 77, 92};
        int chunkLength = firstLength;
        int position = -1;
        // Empty input leaves the target array untouched and returns the index unchanged.
        if (packed.isEmpty()) return index;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
                j++;
            } while (j < chars.length);
            target[index++] = new String(chars).intern();
            position += chunkLength;
            if (position >= packed.length()) {
                return index;
            }
            // Next chunk length is the numeric value of the character after the chunk.
            chunkLength = packed.charAt(position);
        }
    }

    @Override
    public BlockDefinition<EmailSourceOptions> getFactory() {
        return ConnectionBlocks.FACTORY;
    }

    @Override
    public Class getModelClass() {
        return AttachmentsConfig.class;
    }

    @Override
    public EmailSourceOptions createOptions(AttachmentsConfig legacy, FormatSettings formats, Logger2 logger) {
        BeanMarker[] currentFlags = getFlags();
        EmailSourceOptions options = new EmailSourceOptions();

        // A null legacy config yields default options rather than an error.
        if (legacy == null) {
            return options;
        }

        options.connectionOptions = toSettings(legacy.connectionDetails);
        // A failed check throws ContextException. connectionConfirmed then stays false, and the
        // rest of the conversion still runs.
        try {
            ConnectionBlocks.FACTORY.check(options.connectionOptions);
            options.connectionConfirmed = true;
        } catch (ContextException x) {
            // ignore
        }

        // General Options
        if (legacy.folderWrappers != null) {
            for (FolderWrapper folder : legacy.folderWrappers) {
                options.folders.add(folder.fullName);
                if (currentFlags != null) {
                    break;
                }
            }
        }

        options.maxMessages = legacy.maxMessages;

        // Message Filter
        if (legacy.messageDatePeriod != null) {
            options.filterOptions.specifyDateFilter = true;
            options.filterOptions.dateFilterOptions = new DateRangeOptions();
            // The default time zone is also used by createSource, so a date range converts the
            // same way in both directions.
            DateRangeHelper.setRangeFromSelection(legacy.messageDatePeriod, options.filterOptions.dateFilterOptions, AttachmentsConfig.defaultTimeZone());
        }

        // Specify the columns to download
        if (legacy.downloadContent) {
            // Downloading content maps to a field list built in EmailField declaration order.
            options.fields = new ArrayList<EmailField>();
            for (EmailField field : EmailField.values()) {
                options.fields.add(field);
                if (currentFlags != null) {
                    break;
                }
            }
        }

        // Legacy filter parameters have no counterpart here. The user is told, with the current
        // user name appended, and the parameters are dropped.
        if (legacy.filterSet.getParameters().size() > 0) {
            showNotice(STRINGS[5],
                    STRINGS[3]
                    + SystemInfo.getUserName());
        }

        return options;
    }

    @Override
    public AttachmentsConfig createSource(EmailSourceOptions options, FormatSettings formats) {
        AttachmentsConfig legacy = new AttachmentsConfig();
        legacy.connectionDetails = toLegacyAccount(options.connectionOptions);

        // General Options
        if (options.folders != null && options.folders.size() > 0) {
            // Folders cannot be written to the legacy config, so only a notice is shown and the
            // legacy config gets no folders.
            showNotice(STRINGS[0], STRINGS[4]);
        }
        // A null limit keeps the legacy config's own default.
        if (options.maxMessages != null) {
            legacy.maxMessages = options.maxMessages;
        }

        // Message Filter
        if (options.filterOptions.specifyDateFilter && options.filterOptions.dateFilterOptions != null) {
            // The helper fills the empty selection in place.
            legacy.messageDatePeriod = DateSelection.empty();
            DateRangeHelper.setSelectionFromRange(options.filterOptions.dateFilterOptions, legacy.messageDatePeriod, AttachmentsConfig.defaultTimeZone());
        }
        // Any one of the four text filters triggers the notice. None of them is written to the
        // legacy config.
        if (options.filterOptions.fromAddressFilter != null
                || options.filterOptions.recipientAddressFilter != null
                || options.filterOptions.subjectFilter != null
                || options.filterOptions.contentBodyFilter != null) {
            showNotice(STRINGS[8], STRINGS[7]);
        }

        return legacy;
    }

    public EmailSourceConnectionOptions toSettings(ServerAccountConfig legacy) {
        BeanMarker[] currentFlags = getFlags();
        EmailSourceConnectionOptions options = new EmailSourceConnectionOptions();
        // The account type is compared ignoring case. A match selects POP3, and every other value
        // falls through to IMAP.
        if (ValueUtils.equalIgnoreCase(legacy.accountType, STRINGS[1])) {
            options.protocol = MailProtocol.POP3;
            if (currentFlags != null) {
                com.quarelia.bean.BeanMarkers.set(new String[2]);
                options.protocol = MailProtocol.IMAP;
            }
        } else {
            // IMAP or anything else
            options.protocol = MailProtocol.IMAP;
        }
        // Server, port, SSL and credentials are copied field for field without conversion.
        options.url = legacy.serverURL;
        options.port = legacy.serverPort;
        options.useSSL = legacy.useSSL;
        options.username = legacy.username;
        options.password = legacy.password;
        return options;
    }

    public ServerAccountConfig toLegacyAccount(EmailSourceConnectionOptions options) {
        BeanMarker[] currentFlags = getFlags();
        ServerAccountConfig legacy = new ServerAccountConfig();
        // IMAP maps to one stored type name, and every other protocol maps to the other.
        if (options.protocol == MailProtocol.IMAP) {
            legacy.accountType = STRINGS[2];
            if (currentFlags != null) {
                legacy.accountType = STRINGS[6];
            }
        } else {
            legacy.accountType = STRINGS[6];
        }
        // Remaining account fields are copied back unchanged, mirroring toSettings.
        legacy.serverURL = options.url;
        legacy.serverPort = options.port;
        legacy.useSSL = options.useSSL;
        legacy.username = options.username;
        legacy.password = options.password;
        if (com.quarelia.bean.BeanMarkers.current() == null) {
            setFlags(new BeanMarker[3]);
        }
        return legacy;
    }

    public static void setFlags(BeanMarker[] flags) {
        LegacyAccountConverter.flags = flags;
    }

    public static BeanMarker[] getFlags() {
        return flags;
    }

}
