package com.quarelia.dm;

import com.google.common.base.Objects;
import com.quarelia.OAuthConnection;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ValidationException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.EditHistory;
import com.quarelia.datamodel.OutputMeta;
import com.quarelia.datamodel.Workflow;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.BlockKind;
import com.quarelia.datamodel.BlockInput;
import com.quarelia.datamodel.SourceFingerprintExtra;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.ClassicBlock;
import com.quarelia.datamodel.BlockWrapper;

public class WorkflowUtils {

    public static final FieldFilter fieldGroup;

    private static final String[] STRINGS;

    static {
        String[] strings = new String[9];
        int count = decodeStrings("", '\u001b', 52, strings, 0);
        decodeStrings("", '\u0004', 49, strings, count);
        STRINGS = strings;

        Field[] fieldArray = {
                BeanUtils3.getField(Block.class, ""),
                BeanUtils3.getField(Block.class, ""),
                BeanUtils3.getField(Block.class, STRINGS[7]),
                BeanUtils3.getField(Block.class, STRINGS[3]),
                BeanUtils3.getField(Block.class, STRINGS[0]),
                BeanUtils3.getField(ValueSpec.class, STRINGS[8]),
                BeanUtils3.getField(Block.class, STRINGS[5]),
                BeanUtils3.getField(Block.class, STRINGS[6]),
        };
        fieldGroup = FieldFilter.excluding(fieldArray);
    }

    // Decodes a packed run of strings into out, starting at count. Each string is preceded by its length,
    // and each of its chars is XORed with the key and a mask that depends on the char's position.
    private static int decodeStrings(String packed, char firstLength, int key, String[] out, int count) {
        int length = packed.length();
        char chunkLength = firstLength;
        int index = -1;
        if (packed.length() == 0) return count;
        while (true) {
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 90;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 41;
                        break;
                    case 4:
                        mask = 54;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            out[count++] = new String(chars).intern();
            index += chunkLength;
            if (index >= length) {
                return count;
            }
            chunkLength = packed.charAt(index);
        }
    }

    public static void regenerateBlocks(Workflow workflow) {
        // Re-order the blocks alphabetically.
        workflow.blocks.sort(Comparator.comparing(x -> x.name, String.CASE_INSENSITIVE_ORDER));

        // Regenerate all the auto-generated block configuration options.
        workflow.blocks.forEach(block -> {
            if (block.definitionName != null) {
                DefinitionRegistry.getDefinition((Block) block).regenerateOptions(block);
            }
        });
    }

    public static void processBlockOptions(final Block block) {
        // Process options
        processOptions(block.options);

        // Process a further field of the block itself
        processField(block, BeanUtils3.getField(Block.class, STRINGS[4]));
    }

    // iterate all options that are of String type and trim whitespace
    private static void processOptions(ReflectiveBean options) {
        if (options == null)
            return;

        for (Field f : BeanUtils3.getFields(options.getClass())) {
            processField(options, f);
        }
    }

    private static void processField(ReflectiveBean options, Field f) {
        // Get the field value
        Object value = options.getFieldValue(f);

        // Skip annotated fields that are not enabled, and password fields, which must be kept exactly as entered
        ColumnSpec columnSpec = f.getAnnotation(ColumnSpec.class);
        if (columnSpec != null) {
            if (!columnSpec.enabled())
                return;
            if (columnSpec.type() == FieldType2.PASSWORD)
                return;
        }

        // If it's a string, trim whitespace
        if (value instanceof String) {
            options.setFieldValue(f, (Object) trimOrNull((String) value));
            return;
        }

        // If it's a child ReflectiveBean, recursively process its fields
        if (value instanceof ReflectiveBean) {
            processOptions((ReflectiveBean) value);
            return;
        }

        // If it's a list, process each item individually
        if (value instanceof List) {
            List listValue = (List) value;
            for (int i = 0; i < listValue.size(); i++) {
                Object itemValue = listValue.get(i);

                // If it's a string, trim whitespace
                if (itemValue instanceof String) {
                    listValue.set(i, trimOrNull((String) itemValue));
                    continue;
                }

                // If it's a child ReflectiveBean, recursively process its fields
                if (itemValue instanceof ReflectiveBean) {
                    processOptions((ReflectiveBean) itemValue);
                    continue;
                }
            }
            return;
        }
    }

    static String trimOrNull(final String s) {
        if (s == null) return null;
        return s.trim();
    }

    /**
     * Returns a list of all block names, in the same order as the supplied block list.
     */
    public static List<String> getBlockNames(final Workflow workflow) {
        return workflow.blocks.stream()
                .map(b -> b.name)
                .collect(Collectors.toList());
    }

