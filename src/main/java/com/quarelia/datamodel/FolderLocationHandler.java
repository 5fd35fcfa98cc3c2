/*
 * Provides the single handler for folder-location source nodes configured by
 * BatchAppendFolderOptions. Its id, name, title, description and icon name come from a string
 * table that the static initializer fills before it creates the instance. Validation, option
 * copying and display text are all handed to the target of the node's folder location options.
 * buildReaders turns the stored searches into one reader or a CompositeReader. The shared
 * FolderPolicies flags change which searches buildReaders reads, and copyOptions resets those
 * flags when no Bean is current.
 */
package com.quarelia.datamodel;

import com.quarelia.Feature;
import com.quarelia.Features;
import com.quarelia.Handler;
import com.quarelia.OAuthLocationOptions;
import com.quarelia.OAuthOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.RestApiType;
import com.quarelia.util.DataException;
import com.quarelia.util.ProcessingError;
import com.quarelia.Scope;
import com.quarelia.util.Scopes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.quarelia.RetryPolicy;

public class FolderLocationHandler extends SourceNodeHandler<BatchAppendFolderOptions> {

    /**
     * Assigned only once the string table has been stored, so the getters never see an unset table
     * through this instance.
     */
    public static final FolderLocationHandler INSTANCE;

    /**
     * Slots are fixed by the getters: 0 id, 1 name, 2 title, 3 description, 4 icon name.
     */
    private static final String[] STRINGS;

