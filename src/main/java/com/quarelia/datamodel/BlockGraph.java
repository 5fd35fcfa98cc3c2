/*
 * Holds a set of named blocks and answers questions about how they feed one another through their
 * inputs, each of which names another block by name. A block is kept in two places that must
 * change together: the list fixes iteration order, and the case-insensitive map is used for
 * lookup. Queries follow input names upstream (input names), downstream (downstream keys), into a
 * dependency-first order, or to blocks nothing reads from. removeMissingBlocks drops blocks whose
 * definition cannot be found, clears inputs that pointed at them and reports the dropped names.
 * Static helpers work on a Workflow's block list or any block collection, including placing blocks
 * by their x/y positions.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.WorkflowUtils;
import com.quarelia.AbstractCacheAccess;
import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BlockGraph {

    /**
     * Insertion order of this list is the order most queries iterate in; addBlock, removeBlock and
     * removeMissingBlocks update it together with blocksByName.
     */
    private final ArrayList<Block<?>> blocks = new ArrayList<>();
    /**
     * Case-insensitive keys, so "Sales" and "sales" are the same name. getBlockMap hands out this
     * map itself, and changes made through it do not reach the list.
     */
    private final Map<String,Block> blocksByName = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Message texts, filled once by the static block and read by fixed index in the methods below.
     */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[20];
        // The second call starts writing at the index the first returned, so the two packed runs
        // fill consecutive slots.
        int count = decodeStrings("", 12, 103, strings, 0);
        decodeStrings("", 45, 64, strings, count);
        STRINGS = strings;
    }

    // Unpacks length-prefixed, XOR-masked strings into out, starting at index; returns the next free index.
    private static int decodeStrings(String packed, int length, int key, String[] out, int index) {
        // The first segment's length comes from the parameter; each later length is read from the
        // single char that follows the previous segment.
        int pos = 0;
        // With nothing to unpack, the starting index is returned so the caller's next write
        // position does not move.
        if (packed.isEmpty()) return index;
        while (true) {
            // The segment must lie within packed, or substring throws.
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // j restarts at 0 for each segment, so the position mask depends on the index
                // inside the string, not inside packed.
                chars[j] ^= key ^ keyFor(j);
            }
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            // A length is one char, so each later segment is at most 65535 chars long.
            length = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * Gives one of seven fixed values by position modulo 7, so the mask repeats every seven
     * characters.
     */
    private static int keyFor(int position) {
        switch (position % 7) {
            case 0:
                return 29;
            case 1:
                return 85;
            case 2:
                return 4;
            case 3:
                return 113;
            case 4:
                return 116;
            case 5:
                return 14;
            default:
                return 106;
        }
    }

    public BlockGraph() {
    }

    public BlockGraph(Workflow workflow) {
        this(workflow.blocks);
    }

    public BlockGraph(List<Block<?>> blocks) {
        // Each block goes through addBlock, so a nameless or duplicate-named block aborts
        // construction with IllegalArgumentException.
        blocks.stream().forEach(this::addBlock);
    }

    //
    // Add / Remove
    //

    public int blockCount() {
        return this.blocks.size();
    }

    public void addBlock(Block<?> block) throws IllegalArgumentException {
        // The graph stores and processes what copy() returns, not the argument; the name checks
        // below use that returned block.
        block = (Block<?>) block.copy();
        WorkflowUtils.processBlockOptions(block);
        if (block.name==null || block.name.length()==0)
            throw new IllegalArgumentException(STRINGS[19]);
        // The check is case-insensitive: adding "Sales" when "sales" exists throws.
        if (blocksByName.containsKey(block.name))
            throw new IllegalArgumentException(STRINGS[9]+block.name);
        // Both structures are updated only after both checks pass, so a rejected block leaves the
        // graph as it was.
        blocks.add(block);
        blocksByName.put(block.name, block);
    }

    public void removeBlock(Block<?> block) throws IllegalArgumentException {
        blocks.remove(block);
        // Success is decided by the map lookup by name: if no block had this name the method
        // throws.
        Block removed = blocksByName.remove(block.name);
        if (removed==null)
            throw new IllegalArgumentException(STRINGS[18]);
    }

    //
    // Query
    //

    public List<Block<?>> getBlocks() {
        // A read-only view that still reflects later additions and removals.
        return Collections.unmodifiableList(blocks);
    }

    public Block getBlock(String blockName) {
        // Null is answered here because the case-insensitive comparator cannot compare null.
        if (blockName==null) return null;
        Block block = blocksByName.get(blockName);
        if (block==null) return null;
        return block;
    }

    public Optional<Block<?>> findBlock(String blockName) {
        return Optional.ofNullable(getBlock(blockName));
    }

    public List<Block> getBlocksForNames(Collection<String> blockNames) {
        // Unknown names are dropped; for an ordered input collection, toList keeps the input order
        // despite the parallel stream.
        List<Block> blocks = blockNames.parallelStream()
                .map(blockName -> getBlock(blockName))
                .filter(block->block!=null)
                .collect(Collectors.toList());
        return blocks;
    }

    public Set<String> getInputNamesFor(Collection<String> blockNames) {
        Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (String blockName : blockNames) {
            addInputNames(blockName, names);
        }
        return names;
    }

    public Set<String> getInputNames(String blockName) {
        Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        addInputNames(blockName, names);
        return names;
    }

    /**
     * Depth-first: each input's name is added and then that input is walked in turn, so the set
     * gathers all transitive inputs. An unknown name, including one named by an input, throws.
     */
    private void addInputNames(String blockName, Set<String> blockNames) {
        Block<?> block = getBlock(blockName);
        if (block==null) throw new IllegalArgumentException(STRINGS[11]+blockName);
        for (BlockInput i : block.inputs) {
            if (i==null) continue;
            blockNames.add(i.blockName);
            this.addInputNames(i.blockName, blockNames);
        }
    }

    /**
     * True only if every non-null input names an existing block and that block's definition lists
     * the input's output name, compared case-insensitively; an empty graph is valid.
     */
    public boolean hasValidConnections() {
        for (Block<?> block : blocks) {
            for (BlockInput input : block.inputs) {
                if (input==null) continue;
                Block inputBlock = blocksByName.get(input.blockName);
                if (inputBlock==null) return false;
                BlockDefinition blockFactory = DefinitionRegistry.forBlock(inputBlock);
                // The available outputs depend on the input block's current options.
                List<String> blockOutputs = blockFactory.getOutputNames(inputBlock.getOptions());
                boolean found = false;
                for (String blockOutput : blockOutputs) {
                    if (blockOutput.equalsIgnoreCase(input.outputName)){
                        found = true;
                        break;
                    }
                }
                if(!found) return false;
            }
        }
        return true;
    }

    public Set<Block> getConnectedBlocks(Block parentBlock) {
        return WorkflowUtils.findDirectDependents(this.blocks, parentBlock);
    }


    public List<String> getFilteredBlockNames() {
        // Visibility is decided per block by the shared cache-access instance.
        return blocks.stream()
                .filter(block -> AbstractCacheAccess.instance.isFieldVisible(block))
                .map(block->block.name)
                .collect(Collectors.toList());
    }

    public List<String> getTypedBlockNames() {
        return blocks.stream()
                .filter(block -> DefinitionRegistry.forBlock(block) instanceof OptionsFactory)
                .map(block->block.name)
                .collect(Collectors.toList());
    }

    /** The names of the output blocks of the workflow: those whose definition is a publisher (as {@link #getTypedBlockNames()}). */
    public List<String> getStrictBlockKeys() {
        return getTypedBlockNames();
    }

    /**
     * Runs in two passes: first drop blocks with no definition and give kept blocks default
     * options where they have none, then clear inputs that named a dropped block.
     */
    public void removeMissingBlocks() {
        Set<String> removed = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (Iterator<Block<?>> bi = blocks.iterator(); bi.hasNext();) {
            Block block = bi.next();
            BlockDefinition factory = DefinitionRegistry.findFactory(block.definitionName);
            if (factory==null) {
                // Removing through the iterator keeps the loop over the list valid.
                bi.remove();
                blocksByName.remove(block.name);
                removed.add(block.name);
                continue;
            }
            // check if required options are missing
            if (block.getOptions()==null) {
                // add default options
                block.setOptions(factory.createDefaultOptions());
            }
        }
        // remove dangling inputs
        for (Block<?> b : blocks) {
            for (int i=0; i<b.inputs.size(); i++) {
                BlockInput input = b.inputs.get(i);
                if (input==null) continue;
                String inputName = b.inputs.get(i).blockName;
                if (removed.contains(inputName)) {
                    // The slot is set to null rather than removed so the other inputs keep their
                    // positions; the methods here skip null inputs.
                    b.inputs.set(i, null);
                }
            }
        }

        // feedback
        if (removed.size() <= 0) {
            return;
        }
        // With the flag on, the names are shown in a dialog whose text differs for the classic
        // desktop; otherwise they go to standard error.
        if (FeatureFlags.isEnabled()) {
            String text;
            if (!FeatureGuard.isClassicDesktop()) {
                text = Messages.getMessage(STRINGS[15]);
                text += "" + TextUtils.join(removed, STRINGS[1]);
            } else {
                text = Messages.getMessage(STRINGS[12]) + STRINGS[4]
                        + TextUtils.join(removed, STRINGS[16])
                        + STRINGS[17]
                        + Messages.getMessage(STRINGS[3]);
            }
            MessageDialogs.showMessage(null, Messages.getMessage(STRINGS[8]), text);
        } else {
            System.err.println(STRINGS[6] + TextUtils.join(removed, STRINGS[16]));
        }
    }

    public Map<String,Block> getBlockMap() {
        return this.blocksByName;
    }

    public boolean hasSpecialConnection(Block block) {
        return anyConnectedSpecial(this.blocks, block);
    }

    //
    // Query block graph
    //

    public static Block<?> findBlockIn(Workflow workflow, String blockName) {
        // Linear, case-insensitive search; the first match in list order wins.
        return workflow.blocks.stream().filter(block -> block.name.equalsIgnoreCase(blockName)).findFirst().orElse(null);
    }

    public static int countBlocksOf(Workflow workflow, BlockDefinition<?> blockFactory) {
        long count = BlockGraph.streamBlocksOf(workflow, blockFactory).count();
        // Guards the narrowing to int.
        if (count > Integer.MAX_VALUE) throw new IllegalStateException();
        return (int) count;
    }

    public static <OPTIONS extends BlockOptions> Stream<Block<OPTIONS>> streamBlocksOf(Workflow workflow, BlockDefinition<OPTIONS> blockFactory) {
        Stream<Block<OPTIONS>> stream = workflow.blocks.stream()
                .filter(block -> ValueUtils.equalObjects(blockFactory.getInternalName(), block.definitionName))
                // Convert Stream<Block<?>> to Stream<Block<OPTIONS>>
                .map(block -> (Block<OPTIONS>)block);
        return stream;
    }

    public static void placeRightOf(Block<?> block, Collection<Block<?>> others) {
        // The offsets' signs choose the side: here the block goes right of the rightmost and below
        // the lowest of the others.
        alignTo(block, others, 200, 120);
    }

    public static void placeLeftOf(Block<?> block, Collection<Block<?>> others) {
        alignTo(block, others, -200, 120);
    }

    public static void placeAbove(Block<?> block, Collection<Block<?>> others) {
        // Both offsets are negative, so the block goes left of the leftmost and above the highest
        // of the others.
        alignTo(block, others, -200, -120);
    }

    /**
     * Squared distances are compared, so "nearby" means closer than 100 units; the block itself is
     * skipped by identity.
     */
    public static boolean isNearby(Block<?> block1, Collection<Block<?>> others) {
        if (others==null || others.isEmpty()) return false;
        for (Block block2 : others) {
            if (block2==block1) continue;
            double distanceX = block1.x - block2.x;
            double distanceY = block1.y - block2.y;
            double d = distanceX*distanceX + distanceY*distanceY;
            if (d < 100*100) return true;
        }
        return false;
    }

    /**
     * Starts from the first other's position, then takes the max or min per axis by the offset's
     * sign, then shifts. Example: others at (0,0) and (50,80) with dx 200, dy 120 give max
     * (50,80), so the block lands at (250,200). Zero offsets are rejected because the sign picks
     * the direction.
     */
    public static void alignTo(Block<?> block, Collection<Block<?>> others, int dx, int dy) {
        if (others==null || others.isEmpty()) return;
        if (dx==0 || dy==0) throw new IllegalArgumentException();
        boolean first = true;
        for (Block other : others) {
            if (other==block) continue;
            if (first) {
                first = false;
                block.x = other.x;
                block.y = other.y;
            }
            if (dx > 0) {
                block.x = Math.max(block.x, other.x);
            } else {
                block.x = Math.min(block.x, other.x);
            }
            if (dy > 0) {
                block.y = Math.max(block.y, other.y);
            } else {
                block.y = Math.min(block.y, other.y);
            }
        }
        block.x += dx;
        block.y += dy;
    }

    /**
     * True if any direct dependent's definition is a MultiSourceReport.
     */
    public static boolean anyConnectedSpecial(Collection<Block<?>> blocks, Block parentBlock) {
        // find direct dependents
        Set<Block> dependants = WorkflowUtils.findDirectDependents(blocks, parentBlock);
        // find any of special type
        boolean connected = dependants.stream().anyMatch(block -> DefinitionRegistry.forBlock(block) instanceof MultiSourceReport);
        return connected;
    }


    /** Does a block arrangement require the given block? */
    public static boolean isRequired(Collection<Block<?>> blocks, Block childBlock) {
        // if it has a special connection to any other blocks
        boolean isUsed = BlockGraph.anyConnectedSpecial(blocks, childBlock);
        if (isUsed) return true;
        // if the block has any ad hoc requirement
        boolean isRequired = DefinitionRegistry.findFactory(childBlock).isSupported(childBlock.getOptions());
        if (isRequired) return true;
        // block is not required
        return false;
    }

    /**
     * Unlike map lookups, the name check here is case-sensitive.
     */
    public static boolean hasSpecialNamed(Collection<? extends Block> blocks, String sourceName, Block parentBlock) {
        return WorkflowUtils.findDirectDependents(blocks, parentBlock).stream().anyMatch(block -> {
            // check name
            if (!block.name.equals(sourceName)) return false;
            // check special
            if (!(DefinitionRegistry.forBlock(block) instanceof MultiSourceReport)) return false;
            // success
            return true;
        });
    }

    /**
     * Builds the order first: blocks not in names, those without any non-null input moved to the
     * front, then the named blocks that exist. Example: A (no inputs), B (has inputs), C (no
     * inputs) order as C, A, B, since each front insert goes before the earlier ones.
     */
    public String describeBlocks(List<String> names) {
        // fully ordered blocks (inputs first)
        List<String> ordinaryBlocks = new ArrayList<>();

        for (final Block block : blocks) {
            if (names.contains(block.name)) {
                continue;
            }
            // order by inputs
            if (block.inputs != null && !block.inputs.isEmpty()
                    && !block.inputs.stream().allMatch(input -> input == null)) {
                ordinaryBlocks.add(block.name);
            } else {
                ordinaryBlocks.add(0, block.name);
            }
        }
        for (final String selectedBlock : names) {
            Block block = getBlock(selectedBlock);
            if (block != null) {
                ordinaryBlocks.add(selectedBlock);
            }
        }

        // append ordered blocks to result
        final StringBuilder result = new StringBuilder("");
        if (!ordinaryBlocks.isEmpty()) {
            result.append(STRINGS[13]);
            for (int i = 0; i < ordinaryBlocks.size(); i++) {
                // Every name here came from the graph or passed an existence check, so the lookup
                // finds a block.
                final Block block = getBlock(ordinaryBlocks.get(i));

                Set<Block> connectedBlocks = getConnectedBlocks(block);
                result.append(STRINGS[10] + block.name + "");

                String definition = TextUtils.toText((Object) block.definitionName);
                result.append(STRINGS[14] + definition);

                // The default name is appended only when the definition gives one.
                String filename = DefinitionRegistry.findFactory(block).getDefaultName(block);

                if (filename != null) {
                    String shortname = TextUtils.toText((Object) filename);
                    result.append(STRINGS[0] + shortname);
                }

                //Connected blocks
                if (!connectedBlocks.isEmpty()) {
                    result.append(STRINGS[7]);

                    for (Iterator<Block> iterator = connectedBlocks.iterator(); iterator.hasNext();) {
                        Block connectedBlock = iterator.next();
                        result.append("" + connectedBlock.name + "");

                        if (iterator.hasNext()) {
                            result.append("");
                        }
                    }
                    result.append("");
                }
                result.append("");
                if (i + 1 < ordinaryBlocks.size()) {
                    result.append("");
                }
            }
            result.append(STRINGS[2]);
        }

        result.append(STRINGS[5]);
        return result.toString();
    }

    public Set<String> getTerminalNames() {
        // A lone block is its own terminal; this returns an immutable set, unlike the general
        // case.
        if (blocks.size()==1) {
            return Collections.singleton(blocks.get(0).name);
        }
        Set<String> blockNamesUsed = new HashSet<>();
        // A block is terminal when no other block has an input with its exact name; names compare
        // case-sensitively, and a block reading only from itself still counts as terminal.
        for (Block block : blocks) {
            boolean isInput = false;
            for (Block<?> existingBlock : blocks) {
                if (block.equals(existingBlock)) {
                    continue;
                }

                if (existingBlock.inputs != null) {
                    for (BlockInput input : existingBlock.inputs) {
                        if (input == null) {
                            continue;
                        }

                        if (input.blockName.equals(block.name)) {
                            isInput = true;
                            break;
                        }

                    }
                }

                if (isInput) {
                    break;
                }
            }
            if (!isInput) {
                blockNamesUsed.add(block.name);
            }
        }
        return blockNamesUsed;
    }

    /** The names of all blocks, as {@link #allBlockNames()}. */
    public List<String> getKeys() {
        return allBlockNames();
    }

    /** The names of all blocks that read, directly or through others, from the named block. */
    public Set<String> allDownstreamKeys(String blockName) {
        // Case-insensitive result, so names differing only in case are treated as one block.
        Set<String> result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        List<String> pending = new ArrayList<>();
        pending.add(blockName);
        while (!pending.isEmpty()) {
            // Works as a stack; result.add returning false keeps a block from being queued twice,
            // which also stops cycles. The start block appears only if some path leads back to it.
            String current = pending.remove(pending.size() - 1);
            for (Block<?> block : blocks) {
                if (block.inputs == null) continue;
                for (BlockInput input : block.inputs) {
                    if (input != null && input.blockName != null && input.blockName.equalsIgnoreCase(current)
                            && result.add(block.name)) {
                        pending.add(block.name);
                    }
                }
            }
        }
        return result;
    }

    /** The given blocks ordered so that each comes after the blocks of this graph it reads from. */
    public LinkedHashSet<Block> sortBlocks(Set<Block> unordered) {
        // Given blocks sharing a name case-insensitively collapse to the last one put.
        Map<String, Block> byName = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Block block : unordered) {
            byName.put(block.name, block);
        }
        LinkedHashSet<Block> result = new LinkedHashSet<>();
        // Lookup uses the graph's spelling, which the case-insensitive map resolves.
        for (String name : inExecutionOrder(byName.keySet())) {
            result.add(byName.get(name));
        }
        // Blocks unknown to the graph, which inExecutionOrder drops, are appended at the end;
        // those already placed are not added again.
        for (Block block : unordered) {
            result.add(block);
        }
        return result;
    }

    /** The names of all blocks, in the order they were added. */
    public List<String> allBlockNames() {
        return blocks.stream().map(block -> block.name).collect(Collectors.toList());
    }

    /** The names of the blocks that no other block reads from. */
    public List<String> getLeafKeys() {
        // The method reference evaluates getTerminalNames once, not per block; the result keeps
        // list order.
        return blocks.stream().map(block -> block.name).filter(getTerminalNames()::contains).collect(Collectors.toList());
    }

    /**
     * The given block names ordered so that each block comes after the blocks it reads from; only
     * the given names are returned, and names of no block are left out.
     */
    public List<String> inExecutionOrder(Collection<String> blockNames) {
        // wanted limits what is returned, while visited stops repeats and cycles. Example: C reads
        // B, B reads A; asking for [C, A] walks C, B, A and yields [A, C], as B is traversed but
        // not wanted.
        Set<String> wanted = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        wanted.addAll(blockNames);
        Set<String> visited = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        List<String> ordered = new ArrayList<>();
        for (String blockName : blockNames) {
            addInExecutionOrder(blockName, wanted, visited, ordered);
        }
        return ordered;
    }

    private void addInExecutionOrder(String blockName, Set<String> wanted, Set<String> visited, List<String> ordered) {
        Block<?> block = getBlock(blockName);
        // Unknown or already visited names end the walk here.
        if (block == null || !visited.add(blockName)) return;
        if (block.inputs != null) {
            for (BlockInput input : block.inputs) {
                if (input != null) addInExecutionOrder(input.blockName, wanted, visited, ordered);
            }
        }
        // Added after its inputs (post-order), in the graph's stored spelling.
        if (wanted.contains(blockName)) ordered.add(block.name);
    }

    public boolean hasBlock(String blockName) {
        // Case-insensitive, like getBlock.
        return blocksByName.containsKey(blockName);
    }
}