    /**
     * Returns a set all block names, in this workflow, in case-insensitive order
     */
    public static TreeSet<String> getBlockNameSet(final Workflow workflow) {
        return workflow.blocks.stream()
                .map(b -> b.name)
                .collect(Collectors.toCollection(() -> new TreeSet<>(String.CASE_INSENSITIVE_ORDER)));
    }

    /**
     * Returns the OauthConnection with the given providerName and connectionId, or throws a ValidationException
     */
    public static OAuthConnection getOauthConnection(final Workflow workflow, final String connectionId, final String providerName) throws ValidationException {
        if (!(workflow.oauthConnections.containsKey(providerName) &&
                workflow.oauthConnections.get(providerName).containsKey(connectionId))) {
            throw new ValidationException(STRINGS[1]);
        }
        return workflow.oauthConnections.get(providerName).get(connectionId);
    }

    public static List<OAuthConnection> getOauthConnections(final Workflow workflow, final String providerName) {

        List<OAuthConnection> list = new ArrayList<>();
        if (workflow.oauthConnections.containsKey(providerName)) {
            list = new ArrayList(workflow.oauthConnections.get(providerName).values());
        }
        return list;

    }

    /**
     * add oauth connection, replace any existing with the same provider and connection id
     */
    public static void addOauthConnection(final Workflow workflow, final OAuthConnection newConnection) {

        if (!workflow.oauthConnections.containsKey(newConnection.providerName)) {
            workflow.oauthConnections.put(newConnection.providerName, new HashMap<>());
        }
        workflow.oauthConnections.get(newConnection.providerName).put(newConnection.connectionId, newConnection);
    }

    /**
     * Find the block with the given name; if the connection id is not in its oauth connection ids,
     * set its connection list to that id alone
     */
    public static void addConnectionIdToBlock(final Workflow workflow, final String blockName, final String newBlockConnectionId) throws IllegalStateException {

        Optional<Block<?>> matchingBlock = workflow.blocks.stream().filter(b -> blockName.equals(b.name)).findFirst();
        if (matchingBlock.isPresent()) {
            OAuthConnectorOptions options = DefinitionRegistry.getDefinition(matchingBlock.get())
                    .resolveOptions(matchingBlock.get().getOptions());

            if (options != null) {
                if (!options.oauthConnectionIds.contains(newBlockConnectionId)) {
                    options.oauthConnectionIds = new ArrayList<>(Arrays.asList(newBlockConnectionId));
                }
            } else {
                throw new IllegalStateException(STRINGS[2]);
            }

        }
    }

    public static SortedMap<String, BlockWrapper> getBlockWrappers(final Workflow workflow) {
        // Create a map from name -> Block
        SortedMap<String,Block> blockMap = getBlockMap(workflow);
        // Create a map from name -> BlockWrapper
        SortedMap<String,BlockWrapper> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        workflow.blocks.forEach(block -> result.put(block.name, new BlockWrapper(blockMap, block)));
        return result;
    }

    /**
     * Creates a sorted map of this workflow's blocks, using the block name as the map key.
     * Once you have the map, you can quickly lookup any block, and you can also get a sorted and
     * de-duplicated list of the block names.
     *
     * Note that if your workflow contains two or more blocks with the same name, then only the
     * last of them in the list is stored in the map.
     */
    public static SortedMap<String, Block> getBlockMap(Workflow workflow) {
        return indexBlocksByName(workflow.blocks);
    }

    public static SortedMap<String, Block> indexBlocksByName(Collection<Block<?>> blocks) {
        SortedMap<String,Block> blockMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        blocks.forEach(b -> blockMap.put(b.name, b));
        return blockMap;
    }

    /**
     * Find the blocks that directly use output from the provided block
     *
     * @param root     block - blocks directly dependent on this block will be returned
     * @return blocks directly downstream of root
     */
    public static Set<Block> getDownstreamBlocks(final Workflow workflow, final Block root) {
        return findDirectDependents(workflow.blocks, root);
    }

    /**
     * Find all blocks that directly use output from the block under consideration
     *
     * @return direct dependents of block set
     */
    public static HashSet<Block> findDirectDependents(Collection<? extends Block> blocks, Block block) {
        return blocks.stream().
                filter(candidate -> candidate.inputs.stream()
                        .filter(input -> null != input
                                && ((BlockInput) input).blockName.equalsIgnoreCase(block.name)).findAny().isPresent())
                .collect(Collectors.toCollection(HashSet::new));
    }

