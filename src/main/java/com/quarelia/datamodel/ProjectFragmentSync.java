/*
 * Turns a workflow into separate keyed fragments and writes fragments back into a workflow, so
 * each part of a project can be stored and compared on its own. collectKeys lists one key per
 * part, and createHandle wraps the live part of the workflow that a key names. storeHandle copies
 * a fragment back into the workflow, and restore removes what a key stands for. After block-level
 * changes, clear regenerates the workflow's derived block data. validate normalises the workflow
 * and checks it before saving, and transform turns a block content hash back into full content by
 * finding it among the stored fragments.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractCacheAccess;
import com.quarelia.AbstractValueHandler;
import com.quarelia.AiChatBlockContent;
import com.quarelia.BlockBookmark;
import com.quarelia.BlockLookup;
import com.quarelia.BookmarkApplier;
import com.quarelia.Bookmarks;
import com.quarelia.CacheKey;
import com.quarelia.Output2;
import com.quarelia.FieldConversionException;
import com.quarelia.Fragment;
import com.quarelia.Identity;
import com.quarelia.LoadException;
import com.quarelia.ObjectFilter;
import com.quarelia.OAuthConnection;
import com.quarelia.ParamRegistry;
import com.quarelia.Queryable;
import com.quarelia.ServerBookmarkType;
import com.quarelia.TaskRunner3;
import com.quarelia.UserIdentity;
import com.quarelia.dm.WorkflowUtils;
import com.quarelia.ent.omniserver.security.SecurityContext2;
import com.quarelia.util.Errors;
import com.quarelia.util.Locales;
import com.quarelia.util.ValueUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;

/**
 * Splits a workflow project into fine-grained fragments (per block, per OAuth connection, presentation, groups, ...)
 * and applies such fragments back onto a workflow.
 */
public class ProjectFragmentSync extends AbstractValueHandler<Workflow> {

    /**
     * When true, block content is carried as a hash, not as the content object. createHandle and
     * storeHandle then use WorkflowBlockContentHashFragmentValue, validate replaces the content
     * with its hash, and transform finds the content again later.
     */
    private final boolean useContentHash;

    /**
     * Shared by every instance and returned by comparator(), so all handlers of this type order
     * entries the same way.
     */
    private static final Comparator<Object> comparator = new EntryOrderComparator();

    /**
     * Filled once by the static initialiser below. validate uses its entries for error text and
     * describe() for the handler's label.
     */
    private static final String[] messages;

    static {
        // Decodes the message table: length-prefixed segments, each xor-masked with a key and a 7-step pattern
        String[] decoded = new String[18];
        // Number of entries stored so far. Each finished segment goes into the next slot of the
        // 18-slot array.
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first segment. After that, each length is read from the character just
        // after the segment before it.
        char segmentLength = '*';
        int key = 63;
        boolean lastPart = false;
        // Starts one before the string because every pass begins with pos++. That step also skips
        // the length character that sits in front of each later segment.
        int pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles through seven values by the character's position within the
                // segment, so position 7 uses the same mask as position 0.
                switch (j % 7) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 51;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 10;
                        break;
                }
                // Each character is XORed with the current key combined with the positional mask.
                // Applying the same XOR again would give back the input.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Interned, so equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // Moves pos onto the length character of the next segment. If that is still inside the
            // string, the next pass decodes that segment.
            if ((pos += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // When the first string runs out, decoding switches to a second string with its own
            // first length and key. lastPart makes the pass after that one the last.
            encoded = "";
            encodedLength = "".length();
            segmentLength = '#';
            pos = -1;
            key = 59;
            lastPart = true;
        }
        messages = decoded;
    }

    /**
     * The flag is fixed for the instance's lifetime, so collecting keys, building handles, storing
     * and validating all use the same content mode.
     */
    public ProjectFragmentSync(boolean useContentHash) {
        this.useContentHash = useContentHash;
    }

    private static int[] state;

    /** The state slot that the fragment keys and values read. It starts empty (null), which keeps them on their plain path. */
    public static int[] getState() {
        return state;
    }

