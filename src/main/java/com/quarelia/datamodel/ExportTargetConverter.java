/*
 * Converts export settings in both directions between the newer FilePublisherOptions and the
 * legacy LegacyFile publisher. fromLegacy builds the location by reading the target's config
 * resource through createLocation and a LegacyOptionsConverter, copies the file timestamp
 * settings, and hands writer settings to the FileImporter that FileImporter.detect picks. toLegacy
 * runs the reverse path: it turns the location into a FileTarget holding either a local path or an
 * address, restores the timestamp settings, and lets the writer options' own FileImporter apply
 * them. createTarget and fromOptions do the location step alone. Static flags and beans tables are
 * shared by all callers through INSTANCE.
 */
package com.quarelia.datamodel;

import static com.quarelia.util.MessageDialogs.showNotice;

import com.quarelia.ConfigFileReader;
import com.quarelia.ExportTask;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.FileTarget;
import com.quarelia.FormatOptions;
import com.quarelia.LegacyFile;
import com.quarelia.LocationOptions;
import com.quarelia.PublishTarget;
import com.quarelia.ResourceBinding;
import com.quarelia.UrlLocationOptions;
import com.quarelia.bean.BeanMarker;
import com.quarelia.util.SystemInfo;
import com.quarelia.util.res.Resource;

public class ExportTargetConverter extends PublisherConverter<FilePublisherOptions, LegacyFile> {

    /**
     * Single shared converter; the private constructor keeps callers on this instance.
     */
    public static final ExportTargetConverter INSTANCE = new ExportTargetConverter();
    /**
     * Read once per call by toLegacy and createTarget through getFlags; the static block sets it
     * to a five-slot array before any method can run.
     */
    private static BeanMarker[] flags;
    private static final String[] STRINGS;

    static {
        // Eleven slots, matching the highest index (10) read by the notices and logger prefixes
        // below.
        String[] strings = new String[11];
        setFlags(new BeanMarker[5]);
        // The text constants are stored encoded and decoded when the class is loaded
        int count = decode("", ' ', 125, strings, 0);
        // Starts at the index the first call returned, so the second packed text fills the slots
        // right after the first one's.
        decode("", '\f', 10, strings, count);
        STRINGS = strings;
    }

    private ExportTargetConverter() {
    }