    /**
     * Find blocks downstream of the specified block that match the criteria in predicate
     *
     * @param block block from which the searches start
     * @param predicate function to determine if a block matches criteria
     * @return matching blocks downstream of block
     */
    public static HashSet<Block> findDependents(final Workflow workflow, Block block, Predicate<Block> predicate) {
        BlockGraph blockNetwork = new BlockGraph(workflow);
        return findTransitiveDependents(blockNetwork, block, predicate);
    }

    /**
     * Find recursively, downstream of the specified block, the blocks that match the criteria in predicate
     *
     * @param block block from which the searches start
     * @param predicate function to determine if a block matches criteria
     * @return matching blocks downstream of block
     */
    public static HashSet<Block> findTransitiveDependents(BlockGraph blockNetwork, Block block, Predicate<Block> predicate) {
        HashSet<Block> dependents = findDirectDependents(blockNetwork.getBlocks(), block).stream().filter(predicate).collect(Collectors.toCollection(HashSet::new));
        Set<Block> parents = dependents;

        while (!parents.isEmpty()) {
            dependents.addAll(parents);
            parents = parents.stream().flatMap(b ->
                findDirectDependents(blockNetwork.getBlocks(), b).stream()).filter(predicate).
                    collect(Collectors.toSet());
        }
        return dependents;
    }

    /**
     * Get modified blocks
     *
     * @param newWorkflow client work flow
     * @param serverWorkflow server work flow
     * @return blocks of the server work flow that differ from the client block of the same name
     */
    public static HashSet<Block> getModifiedBlocks(final Workflow newWorkflow, final Workflow serverWorkflow) {
        SortedMap<String, Block> newBlockMap = getBlockMap(newWorkflow);
        SortedMap<String, Block> serverBlockMap = getBlockMap(serverWorkflow);

        return collectMatchingBlocks(newBlockMap, serverBlockMap, false, WorkflowUtils::differsFrom);
    }

    /**
     * Returns blocks that meet the criteria in isOlderThan
     *
     * @param workflow workflow containing the blocks
     * @param wfOnClientKey  workflow whose blocks are compared with those of workflow and returned
     * @return data table blocks of wfOnClientKey that have more edits than the block of the same name in workflow
     */
    public static HashSet<Block> findUpdatedBlocks(final Workflow workflow, final Workflow wfOnClientKey) {
        SortedMap<String, Block> wflBlocksClient = getBlockMap(workflow);
        SortedMap<String, Block> wflBlocksServer = getBlockMap(wfOnClientKey);

        Set<String> blockClientDontExistOnServer = new HashSet<>();

        wflBlocksClient.keySet().forEach(vn -> {
            Block b = wflBlocksClient.get(vn);
            if (!(DefinitionRegistry.getDefinition(b) instanceof ClassicBlock)) {
                // only do comparison between workflow elements that are only of type DataTable
                blockClientDontExistOnServer.add(vn);
            }
        });
        blockClientDontExistOnServer.forEach(vn -> {
            // remove elements that are not data tables
            wflBlocksClient.remove(vn);
        });
        blockClientDontExistOnServer.clear();

        wflBlocksServer.keySet().forEach(vn -> {
            Block b = wflBlocksServer.get(vn);
            if (!(DefinitionRegistry.getDefinition(b) instanceof ClassicBlock)) {
                // only do comparison between workflow elements that are only of type DataTable
                blockClientDontExistOnServer.add(vn);
            }
        });
        blockClientDontExistOnServer.forEach(vn -> {
            // remove elements that are not data tables
            wflBlocksServer.remove(vn);
        });

        HashSet<Block> updated = WorkflowUtils.collectMatchingBlocks(wflBlocksClient, wflBlocksServer,
                false, WorkflowUtils::isOlderThan);
        return updated;
    }

    /**
     * Get blocks to be updated
     *
     * @param workflow client workflow model
     * @param blockNetwork  blocks containing meta data from server
     * @return list of block to be updated
     */
    public static LinkedHashSet<Block> getBlocksToRebuild(final Workflow workflow, BlockGraph blockNetwork) {

        SortedMap<String, Block> blockToUpdate = getBlockMap(workflow);

        SortedMap<String, Block> blocksFromServer = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        blocksFromServer.putAll(blockNetwork.getBlockMap());

        // collect server blocks that are stale, missing on the client, or that need rebuilding
        LinkedHashSet<Block> affected =
                collectMatchingBlocks(blockToUpdate, blocksFromServer, true, WorkflowUtils::needsRebuild);
        // drop blocks without input blocks
        affected.removeIf(wb -> {
            List inputBlock = DefinitionRegistry.getDefinition(wb).getInputBlocks(wb.getOptions());
            return null == inputBlock || inputBlock.isEmpty();
        });

        return affected;
    }