    @Override
    public boolean isEmptyValue(Object value) {
        // A value counts as empty when it is one of the fragment key types listed in
        // isFragmentType.
        return isFragmentType(value);
    }

    /**
     * True only for instances of the fourteen key classes listed here. Any other object, including
     * null, gives false because instanceof fails.
     */
    public static boolean isFragmentType(Object value) {
        return (false
                    || (value instanceof AestheticsFragmentKey)
                    || (value instanceof WorkflowBlockConfigFragmentKey)

                    || (value instanceof MetaFragmentKey)
                    || (value instanceof WorkflowBlockLastFullExecutionOutputMetaFragmentKey)
                    || (value instanceof WorkflowBlockContentKey)
                    || (value instanceof SourceFingerprintFragmentKey)
                    || (value instanceof StorageInfoFragmentKey)

                    || (value instanceof WorkflowJobMetaFragmentKey)
                    || (value instanceof WorkflowExecuteRequestFragmentKey)
                    || (value instanceof WorkflowOAuthConnectionKey)
                    || (value instanceof WorkflowPresentationFragmentKey)
                    || (value instanceof WorkflowBlockGroupsFragment)
                    || (value instanceof WorkflowParametersFragmentKey)
                    || (value instanceof WorkflowProjectAutomationFragmentKey)

        );
    }

    /**
     * Adds keys in a fixed order: per-block keys with blocks sorted by name, then job meta and
     * execute request, then OAuth connections sorted by provider and then by connection id, then
     * presentation, groups, parameters and project automation. Sorting keeps the key order the
     * same however the workflow lists are ordered.
     */
    @Override
    protected void collectKeys(Workflow workflow, LinkedHashSet<Object> keyAccumulator) {

        ////////////////////////////////////////////////
        // Blocks
        ////////////////////////////////////////////////

        workflow.blocks.stream().sorted((b1, b2) -> b1.name.compareTo(b2.name)).forEach(block -> {
            addChecked(keyAccumulator, new AestheticsFragmentKey(block.name));
            addChecked(keyAccumulator, new WorkflowBlockConfigFragmentKey(block.name));

            addChecked(keyAccumulator, new MetaFragmentKey(block.name));
            addChecked(keyAccumulator, new WorkflowBlockLastFullExecutionOutputMetaFragmentKey(block.name));
            // A content key is added only when the block has content or, in hash mode, a stored
            // hash. In hash mode a block can have both, so the key may be offered twice.
            if (block.getContent() != null) {
                addChecked(keyAccumulator, new WorkflowBlockContentKey(block.name));
            }
            if (useContentHash && block._contentHash != null) {
                addChecked(keyAccumulator, new WorkflowBlockContentKey(block.name));
            }
            addChecked(keyAccumulator, new SourceFingerprintFragmentKey(block.name));
            addChecked(keyAccumulator, new StorageInfoFragmentKey(block.name));
        });

        ////////////////////////////////////////////////
        // Meta
        ////////////////////////////////////////////////

        addChecked(keyAccumulator, new WorkflowJobMetaFragmentKey());
        // Job meta and execute request keys are added even when the workflow fields are null.
        // createHandle still wraps them in fragment values.
        addChecked(keyAccumulator, new WorkflowExecuteRequestFragmentKey());

        ////////////////////////////////////////////////
        // OAuth connections
        ////////////////////////////////////////////////

        workflow.oauthConnections.keySet().stream().sorted().forEach(providerName -> {
            // Each provider's inner map is keyed by connection id. For example, provider "p" with
            // connections "b" and "a" adds (p,a) and then (p,b).
            workflow.oauthConnections.get(providerName).keySet().stream().sorted().forEach(connectionId -> {
                addChecked(keyAccumulator, new WorkflowOAuthConnectionKey(providerName, connectionId));
            });
        });

        ////////////////////////////////////////////////
        // Presentation
        ////////////////////////////////////////////////

        addChecked(keyAccumulator, new WorkflowPresentationFragmentKey());

        ////////////////////////////////////////////////
        // Groups
        ////////////////////////////////////////////////

        addChecked(keyAccumulator, new WorkflowBlockGroupsFragment());

        ////////////////////////////////////////////////
        // Parameters
        ////////////////////////////////////////////////

        addChecked(keyAccumulator, new WorkflowParametersFragmentKey());

        ////////////////////////////////////////////////
        // Project Automation
        ////////////////////////////////////////////////

        addChecked(keyAccumulator, new WorkflowProjectAutomationFragmentKey());

    }