    static {
        // One slot for each metadata getter; count moves forward as each chunk is finished.
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0012';
        int offset = -1;
        // With no packed text, the table and instance are assigned at once; otherwise the labelled
        // loop runs until the second text runs out.
        if (packed.length() == 0) { STRINGS = decoded; INSTANCE = new FolderLocationHandler(); } else outer: while (true) {
            int key = 93;
            offset++;
            // A chunk is the chunkLength characters after the current length character; offset is
            // moved past it once the chunk is stored.
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int checkEnd;
                // A chunk of one character or less goes straight to the character transform;
                // longer chunks begin at the end check, which passes because index is still 0.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int remaining = limit;
                        char[] bufferRef = buffer;
                        int keyRef = currentKey;
                        limit = remaining;
                        if (remaining <= index) {
                            String value = new String(buffer).intern();
                            int limitCopy = limit;
                            // Mode -1 marks the first packed text and mode 0 the second; each
                            // stored chunk reads its next length character, and the first text's
                            // end starts the second with its own key.
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // The table is stored before the instance is created, so the
                                    // instance's getters read the filled table.
                                    STRINGS = decoded;
                                    INSTANCE = new FolderLocationHandler();
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0013';
                                    offset = -1;
                                    break;
                            }
                            // Starts the first chunk of the second text with a new key, and mode 0
                            // so that its end finishes the initializer.
                            key = 116;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorKey = currentKey;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetRef = target;
                        int slot = position;
                        int keyValue = xorKey;
                        char original = target[position];
                        int mask;
                        // The mask repeats every seven positions, so positions 0 and 7 use the
                        // same value.
                        switch (index % 7) {
                            case 0:
                                mask = 120;
                                break;
                            case 1:
                                mask = 31;
                                break;
                            case 2:
                                mask = 12;
                                break;
                            case 3:
                                mask = 28;
                                break;
                            case 4:
                                mask = 76;
                                break;
                            case 5:
                                mask = 90;
                                break;
                            default:
                                mask = 28;
                                break;
                        }
                        // Each character is XORed with the key and the position's mask and written
                        // back into the chunk buffer in place.
                        targetRef[slot] = (char) (original ^ (keyValue ^ mask));
                        index++;
                        // With a nonzero key, control returns to the end check after each
                        // character, so the chunk is handled one character at a time.
                        if (currentKey != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorKey = currentKey;
                        target = buffer;
                        position = currentKey;
                    }
                }
            }
        }
    }

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private FolderLocationHandler() {}

    @Override
    public String getId() {
        return STRINGS[0];
    }

    @Override
    public String getTitle() {
        return STRINGS[2];
    }

    @Override
    public String getName() {
        return STRINGS[1];
    }

    @Override
    public String getDescription() {
        return STRINGS[3];
    }

    @Override
    public String getIconName() {
        return STRINGS[4];
    }

    @Override
    public Class<BatchAppendFolderOptions> getOptionsClass() {
        return BatchAppendFolderOptions.class;
    }

    @Override
    public BatchAppendFolderOptions createOptions() {
        return new BatchAppendFolderOptions();
    }

    @Override
    protected void execute(BlockNode<BatchAppendFolderOptions> node) throws DataException {
        final BatchAppendFolderOptions ro = node.getOptions();
        ro.folderLocationOptions.getTarget().validate(ro.folderLocationOptions);
    }

    @Override
    protected void copyOptions(BlockWrapper<BatchAppendFolderOptions> src, BlockWrapper<BatchAppendFolderOptions> dst) {
        int[] flags = FolderPolicies.getFlags();
        BatchAppendFolderOptions srcOpts = src.options;
        BatchAppendFolderOptions dstOpts = dst.options;
        // Copying happens only when the destination already holds location options, and the target
        // copies the source's options into them.
        if (dstOpts.folderLocationOptions != null) {
            dstOpts.folderLocationOptions.getTarget().copy(srcOpts.folderLocationOptions, dstOpts.folderLocationOptions);
        }
        // With no current Bean, the shared flags are replaced by a fresh two-element array of
        // zeros.
        if (Bean.current() == null) {
            FolderPolicies.setFlags(new int[2]);
        }
    }

    @Override
    public boolean isEnabled(BatchAppendFolderOptions options) {
        return true;
    }

    @Override
    public OptionsValidator<BatchAppendFolderOptions> getValidator(BatchAppendFolderOptions options) {
        // No validator is supplied for these options.
        return null;
    }

    @Override
    public PresetUpdate buildReaders(final Handler h, final String cacheKey, final BatchAppendFolderOptions previousOptions, final BatchAppendFolderOptions previousEffectiveOptions) {
        final List<PresetUpdate> readers = new ArrayList<>();
        // auto-detected searches are only used, and only the first search is read, while the shared flags are set
        int[] flags = FolderPolicies.getFlags();
        for (int searchIndex = 0; searchIndex < previousEffectiveOptions.searches.size(); searchIndex++) {
            BatchAppendFileOptions search = previousEffectiveOptions.searches.get(searchIndex);
            // With flags unset and searches [auto-detected A, manual B], only B is read; with
            // flags set, A is read and the loop then stops.
            if (!search.autoDetectFileType || flags != null) {
                final FileReaderOptions searchOptions = search.readerOptions;
                // A used search with no reader options makes the whole method return null, even if
                // earlier searches already produced readers.
                if (searchOptions == null) {
                    return null;
                }
                // The location target is checked inside a pushed scope, and finally pops that
                // scope whether the check passes or fails.
                Scope scope = Scopes.pushScope();
                try {
                    previousEffectiveOptions.folderLocationOptions.getTarget().validate(previousEffectiveOptions.folderLocationOptions);
                } catch (DataException | ProcessingError e) {
                    // give up on this option
                    return null;
                } finally {
                    scope.pop();
                }
                final PresetUpdate reader = searchOptions.createReader().createUpdate(null, null, previousEffectiveOptions, searchOptions,
                        new CachedResource(new SearchSettings(previousEffectiveOptions, search, null, h)),
                        o -> {
                            final BatchAppendFolderOptions locationOptions = (BatchAppendFolderOptions) o;
                            return locationOptions.searches.stream()
                                    .filter(s -> {
                                        if (s.autoDetectFileType) {
                                            return false;
                                        }
                                        if (!s.readerOptions.equals(searchOptions)) {
                                            return false;
                                        }
                                        return true;
                                    })
                                    .map(s -> s.readerOptions)
                                    .findAny()
                                    .orElse(null);
                        });
                if (reader != null) {
                    readers.add(reader);
                }
            }
            // Once flags are set, only the first search is looked at.
            if (flags != null) {
                break;
            }
        }
        if (readers.isEmpty()) return null;
        // A single reader is returned as it is, without a composite around it.
        if (readers.size() == 1) return readers.get(0);
        return new CompositeReader(readers);
    }

    @Override
    public RetryPolicy getRetryPolicy(BlockNode<BatchAppendFolderOptions> n) {
        BatchAppendFolderOptions options = n.getOptions();
        if (options.useDiskCache) {
            return FolderRetryPolicy.INSTANCE;
        } else {
            return FolderRetryPolicy.INSTANCE;
        }
    }

    @Override
    public OptionsPolicy<BatchAppendFolderOptions, ?> getPolicy() {
        return FolderPolicies.DEFAULT;
    }

    @Override
    public ResultsSource<BatchAppendFolderOptions> createResultsSource(NodeContext<BatchAppendFolderOptions> context) {
        return new FolderResultsSource(context);
    }

    @Override
    public String describeLocation(BatchAppendFolderOptions options) {
        // Options without a folder location have no description, so null is returned.
        if (options.folderLocationOptions == null) return null;
        return options.folderLocationOptions.getTarget().toDisplayString(options.folderLocationOptions);
    }


    @Override
    public List<Feature> getRequiredFeatures() {
        // A new list is built on each call, holding only the folder feature.
        List<Feature> result = new ArrayList<>();
        result.add(Features.FOLDER);
        return result;
    }

    @Override
    public OAuthOptions getOauthOptions(BatchAppendFolderOptions o) {
        // OAuth location options supply their own OAuth settings; every other location falls back
        // to the superclass's answer.
        if (o.folderLocationOptions instanceof OAuthLocationOptions) {
            return ((OAuthLocationOptions)o.folderLocationOptions).oauthOptions;
        }
        return super.getOauthOptions(o);
    }

    @Override
    public List<RestApiType> getRestApiTypes() {
        return Arrays.asList(new RestApiType[]{FolderRestApi.INSTANCE});
    }
}
