/*
 * Copies selected workflow blocks and the groups they sit in onto a clipboard record, then pastes
 * that record back into a project model. The copy step checks that each named block exists and
 * that its definition is registered and available. The BlocksOnClipboard it produces is later
 * passed to the paste step. Pasting either overwrites the settings of one existing block of the
 * same definition, or appends fresh blocks and groups. Appended items are shifted to the right of
 * the current layout and renamed where a name is already taken. Message keys come from a static
 * text table, filled before the singleton instance is created.
 */
package com.quarelia.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarelia.BlockType4;
import com.quarelia.PasteConfigurationRequest;
import com.quarelia.PasteConfigurationResponse;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.ProjectPermissions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.BlockGroup;
import com.quarelia.datamodel.BlockGroupClipboard;
import com.quarelia.datamodel.BlockInput;
import com.quarelia.datamodel.BlockOnClipboard;
import com.quarelia.datamodel.BlocksOnClipboard;
import com.quarelia.datamodel.CopyBlockConfigurationRequest;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.PasteBlockContext;
import com.quarelia.datamodel.Workflow;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ThrowingConsumer;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A stateless singleton, reached only through INSTANCE, that serves the copy and paste actions for
 * single blocks.
 */
public final class BlockPasteHandler implements ActionHandler<CopyBlockConfigurationRequest, BlocksOnClipboard, PasteBlockContext> {

    /**
     * Assigned as the last step of the static initializer, so the text table is already filled
     * when the instance exists.
     */
    public static final BlockPasteHandler INSTANCE;

    /**
     * Replaced wholesale by setStrings and returned as-is by getStrings; class initialization
     * gives it a fresh four-slot array.
     */
    private static String[] cache;

    /**
     * Message keys addressed by position; each method picks the index for its own error or success
     * message.
     */
    private static final String[] texts;

    static {
        // Runs before the text table is built, so the cache holds an array from the very start.
        setStrings(new String[4]);

        // The message texts are stored in two packed parts: each entry is a length char followed by that many encoded chars.
        String[] decoded = new String[13];
        // count is the next free slot in decoded, partLength is the length of the first entry, and
        // pos starts at -1 because each loop pass first steps over the length char.
        int count = 0;
        String packed = "";
        int length = packed.length();
        int partLength = 'A';
        int pos = -1;
        int mask = 64;
        boolean firstPart = true;
        // After each entry, a remaining char at pos gives the next entry's length. Once the first
        // part runs out, the loop switches to the second part with its own first length and mask.
        // It stops when the second part runs out.
        if (packed.length() != 0) while (true) {
            pos++;
            decoded[count++] = decode(packed.substring(pos, pos + partLength), mask);
            pos += partLength;
            if (pos < length) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (!firstPart) {
                break;
            }
            firstPart = false;
            packed = "";
            length = packed.length();
            partLength = '4';
            pos = -1;
            mask = 54;
        }
        texts = decoded;
        INSTANCE = new BlockPasteHandler();
    }

    /**
     * XORs each char with mask combined with a key that cycles through the seven values by
     * position. The result is interned.
     */
    private static String decode(String part, int mask) {
        int[] keys = {22, 99, 48, 53, 40, 35, 71};
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ (mask ^ keys[i % 7]));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private BlockPasteHandler() {
    }

    @Override
    public JsonBinder getApiType() {
        return JsonBinder.anyForKeyA;
    }

    @Override
    public BlockType4 getBlockType() {
        return BlockType4.BLOCK;
    }

    /**
     * Any mode other than FOR_COPY counts as paste and needs editor rights.
     */
    @Override
    public boolean isAllowed(CopyMode mode, ProjectPermissions permissions) {
        // Copy can be performed with just view access. Paste requires edit access.
        boolean copying = mode == CopyMode.FOR_COPY;
        return copying ? permissions.projectViewerOrEditor : permissions.projectEditor;
    }

    @Override
    public String getActionName() {
        return texts[3];
    }