    @Override
    public Comparator<Object> comparator() {
        return comparator;
    }

    /**
     * Builds a fragment that wraps the workflow's current value for the key. It returns null when
     * a named block, provider or connection is not in the workflow, or when there is no block
     * content to wrap. Key types it does not handle throw IllegalStateException.
     */
    @Override
    public Fragment createHandle(Workflow workflow, Object key) {
        if (key instanceof WorkflowBlockSpecificFragmentKey) {
            String blockName = ((WorkflowBlockSpecificFragmentKey) key).name;
            // Finds the block by exact name match, and the first match wins. A missing block makes
            // every block-specific key return null.
            Block block = workflow.blocks.stream().filter(b -> b.name.equals(blockName)).findFirst().orElse(null);
            if (block == null) return null;
            if (key instanceof AestheticsFragmentKey) {
                return new Fragment<AestheticsFragmentKey, WorkflowBlockAesthetics>((AestheticsFragmentKey) key, new WorkflowBlockAesthetics(block));
            } else if (key instanceof WorkflowBlockConfigFragmentKey) {
                return new Fragment<WorkflowBlockConfigFragmentKey, WorkflowBlockConfigFragmentValue>((WorkflowBlockConfigFragmentKey) key, new WorkflowBlockConfigFragmentValue(block));

            } else if (key instanceof MetaFragmentKey) {
                return new Fragment<MetaFragmentKey, MetaFragmentValue>((MetaFragmentKey) key, new MetaFragmentValue(block));
            } else if (key instanceof WorkflowBlockLastFullExecutionOutputMetaFragmentKey) {
                return new Fragment<WorkflowBlockLastFullExecutionOutputMetaFragmentKey, LastFullExecutionOutputMetaFragmentValue>((WorkflowBlockLastFullExecutionOutputMetaFragmentKey) key, new LastFullExecutionOutputMetaFragmentValue(block));
            } else if (key instanceof WorkflowBlockContentKey) {
                Response2 content = block.getContent();
                // In hash mode a stored hash comes before the content itself, so the fragment
                // holds only the hash string. Without a hash, the code falls through to the full
                // content.
                if (useContentHash && block._contentHash != null) {
                    WorkflowBlockContentHashFragmentValue contentHash = new WorkflowBlockContentHashFragmentValue();
                    contentHash.hash = block._contentHash;
                    return new Fragment<WorkflowBlockContentKey, WorkflowBlockContentHashFragmentValue>((WorkflowBlockContentKey) key, contentHash);
                }

                if (content == null) return null;
                return new Fragment<WorkflowBlockContentKey, Response2>((WorkflowBlockContentKey) key, content);
            } else if (key instanceof SourceFingerprintFragmentKey) {
                return new Fragment<SourceFingerprintFragmentKey, SourceFingerprintFragmentValue>((SourceFingerprintFragmentKey) key, new SourceFingerprintFragmentValue(block));
            } else if (key instanceof StorageInfoFragmentKey) {
                return new Fragment<StorageInfoFragmentKey, StorageInfoFragmentValue>((StorageInfoFragmentKey) key, new StorageInfoFragmentValue(block));
            } else {
                // A block-specific key subclass that is not handled above ends here.
                throw new IllegalStateException();
            }
        } else if (key instanceof WorkflowJobMetaFragmentKey) {
            // Job meta and execute request are wrapped in new holder objects. Presentation,
            // groups, parameters and automation are passed as the workflow's own references.
            return new Fragment<WorkflowJobMetaFragmentKey, WorkflowJobMetaFragment>((WorkflowJobMetaFragmentKey) key, new WorkflowJobMetaFragment(workflow.jobMeta));
        } else if (key instanceof WorkflowExecuteRequestFragmentKey) {
            return new Fragment<WorkflowExecuteRequestFragmentKey, WorkflowExecuteRequestFragmentValue>((WorkflowExecuteRequestFragmentKey) key, new WorkflowExecuteRequestFragmentValue(workflow.executeRequest));

        } else if (key instanceof WorkflowOAuthConnectionKey) {
            String providerName = ((WorkflowOAuthConnectionKey) key).providerName;
            String connectionId = ((WorkflowOAuthConnectionKey) key).connectionId;
            HashMap<String, OAuthConnection> providerMap = workflow.oauthConnections.get(providerName);
            if (providerMap == null) return null;
            OAuthConnection connection = providerMap.get(connectionId);
            if (connection == null) return null;
            return new Fragment<WorkflowOAuthConnectionKey, OAuthConnection>((WorkflowOAuthConnectionKey) key, connection);
        } else if (key instanceof WorkflowPresentationFragmentKey) {
            return new Fragment<WorkflowPresentationFragmentKey, Presentation>((WorkflowPresentationFragmentKey) key, workflow.presentation);
        } else if (key instanceof WorkflowBlockGroupsFragment) {
            return new Fragment<WorkflowBlockGroupsFragment, BlockGroups>((WorkflowBlockGroupsFragment) key, workflow.groups);
        } else if (key instanceof WorkflowParametersFragmentKey) {
            return new Fragment<WorkflowParametersFragmentKey, ParamRegistry>((WorkflowParametersFragmentKey) key, workflow.parametersRegistry);
        } else if (key instanceof WorkflowProjectAutomationFragmentKey) {
            return new Fragment<WorkflowProjectAutomationFragmentKey, ProjectAutomation>((WorkflowProjectAutomationFragmentKey) key, workflow.projectAutomation);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Writes a fragment's value into the workflow, the reverse of createHandle. Each block branch
     * gets the block by the key's name through BlockLookup and copies only the fields that
     * fragment covers. Key types not handled here throw IllegalStateException.
     */
    @Override
    public void storeHandle(Workflow workflow, Fragment fragment) {
        if (fragment.key instanceof AestheticsFragmentKey) {
            AestheticsFragmentKey key = (AestheticsFragmentKey) fragment.key;
            WorkflowBlockAesthetics value = (WorkflowBlockAesthetics) fragment.value;
            Block block = BlockLookup.findOrCreateBlock(workflow, key.name);
            block.x = value.x;
            block.y = value.y;
            block.groupName = value.groupName;
            block.notes = value.notes;
            // Regenerates derived block data after a block field changes, so later reads see the
            // new layout and group.
            clear(workflow);
        } else if (fragment.key instanceof WorkflowBlockConfigFragmentKey) {
            WorkflowBlockConfigFragmentKey key = (WorkflowBlockConfigFragmentKey) fragment.key;
            WorkflowBlockConfigFragmentValue value = (WorkflowBlockConfigFragmentValue) fragment.value;
            Block block = BlockLookup.findOrCreateBlock(workflow, key.name);
            block.definitionName = value.definitionName;
            block.preset = value.preset;
            // The block is found by the key's name, but then it takes the value's name. If the two
            // differ, the block is renamed, and later fragments keyed by the old name no longer
            // match it.
            block.name = value.name;
            block.inputs = value.inputs;
            block.options = value.options;
            block.dataOptions = value.dataOptions;
            block.bookmarkToAdd = value.bookmarkToAdd;
            clear(workflow);

        } else if (fragment.key instanceof MetaFragmentKey) {
            MetaFragmentKey key = (MetaFragmentKey) fragment.key;
            MetaFragmentValue value = (MetaFragmentValue) fragment.value;
            Block block = BlockLookup.findOrCreateBlock(workflow, key.name);
            block.meta = value.meta;
            clear(workflow);
        } else if (fragment.key instanceof WorkflowBlockLastFullExecutionOutputMetaFragmentKey) {
            WorkflowBlockLastFullExecutionOutputMetaFragmentKey key = (WorkflowBlockLastFullExecutionOutputMetaFragmentKey) fragment.key;
            LastFullExecutionOutputMetaFragmentValue value = (LastFullExecutionOutputMetaFragmentValue) fragment.value;
            Block block = BlockLookup.findOrCreateBlock(workflow, key.name);
            block.lastFullExecutionOutputMeta = value.lastFullExecutionOutputMeta;
            clear(workflow);
        } else if (fragment.key instanceof WorkflowBlockContentKey) {
            Block block = BlockLookup.findOrCreateBlock(workflow, ((WorkflowBlockContentKey) fragment.key).name);
            // Content fragments must have a value. In hash mode the value has to be a hash holder,
            // otherwise the cast fails with ClassCastException.
            if (fragment.value == null) throw new IllegalStateException();
            if (useContentHash) {
                block._contentHash = ((WorkflowBlockContentHashFragmentValue) fragment.value).hash;
            } else {
                block.setContent((Response2) fragment.value);
            }
        } else if (fragment.key instanceof SourceFingerprintFragmentKey) {
            SourceFingerprintFragmentKey key = (SourceFingerprintFragmentKey) fragment.key;
            SourceFingerprintFragmentValue value = (SourceFingerprintFragmentValue) fragment.value;
            Block block = BlockLookup.findOrCreateBlock(workflow, key.name);
            block.sourceFingerprint = value.sourceFingerprint;
            clear(workflow);
        } else if (fragment.key instanceof StorageInfoFragmentKey) {
            StorageInfoFragmentKey key = (StorageInfoFragmentKey) fragment.key;
            StorageInfoFragmentValue value = (StorageInfoFragmentValue) fragment.value;
            Block block = BlockLookup.findOrCreateBlock(workflow, key.name);
            block.storageInfo = value.storageInfo;
            clear(workflow);
        } else if (fragment.key instanceof WorkflowJobMetaFragmentKey) {
            WorkflowJobMetaFragment value = (WorkflowJobMetaFragment) fragment.value;
            workflow.jobMeta = value.jobMeta;
        } else if (fragment.key instanceof WorkflowExecuteRequestFragmentKey) {
            WorkflowExecuteRequestFragmentValue value = (WorkflowExecuteRequestFragmentValue) fragment.value;
            workflow.executeRequest = value.executeRequest;

        } else if (fragment.key instanceof WorkflowOAuthConnectionKey) {
            WorkflowOAuthConnectionKey key = (WorkflowOAuthConnectionKey) fragment.key;
            // Creates the provider's inner map the first time one of its connections is stored.
            // The connection is then put under its id, replacing any earlier one with the same id.
            if (!workflow.oauthConnections.containsKey(key.providerName)) workflow.oauthConnections.put(key.providerName, new HashMap<>());
            workflow.oauthConnections.get(key.providerName).put(key.connectionId, (OAuthConnection) fragment.value);
            clear(workflow);
        } else if (fragment.key instanceof WorkflowPresentationFragmentKey) {
            workflow.presentation = (Presentation) fragment.value;
        } else if (fragment.key instanceof WorkflowBlockGroupsFragment) {
            workflow.groups = (BlockGroups) fragment.value;
        } else if (fragment.key instanceof WorkflowParametersFragmentKey) {
            workflow.parametersRegistry = (ParamRegistry) fragment.value;
        } else if (fragment.key instanceof WorkflowProjectAutomationFragmentKey) {
            workflow.projectAutomation = (ProjectAutomation) fragment.value;
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Undoes an entry that a key stands for. A block config key removes the whole block, and an
     * OAuth key removes that connection. The other block-level keys do nothing because removing
     * the config removes the block. Any other key type throws.
     */
    @Override
    public void restore(Workflow workflow, Object key) {
        if (key instanceof WorkflowBlockConfigFragmentKey) {
            removeBlock(workflow, ((WorkflowBlockConfigFragmentKey) key).name);
        } else if (key instanceof MetaFragmentKey) {
        } else if (key instanceof WorkflowBlockLastFullExecutionOutputMetaFragmentKey) {
        } else if (key instanceof AestheticsFragmentKey) {
        } else if (key instanceof WorkflowBlockContentKey) {
        } else if (key instanceof SourceFingerprintFragmentKey) {
        } else if (key instanceof StorageInfoFragmentKey) {
        } else if (key instanceof WorkflowOAuthConnectionKey) {
            removeOAuthConnection(workflow, ((WorkflowOAuthConnectionKey) key).providerName, ((WorkflowOAuthConnectionKey) key).connectionId);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Removes every block with this exact name. It throws IllegalStateException when none matched,
     * so restoring a config key needs the block to still be there.
     */
    private void removeBlock(Workflow workflow, String entryName) {
        if (!workflow.blocks.removeIf(b -> {
            return b.name.equals(entryName);
        })) throw new IllegalStateException();
    }

    /**
     * Matches on the fields of the connection object, not on the map key. An entry is removed only
     * when both its providerName and connectionId equal the arguments. When the provider's map
     * ends up empty, the provider is dropped too, so collectKeys never lists an empty provider.
     */
    private void removeOAuthConnection(Workflow workflow, String providerName, String connectionId) {
        if (!workflow.oauthConnections.containsKey(providerName)) return;
        workflow.oauthConnections.get(providerName).entrySet().removeIf(ent -> {
            if (!providerName.equals(ent.getValue().providerName)) return false;
            if (!connectionId.equals(ent.getValue().connectionId)) return false;
            return true;
        });
        if (!workflow.oauthConnections.get(providerName).isEmpty()) return;
        workflow.oauthConnections.remove(providerName);
    }

    /**
     * Check that the workflow is valid and OK to be saved. If not, append a message and return false.
     */
    @Override
    public boolean validate(Workflow workflow, StringBuilder message, ObjectFilter objectFilter) {

        // Before checking, validate fills in defaults: a missing job meta object, null shape group
        // names, content or a content hash for blocks, data table UUIDs, and applied bookmarks. So
        // a workflow that passes may have changed.
        if (workflow.jobMeta == null) workflow.jobMeta = new JobMeta();

        Set<String> groupNames = workflow.groups.items.stream().map(g -> g.name).collect(Collectors.toSet());
        // Shapes that point to an unknown group are fixed quietly, but blocks with an unknown
        // group fail validation below.
        for (Shape shape : workflow.presentation.shapes) {
            if (StringUtils.trimToNull(shape.groupName) != null) {
                if (!groupNames.contains(shape.groupName)) {

                    // If groupName is invalid, set to null.
                    shape.groupName = null;
                }
            }
        }

        for (Block block : workflow.blocks) {
            // Resets the Errors context for each block before that block's checks.
            Errors.resetContext();
            if (StringUtils.trimToNull(block.groupName) != null) {
                if (!groupNames.contains(block.groupName)) {
                    message.append(messages[7]);
                    return false;
                }
            }

            if (StringUtils.trimToNull(block.definitionName) == null) {
                message.append(messages[9]);
                return false;
            }

            if (StringUtils.trimToNull(block.name) == null) {
                message.append(messages[11]);
                return false;
            }

            if (useContentHash) {
                // Content is replaced by its hash. If hashOf gives null, as it may for null
                // content, the block keeps its earlier hash. Then the content is cleared, so only
                // the hash is saved.
                String serverGeneratedContentHash = WorkflowBlockContentHashFragmentValue.hashOf(block.getContent());
                block._contentHash = serverGeneratedContentHash != null ? serverGeneratedContentHash : block._contentHash;
                block.setContent(null);
            } else if (AbstractCacheAccess.instance.isFieldVisible(block)) {
                if (block.getContent() == null) {
                    // A block without content gets the settings variant whose titleKey equals its
                    // preset, or a new service from MultiSourceReport when none matches. After
                    // that the content must be an Output2.
                    BaseDefinition settingsPage = MultiSourceReport.INSTANCE.getVariants().stream().filter(p -> ValueUtils.equalObjects(p.titleKey, block.preset)).findFirst().orElse(null);
                    if (settingsPage != null) {
                        block.setContent(settingsPage.getSourceInfo());
                    } else {
                        block.setContent(MultiSourceReport.INSTANCE.createService());
                    }
                }
                if (!(block.getContent() instanceof Output2)) {
                    Class contentType = block.getContent().getClass();
                    message.append(messages[16] + contentType + "\n");
                    return false;
                }
            } else if (AbstractCacheAccess.instance.isFieldHidden(block)) {
                if (block.getContent() == null) {
                    block.setContent(new AiChatBlockContent());
                }
            } else if (ClassicBlock.INSTANCE.isApplicable(block)) {
                // Ensure UUID exists for data table block
                DataTableBlockOptions options = (DataTableBlockOptions) block.getOptions();
                // Reads the data table options through casts. A block here whose options are not
                // DataTableBlockOptions fails with ClassCastException.
                DatasetDataTableOptions dataTableOptions = options.dataTableOptions;
                if (dataTableOptions.uuid == null) {
                    dataTableOptions.uuid = UUID.randomUUID().toString();
                }
            }

            if (!useContentHash) {
                if (block.bookmarkToAdd != null) {
                    // A pending bookmark is applied by visibility. Private bookmarks are searched
                    // in the server bookmark bean, and public ones through the security context.
                    // Names are compared ignoring case, and any match found is used.
                    switch (block.bookmarkToAdd.bookmarkVisibility) {
                        case PRIVATE: {
                            Bookmarks bookmarks = ServerBookmarkType.INSTANCE.getBean();
                            BlockBookmark bookmark = bookmarks.blocks.stream().filter(b -> ValueUtils.equalIgnoreCase(b.name, block.bookmarkToAdd.bookmarkName)).findAny().orElse(null);
                            if (bookmark == null) {
                                String bookmarkName = block.bookmarkToAdd.bookmarkName;
                                message.append(messages[6] + bookmarkName);
                                return false;
                            }
                            BookmarkApplier.apply(block, bookmark);
                            break;
                        }
                        case PUBLIC: {
                            Bookmarks bookmarks;
                            UserIdentity identityUuid = block.bookmarkToAdd.bookmarkIdentityUUID;
                            CacheKey identityKey = null;
                            if (identityUuid != null) {
                                boolean identityIsCurrentTask = false;
                                // A public bookmark with an owner identity is allowed only when
                                // that identity matches one of the tasks currently running.
                                // Otherwise validation fails before any lookup.
                                for (Identity currentTask : TaskRunner3.getCurrentTasks()) {
                                    if (currentTask.matches((Object) identityUuid.identity)) {
                                        identityIsCurrentTask = true;
                                        break;
                                    }
                                }
                                if (!identityIsCurrentTask) {
                                    message.append(messages[13]);
                                    return false;
                                }
                                identityKey = identityUuid.toCacheKey();
                            }
                            // identityKey stays null when no identity was given. That null is
                            // passed to the security context lookup as it is.
                            bookmarks = SecurityContext2.context.lookup(identityKey, bookmarks2 -> bookmarks2.bookmarks);
                            if (bookmarks == null) {
                                message.append(messages[3]);
                                return false;
                            }
                            BlockBookmark bookmark = bookmarks.blocks.stream().filter(b -> ValueUtils.equalIgnoreCase(b.name, block.bookmarkToAdd.bookmarkName)).findAny().orElse(null);
                            if (bookmark == null) {
                                String bookmarkName = block.bookmarkToAdd.bookmarkName;
                                message.append(messages[1] + bookmarkName);
                                return false;
                            }
                            BookmarkApplier.apply(block, bookmark);
                            break;
                        }
                        default:
                            break;
                    }
                }
                // The bookmark request is cleared after it has been applied or ignored, so a later
                // validate does not apply it again. In hash mode it is left in place.
                block.bookmarkToAdd = null;
            }

            // Checks in order: a factory for the definition, options present, options of a type
            // the factory's params class accepts, then the factory's own checkBlock. The first
            // failure appends a message and stops.
            BlockDefinition factory = DefinitionRegistry.findFactory(block.definitionName);
            if (factory == null) {
                String definitionName = block.definitionName;
                message.append(messages[4] + definitionName + "\n");
                return false;
            }

            if (block.options == null) {
                String entryName = block.name;
                message.append(messages[0] + entryName + "\n");
                return false;
            }

            if (!factory.getParamsClass().isAssignableFrom(block.options.getClass())) {
                String entryName = block.name;
                Class optionsClass = block.options.getClass();
                message.append(messages[14] + entryName + messages[12] + optionsClass + "\n");
                return false;
            }

            String error = factory.checkBlock(block);
            if (error != null) {
                message.append(messages[5] + error);
                return false;
            }
        }

        for (BlockGroup groupItem : workflow.groups.items) {

            if (StringUtils.trimToNull(groupItem.name) == null) {
                message.append(messages[2]);
                return false;
            }

            // A group counts as empty when no block has its exact name as groupName, and empty
            // groups fail validation.
            boolean groupIsEmpty = !workflow.blocks.stream().anyMatch(other -> groupItem.name.equals(other.groupName));
            if (groupIsEmpty) {
                message.append(messages[17]);
                return false;
            }
        }

        // Counts distinct upper-cased names across blocks and groups. For example, blocks "A" and
        // "b" with group "B" give A, B, B: two distinct names against three items, so the check
        // fails.
        long blocksAndGroupsWithSameName = Stream.concat(
                workflow.blocks.stream().map(b -> b.name.toUpperCase(Locales.DEFAULT)),
                workflow.groups.items.stream().map(g -> g.name.toUpperCase(Locales.DEFAULT))
        ).distinct().count();
        if (blocksAndGroupsWithSameName != workflow.blocks.size() + workflow.groups.items.size()) {
            message.append(messages[10]);
            return false;
        }

        // Regenerates derived block data before building the graph, so the connection check sees
        // the current blocks.
        clear(workflow);
        BlockGraph graph = new BlockGraph(workflow);
        if (!graph.hasValidConnections()) {
            message.append(messages[15]);
            return false;
        }
        // A dependency cycle makes validate return false without appending any message.
        return !checkProject(workflow);
    }

    @Override
    public void clear(Workflow workflow) {
        // The single place where derived block data is rebuilt. storeHandle and validate both call
        // it after block changes.
        WorkflowUtils.regenerateBlocks(workflow);
    }

    private boolean checkProject(Workflow workflow) {
        return new DependencyOrder(workflow).hasCycle();
    }

    @Override
    public boolean isEmpty2(Object obj) {
        // True only for block meta keys. Every other key, including null, gives false.
        if (obj instanceof MetaFragmentKey) return true;
        return false;
    }

    @Override
    public String describe() {
        return messages[8];
    }

    /**
     * Runs when a fragment is loaded. A content key that carries a hash holder is swapped for the
     * matching full content, and every other key and value is returned unchanged.
     */
    @Override
    public Object transform(Queryable queryable, Object key, Object value) throws LoadException, FieldConversionException {
        if (key instanceof WorkflowBlockContentKey) {
            if (value instanceof WorkflowBlockContentHashFragmentValue) {
                String hash = ((WorkflowBlockContentHashFragmentValue) value).hash;
                // A hash holder without a hash cannot be resolved, so it fails as a conversion
                // error.
                if (hash == null) throw new FieldConversionException();
                return findContentByHash(queryable, hash);
            }
        }
        return value;
    }

    /**
     * Searches stored entries for block content whose computed hash equals the given hash, and
     * takes the first one the query returns. Content from any block may match. If nothing matches,
     * it throws LoadException instead of returning null.
     */
    private static Response2 findContentByHash(Queryable queryable, String hash) throws LoadException {
        Response2 output = (Response2) queryable.query(e -> {
            if (!(e.key instanceof WorkflowBlockContentKey)) return false;
            if (!(e.value instanceof Response2)) return false;
            // The hash is recomputed from each candidate entry, so it need not have been stored
            // beside that content.
            if (!WorkflowBlockContentHashFragmentValue.hashOf((Response2) e.value).equals(hash)) return false;
            return true;
        }).map(e -> e.value).findFirst().orElse(null);
        if (output == null) throw new LoadException();
        return output;
    }

}