    /**
     * Get blocks meeting the criteria in predicate
     *
     * @param blockToUpdate blocks by name to compare with
     * @param blocksFromServer  blocks by name from which the matching blocks are taken
     * @param enabledOnly if true, blocks from blocksFromServer that are 'stale' match regardless of predicate
     * @param predicate function for matching
     * @return blocks from blocksFromServer that are missing in blockToUpdate or meet the criteria, in network order
     */
    private static LinkedHashSet<Block> collectMatchingBlocks(final SortedMap<String, Block> blockToUpdate,
                                                              final SortedMap<String, Block> blocksFromServer,
                                                              boolean enabledOnly,
                                                              final BiPredicate<Block, Block> predicate) {
        Set<Block> matched = new HashSet<>();
        blocksFromServer.keySet().forEach(vn -> {
            Block current = blockToUpdate.get(vn);
            Block updated = blocksFromServer.get(vn);
            if ((enabledOnly && isStale(updated)) || null == current || predicate.test(current, updated)) {
                matched.add(updated);
            }
        });

        LinkedHashSet<Block> result = orderBlocks(matched, blocksFromServer.values());
        return result;
    }

    private static boolean isStale(Block b) {
        return  null == b.meta ||
                (null == b.meta.configurationError &&  // already invalid
                null == b.meta.executionError &&  // already invalid
                null == b.meta.outputMeta);
    }

    public static boolean differsFrom(final Block b1, final Block b2) {
        if (b1==b2) return false;
        return !b1.fieldsEqual(b2, fieldGroup);
    }

    /** A deep copy of the block (its options and inputs copied as well). */
    public static Block copy(final Block block) {
        return block == null ? null : (Block) block.deepCopy();
    }

    /** Whether the two blocks' options hold the same settings (both null counts as the same). */
    public static boolean sameOptions(final BlockOptions o1, final BlockOptions o2) {
        if (o1 == o2) return true;
        if (o1 == null || o2 == null) return false;
        return o1.deepEquals(o2);
    }

    public static boolean needsRebuild(Block clientB, Block serverB) {
        if (differsFrom(clientB, serverB)) {
            // always build if client block has been changed
            return true;
        }

        // check server block meta
        if (null == serverB.meta) {
            // no meta to check
            return false;
        }
        if (null == serverB.meta.configurationError) {
            return false;
        }

        // rebuild if the definition can recover from the configuration error
        if (DefinitionRegistry.findDefinition(serverB).canRecoverFromError(serverB)) {
            return true;
        }

        return false;
    }

    private static boolean isOlderThan(Block clientB, Block serverB) {
        if (clientB == serverB) {
            return false;
        }
        if (!(DefinitionRegistry.getDefinition(clientB) instanceof ClassicBlock)) {
            // only do comparison between workflow elements that are only of type DataTable
            return false;
        }
        if (!(DefinitionRegistry.getDefinition(serverB) instanceof ClassicBlock)) {
            // only do comparison between workflow elements that are only of type DataTable
            return false;
        }
        if (null == clientB.sourceFingerprint) {
            return false;
        }
        if (null == serverB.sourceFingerprint) {
            return false;
        }
        if (null == clientB.sourceFingerprint.extra) {
            return false;
        }
        if (null == serverB.sourceFingerprint.extra) {
            return false;
        }

        EditHistory h = ((SourceFingerprintExtra) clientB.sourceFingerprint.extra).editHistory;
        EditHistory serverH = ((SourceFingerprintExtra) serverB.sourceFingerprint.extra).editHistory;

        return h.nEdits < serverH.nEdits;
    }

    /**
     * Order a set of blocks based on their position in a block network.
     *
     * @param unOrdered       set of blocks to order according to positions in the network
     * @param referenceBlocks order positions of blocks are taken from referenceBlocks
     * @return an ordered list of the blocks from the set unOrdered
     */
    public static LinkedHashSet<Block> orderBlocks(final Set<Block> unOrdered,
        final Collection<Block> referenceBlocks) {
        BlockGraph bg = new BlockGraph(new ArrayList(referenceBlocks));
        return bg.sortBlocks(unOrdered);
    }

    public static OutputMeta findOutputMeta(Block block, String outputName) {
        if (block.meta == null || block.meta.outputMeta == null)
            return null;
        return block.meta.outputMeta.stream()
                .filter(outputMeta -> Objects.equal(outputMeta.outputName, outputName))
                .findAny()
                .orElse(null);
    }