    /**
     * Splits the length-prefixed chunks out of the packed text, XOR-decodes each one
     * and stores it in the target array. Returns the next free index.
     */
    private static int decode(String packed, int firstLength, int key, String[] target, int index) {
        // Character j of a chunk is XORed with key ^ masks[j % 7], so the mask repeats every seven
        // characters. For example, with key 125, characters 2 and 9 both use 125 ^ 89 = 36.
        int[] masks = {103, 103, 89, 10, 127, 83, 88};
        int chunkLength = firstLength;
        // Starts at -1 because each pass increments first. After a chunk, position lands on the
        // length character of the next chunk, and the increment steps past it. With firstLength 3,
        // the first chunk spans 0..2, position becomes 3 (the next length), and the next chunk
        // starts at 4.
        int position = -1;
        // Empty input adds nothing and returns the index it was given, so the caller's next write
        // position does not move.
        if (packed.isEmpty()) return index;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
                j++;
            } while (j < chars.length);
            // Interning lets equal decoded texts share one String instance.
            target[index++] = new String(chars).intern();
            position += chunkLength;
            if (position >= packed.length()) {
                return index;
            }
            // Every length after the first is taken from the numeric char value stored in front of
            // its chunk.
            chunkLength = packed.charAt(position);
        }
    }

    @Override
    public BlockDefinition<FilePublisherOptions> getFactory() {
        return FileWriterTask.INSTANCE;
    }

    @Override
    public boolean acceptsPublisher(ExportTask legacy) {
        // Only LegacyFile publishers are accepted, which makes the cast in fromLegacy's parameter
        // type hold.
        return legacy instanceof LegacyFile;
    }

    @Override
    public FilePublisherOptions fromLegacy(LegacyFile publisher, Logger2 logger) {
        FilePublisherOptions options = new FilePublisherOptions();
        // Passing false makes createLocation read the target resource rather than the source
        // resource. The result is null when no location could be read.
        options.locationOptions = createLocation(publisher.target, false, logger.withPrefix(STRINGS[2]));

        if (publisher.target instanceof FileTarget) {
            FileTarget target = (FileTarget) publisher.target;
            // Timestamp settings are copied only when present. Otherwise addFileTimestamp keeps
            // the default of a new FilePublisherOptions.
            if (target.timestampOptions != null) {
                options.addFileTimestamp = true;
                options.fileTimestampFormat = target.timestampOptions.format;
                options.fileTimestampInsertSpace = target.timestampOptions.insertSpace;
            }
        }

        // When no importer matches this publisher, writerOptions stays unset.
        FileImporter action = FileImporter.detect(publisher);
        if (action != null) {
            options.writerOptions = action.createOptions(publisher, logger.withPrefix(STRINGS[5]));
        }
        return options;
    }

    /**
     * expectFileTarget picks the source resource (true) or the target resource (false). The result
     * is null when the target is null, is not a FileTarget, has no resource, or when no
     * LegacyOptionsConverter handles that config.
     */
    public FileLocationOptions2 createLocation(LocationOptions target, boolean expectFileTarget, Logger2 logger) {
        FileLocationOptions2 location = null;

        if (target instanceof FileTarget) {
            FileTarget fileTarget = (FileTarget) target;
            Resource resource = expectFileTarget ? fileTarget.getSourceResource() : fileTarget.getTargetResource();
            if (resource != null) {
                ConfigFileReader reader = new ConfigFileReader(resource);
                LegacyOptionsConverter editor = LegacyOptionsConverter.forLegacy(reader);
                if (editor != null) {
                    location = editor.toOptions(reader, logger);
                }
            }
        } else if (target != null) {
            // Targets that are not file targets cannot be converted. The user sees a notice naming
            // the target type and the current user name, and null is returned.
            String targetType = target.getContent().getName();
            showNotice(STRINGS[3],
                    STRINGS[9] + targetType + STRINGS[0]
                    + SystemInfo.getUserName());
        }
        return location;
    }

    @Override
    public LegacyFile toLegacy(FilePublisherOptions options) {
        // Flags are read once so the whole conversion sees one value.
        BeanMarker[] currentFlags = getFlags();
        LegacyFile publisher = new LegacyFile();
        if (options.locationOptions != null) {
            boolean converted = false;
            // Only locations bound to a ResourceBinding become a FileTarget. A FileLocationOptions
            // gives a local path; other location kinds give an address.
            if (options.locationOptions.getTarget() instanceof ResourceBinding) {
                publisher.target = new FileTarget();
                if (options.locationOptions instanceof FileLocationOptions) {
                    ((FileTarget) publisher.target).local = true;
                    ((FileTarget) publisher.target).targetLocation = ((FileLocationOptions) options.locationOptions)._location;
                    if (currentFlags == null) {
                        ((FileTarget) publisher.target).local = false;
                        ((FileTarget) publisher.target).targetLocation = ((UrlLocationOptions) options.locationOptions).address;
                    }
                } else {
                    ((FileTarget) publisher.target).local = false;
                    ((FileTarget) publisher.target).targetLocation = ((UrlLocationOptions) options.locationOptions).address;
                }
                // The location counts as converted only while flags are set. Otherwise the notice
                // below is shown even though a FileTarget was built.
                converted = currentFlags != null;
            }
            if (!converted) {
                showNotice(STRINGS[4],
                        STRINGS[1] + options.locationOptions.getTarget().describe() + STRINGS[10]);
            }
        }

        // Timestamp settings need a FileTarget, so they are dropped when the location produced no
        // target.
        if (publisher.target instanceof FileTarget) {
            FileTarget target = (FileTarget) publisher.target;
            if (options.addFileTimestamp) {
                target.timestampOptions = new FormatOptions();
                target.timestampOptions.format = options.fileTimestampFormat;
                target.timestampOptions.insertSpace = options.fileTimestampInsertSpace;
            }
        }

        if (options.writerOptions != null) {
            // The writer options carry their own descriptor, and its editor factory writes them
            // onto the publisher. A null factory leaves the publisher's writer settings untouched.
            FileImporter action = options.writerOptions.getDescriptor().getEditorFactory();
            if (action != null) {
                action.applyOptions(options.writerOptions, publisher);
            }
        }

        return publisher;
    }

    /**
     * Maps a location to a FileTarget the same way toLegacy does. It returns null for a null
     * location, or after a notice for a target that is not a ResourceBinding.
     */
    public LocationOptions createTarget(FileLocationOptions2 location) {
        BeanMarker[] currentFlags = getFlags();
        LocationOptions target = null;
        if (location != null) {
            if (location.getTarget() instanceof ResourceBinding) {
                target = new FileTarget();
                if (location instanceof FileLocationOptions) {
                    ((FileTarget) target).local = true;
                    ((FileTarget) target).targetLocation = ((FileLocationOptions) location)._location;
                    if (currentFlags == null) {
                        ((FileTarget) target).local = false;
                        ((FileTarget) target).targetLocation = ((UrlLocationOptions) location).address;
                    }
                } else {
                    ((FileTarget) target).local = false;
                    ((FileTarget) target).targetLocation = ((UrlLocationOptions) location).address;
                }
            } else {
                showNotice(STRINGS[8],
                        STRINGS[6] + location.getTarget().describe() + STRINGS[7]);
            }
        }
        return target;
    }

    /**
     * The publish target of a document export (PDF, PowerPoint) at the location, as {@link #createTarget} makes the file
     * target of a file export: a path on this machine or an address; null where the location names no file or address.
     */
    public PublishTarget fromOptions(FileLocationOptions2 location) {
        LocationOptions target = createTarget(location);
        if (!(target instanceof FileTarget)) {
            return null;
        }
        // The local flag goes to the constructor; the path or address is copied afterwards.
        PublishTarget publishTarget = new PublishTarget(((FileTarget) target).local);
        publishTarget.targetLocation = ((FileTarget) target).targetLocation;
        return publishTarget;
    }

    public static void setFlags(BeanMarker[] flags) {
        ExportTargetConverter.flags = flags;
    }

    public static BeanMarker[] getFlags() {
        return flags;
    }

    /** The shared state table that the file writer consults; none until one is set. */
    private static com.quarelia.bean.Bean[] beans;

    public static void setBeans(com.quarelia.bean.Bean[] beans) {
        ExportTargetConverter.beans = beans;
    }

    public static com.quarelia.bean.Bean[] getBeans() {
        return beans;
    }

}