    @Override
    public ActiveSession copyBlocks(ItemSync reportSession, CopyBlockConfigurationRequest request, Project project) throws ApiException2 {

        // An empty selection is rejected before the project model is read.
        if (request.blockNames.isEmpty())
            throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(texts[2]));

        Workflow workflow = project.read(model -> model.workflow);
        BlockGraph graph = new BlockGraph(workflow);

        BlocksOnClipboard account = new BlocksOnClipboard();
        account.configs = new ArrayList();
        account.blockGroups = new ArrayList();

        // A set, so each definition name appears once in the session JSON, however many copied
        // blocks share it.
        HashSet<String> definitions = new HashSet();

        // Only groups that contain at least one copied block are exported. Blank group names are
        // not recorded.
        HashSet<String> groupNames = new HashSet<>();

        for (String blockName : request.blockNames) {
            Block block = graph.getBlock(blockName);

            // Any unknown name aborts the whole copy, so a partial clipboard is never returned.
            if (block == null)
                throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.format(texts[8], new Object[]{blockName}));

            if (!TextUtils.isBlank(block.groupName)) {
                groupNames.add(block.groupName);
            }

            // Check we have this block type
            BlockDefinition def = DefinitionRegistry.find(block.definitionName);
            if (def == null)
                throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.format(texts[5], new Object[]{block}));

            // Check we can use this block type
            if (!def.isAvailable())
                throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.format(texts[12], new Object[]{block}));

            definitions.add(block.definitionName);

            // The full list of selected names is passed so that toConfig keeps only inputs
            // pointing at blocks that are copied too.
            BlockOnClipboard config = toConfig(block, request.blockNames);
            account.configs.add(config);
        }

        // Groups are exported in workflow order, each once, even when several copied blocks belong
        // to the same group.
        if (groupNames.size() > 0) {
            for (BlockGroup group : workflow.groups.items) {
                if (groupNames.contains(group.name)) {
                    account.blockGroups.add(toGroupConfig(group));
                }
            }
        }

        ActiveSession s = new ActiveSession();
        s.account = account;

        // The session name holds a JSON object with one array of the distinct definition names,
        // stored under the key from texts[10].
        JsonObject json = new JsonObject();
        JsonArray array = new JsonArray();
        definitions.stream().forEach(d -> array.add(d));

        json.add(texts[10], array);
        s.name = JsonUtil.serialize(json, false, false);
        return s;
    }

    @Override
    public PasteConfigurationResponse pasteBlocks(ItemSync reportSession, PasteConfigurationRequest request, PasteBlockContext context, BlocksOnClipboard account) throws ApiException2 {

        // A target block name selects the overwrite path; without one, the clipboard is appended
        // as new blocks.
        if (context.blockName != null) {
            if (account.configs.size() != 1) {
                // Not allowed paste multiple blocks onto a single block
                throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(texts[4]));
            } else {
                // The definitions must match or the update throws. applyConfig leaves the target's
                // name, position and group as they are, replacing only its settings and inputs.
                reportSession.report.getModelStore().update((ThrowingConsumer<ProjectModel3, Exception>) m -> {
                    Block block = BlockGraph.findBlockIn(m.workflow, context.blockName);

                    BlockOnClipboard config = account.configs.get(0);
                    if (!ValueUtils.equalObjects(config.definitionName, block.definitionName))
                        throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(texts[9]));

                    applyConfig(block, config);
                });

                PasteConfigurationResponse response = new PasteConfigurationResponse();
                response.successful = true;
                response.userMessage = Messages.get(texts[11]);

                return response;
            }
        } else {
            reportSession.report.getModelStore().update((ThrowingConsumer<ProjectModel3, Exception>) m -> {
                // maxX ends as the largest x over existing blocks and groups. maxY, as coded,
                // takes the smallest y through Math.min.
                Double maxX = null;
                Double maxY = null;

                for (Block block : m.workflow.blocks) {
                    if (maxX == null) {
                        maxX = block.x;
                    } else {
                        maxX = Math.max(maxX, block.x);
                    }

                    if (maxY == null) {
                        maxY = block.y;
                    } else {
                        maxY = Math.min(maxY, block.y);
                    }
                }

                for (BlockGroup g : m.workflow.groups.items) {
                    if (maxX == null) {
                        maxX = g.x;
                    } else {
                        maxX = Math.max(maxX, g.x);
                    }

                    if (maxY == null) {
                        maxY = g.y;
                    } else {
                        maxY = Math.min(maxY, g.y);
                    }
                }

                // With an empty workflow both anchors are 0 and no 120 gap is added.
                if (maxX == null) {
                    maxX = 0.0;
                } else {
                    maxX += 120;
                }
                if (maxY == null) {
                    maxY = 0.0;
                }

                // The smallest x and y over the clipboard configs form the corner that is moved
                // onto the anchor.
                Double minXClipboard = null;
                Double minYClipboard = null;
                for (BlockOnClipboard config : account.configs) {
                    if (minXClipboard == null) {
                        minXClipboard = config.x;
                    } else {
                        minXClipboard = Math.min(minXClipboard, config.x);
                    }

                    if (minYClipboard == null) {
                        minYClipboard = config.y;
                    } else {
                        minYClipboard = Math.min(minYClipboard, config.y);
                    }
                }

                // Example: existing blocks at x 100 and 300 with y 50 and 20 give anchor (420,
                // 20). Clipboard items at (40, 10) and (60, 30) give corner (40, 10). The offset
                // is then (380, 10), so the first item lands at (420, 20).
                double offsetX = maxX - minXClipboard;
                double offsetY = maxY - minYClipboard;

                HashMap<String, String> renames = new HashMap<>();

                HashSet<String> newGroupNames = new HashSet<>();

                // Block and group names share one set, so a pasted name cannot clash with either
                // kind.
                HashSet<String> allExistingNames =
                        Stream.of(
                                // Blocks
                                m.workflow.blocks.stream()
                                        .filter(b -> !TextUtils.isEmpty(b.name))
                                        .map(b -> b.name),

                                // Groups
                                m.workflow.groups.items.stream()
                                        .filter(b -> !TextUtils.isEmpty(b.name))
                                        .map(b -> b.name)
                        )
                                .flatMap(s -> s)
                                .collect(Collectors.toCollection(HashSet::new));


                // A taken name is replaced by TextUtils.uniqueName against the set. Adding each
                // result to the set keeps later duplicates on the clipboard from getting the same
                // name.
                for (BlockOnClipboard config : account.configs) {
                    String original = config.blockName;
                    if (TextUtils.isEmpty(original))
                        continue;

                    String newName = allExistingNames.contains(original) ? TextUtils.uniqueName(original, allExistingNames) : original;
                    renames.put(original, newName);
                    allExistingNames.add(newName); // so any subsequent blocks with the same name also get renamed
                }

                // Group names are resolved after block names in the same set, so a group whose
                // name matches a pasted block's name is renamed too. Names map through the same
                // renames table.
                for (BlockGroupClipboard cfg : account.blockGroups) {
                    String original = cfg.groupName;
                    if (TextUtils.isEmpty(original))
                        continue;

                    String newName = allExistingNames.contains(original) ? TextUtils.uniqueName(original, allExistingNames) : original;
                    renames.put(original, newName);
                    allExistingNames.add(newName); // so any subsequent blocks with the same name also get renamed
                    newGroupNames.add(newName);
                }

                // A config with a blank name is skipped entirely and no block is created for it.
                for (BlockOnClipboard config : account.configs) {
                    if (TextUtils.isBlank(config.blockName))
                        continue;

                    // Definitions are checked again against the registry while pasting, and an
                    // unknown or unavailable definition aborts the update with the block's name in
                    // the message.
                    BlockDefinition def = DefinitionRegistry.find(config.definitionName);
                    if (def == null)
                        throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.format(texts[1], new Object[]{config.blockName}));

                    if (!def.isAvailable())
                        throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.format(texts[0], new Object[]{config.blockName}));

                    // The fresh block from the definition gets its name, settings and position
                    // here. It is added to the workflow only after inputs are remapped.
                    Block<?> block = def.createBlock();

                    String newName = renames.containsKey(config.blockName) ? renames.get(config.blockName) : config.blockName;
                    block.name = newName;

                    applyConfig(block, config);

                    block.x = config.x + offsetX;
                    block.y = config.y + offsetY;

                    // Update the group name if the new group name was required to be renamed.
                    block.groupName = renames.containsKey(config.groupName) ? renames.get(config.groupName) : null;

                    // Inputs that point at a pasted, renamed block follow the new name. Inputs to
                    // names outside renames keep their value.
                    for (BlockInput input : block.inputs) {
                        if (input == null) continue;
                        input.blockName = renames.containsKey(input.blockName) ? renames.get(input.blockName) : input.blockName;
                    }

                    m.workflow.blocks.add(block);
                }

                // Groups are added after all blocks, using the offset shared with the blocks. A
                // group whose name was empty, and so missing from renames, is skipped.
                for (BlockGroupClipboard cfg : account.blockGroups) {
                    String newGroupName = renames.containsKey(cfg.groupName) ? renames.get(cfg.groupName) : null;

                    System.out.println(cfg.groupName + texts[7] + newGroupName);
                    if (TextUtils.isEmpty(newGroupName)) {
                        continue;
                    }

                    BlockGroup group = new BlockGroup();
                    group.name = newGroupName;
                    group.x = cfg.x + offsetX;
                    group.y = cfg.y + offsetY;
                    m.workflow.groups.items.add(group);
                }

            });
        }

        PasteConfigurationResponse response = new PasteConfigurationResponse();
        response.successful = true;
        response.userMessage = Messages.get(texts[6]);

        return response;
    }

    /**
     * Options, data options and content go through BeanUtils3.copyOf, while notes and groupName
     * are assigned directly. Inputs are filtered against the selected names.
     */
    private static BlockOnClipboard toConfig(Block<?> block, ArrayList<String> blockNames) {
        BlockOnClipboard account = new BlockOnClipboard();

        account.blockName = block.name;
        account.definitionName = block.definitionName;
        account.x = block.x;
        account.y = block.y;
        account.x = block.x;
        account.y = block.y;
        account.options = BeanUtils3.copyOf(block.options);
        account.notes = block.notes;
        account.dataOptions = BeanUtils3.copyOf(block.getDataOptions());
        account.content = BeanUtils3.copyOf(block._content);
        account.groupName = block.groupName;

        // Null inputs are skipped. An input whose source block is not among the selected names is
        // dropped, so pasted blocks never link back into the old selection.
        block.inputs.stream().forEach(i -> {
            if (i == null)
                return;
            // Only map the inputs to blocks that are also being copied.
            if (blockNames.contains(i.blockName)) {
                account.inputs.add(i);
            }
        });

        return account;
    }

    /**
     * Only name and position are kept; the blocks record their group membership themselves.
     */
    private static BlockGroupClipboard toGroupConfig(BlockGroup g) {
        BlockGroupClipboard cfg = new BlockGroupClipboard();

        cfg.groupName = g.name;
        cfg.x = g.x;
        cfg.y = g.y;

        return cfg;
    }

    /**
     * Replaces the block's settings and its whole input list with copies from the clipboard. Name,
     * position and group are left to the caller.
     */
    private void applyConfig(Block block, BlockOnClipboard config) {
        block.options = BeanUtils3.copyOf(config.options);
        block.notes = config.notes;
        block.dataOptions = BeanUtils3.copyOf(config.dataOptions);
        block._content = BeanUtils3.copyOf(config.content);
        block.inputs = BeanUtils3.copyOf(config.inputs);
    }

    /**
     * Swaps the whole array held in cache.
     */
    public static void setStrings(String[] strings){
        cache = strings;
    }

    /**
     * Returns the array held in cache as-is.
     */
    public static String[] getStrings(){
        return cache;
    }
}