    public static List<Block> topologicalSort(LinkedHashSet<Block> blocks, BlockGraph model) {
        // Calculate the number of incoming edges for each block, only counting blocks which are in the list 'blocks',
        LinkedHashMap<Block, Integer> incomingEdges = countIncomingEdges(blocks, model);

        // Find blocks with no incoming edges, and add them to a work queue
        Queue<Block> workQueue = incomingEdges.entrySet().stream().filter(e -> e.getValue() == 0).map(e -> e.getKey()).collect(Collectors.toCollection(LinkedList::new));

        // Standard implementation of topological sort (Kahn's algorithm) -- repeatedly remove incomingEdges from nodes with no incoming edges.
        List<Block> L = new ArrayList<>(workQueue);

        while (!workQueue.isEmpty()) {
            Block n = workQueue.poll();
            if (DefinitionRegistry.getDefinition(n).propagatesDownstream(n)) {
                // For each node m with an edge from n to m
                for (Block m : model.getConnectedBlocks(n)) {
                    // Remove the edge from n to m
                    int remainingEdges = incomingEdges.get(m) - 1;
                    incomingEdges.put(m, remainingEdges);
                    // If m has no more incoming edges
                    if (remainingEdges == 0) {
                        // then insert m into the work queue
                        workQueue.add(m);
                        L.add(m);
                    }
                }
            }
        }

        // We should have removed all of the edges from the graph. If not, there is a cycle.
        assert incomingEdges.entrySet().stream().allMatch(e -> e.getValue() == 0);

        return L;
    }

    private static LinkedHashMap<Block, Integer> countIncomingEdges(LinkedHashSet<Block> blocks, BlockGraph model) {
        // Map from Block -> number-of-incoming-edges
        LinkedHashMap<Block, Integer> incomingEdges = new LinkedHashMap<>();

        // Calculate the number of incoming edges for each block, only counting blocks which are in the list 'blocks,
        // and add them to a work queue
        Queue<Block> workQueue = new LinkedList<>(blocks);

        blocks.forEach(wb -> {
            incomingEdges.put(wb, 0);
        });

        while (!workQueue.isEmpty()) {
            Block n = workQueue.poll();
            if (DefinitionRegistry.getDefinition(n).propagatesDownstream(n)) {
                for (Block m : model.getConnectedBlocks(n)) {
                    Integer edgeCount = incomingEdges.get(m);
                    if (edgeCount == null) {
                        incomingEdges.put(m, 1);
                        workQueue.add(m);
                    } else {
                        incomingEdges.put(m, edgeCount + 1);
                    }
                }
            }
        }

        return incomingEdges;
    }

    /**
     * Copies the workflow and, for each input block that has no connected input of its own,
     * disconnects the inputs of its downstream blocks that refer to it
     */

    public static Workflow copyAndDisconnect(Workflow existingModel) {
        Workflow newModel = (Workflow) existingModel.deepCopy(); // make a deep copy
        // replace the list with a modifiable copy
        newModel.blocks = new ArrayList<>(newModel.blocks);

        BlockGraph blockGraph = new BlockGraph(newModel);
        Iterator<String> keyIterator = blockGraph.getKeys().iterator();

        while (keyIterator.hasNext()) {
            String startKey =  keyIterator.next();
            Block bi = blockGraph.getBlock(startKey);
            if ( BlockKind.INPUT.matches(bi) &&
                    (bi.inputs.size() == 0 || (null == bi.inputs.get(0))) ) {// is an input to the workflow
                // do a forward crawl of all its dependents and break associations
                Set<String> keysOfDependents = blockGraph.allDownstreamKeys(startKey);
                for (String key4Dependent : keysOfDependents) {
                    Block nbm = blockGraph.getBlock(key4Dependent);
                    for (int i = 0; i < nbm.inputs.size(); i++) {
                        BlockInput inp = (BlockInput) nbm.inputs.get(i);

                        if (null != inp && com.quarelia.util.ValueUtils.equalIgnoreCase(inp.blockName, startKey)) {
                            // disconnect
                            Block dnbm = (Block) nbm.deepCopy();
                            newModel.blocks.set(newModel.blocks.indexOf(dnbm), dnbm); // put deep copy to the blocks list
                            dnbm.inputs = new ArrayList<>(dnbm.inputs); // copy list objects
                            dnbm.inputs.set( i, null); // replace with null
                            blockGraph = new BlockGraph(newModel);
                            nbm = dnbm;
                        }
                    }
                }
            }
        }
        return newModel;
    }
}
