/*
 * Runs a project's blocks for preview and serves their data. The constructor creates tasks for the
 * listed blocks, keyed by resolved name, picks the blocks needing a rebuild that appear in names,
 * sorts them topologically and runs the enabled non-filter ones. fetch reads filter blocks
 * straight from the macro fields, with a row limit derived from a zero-size probe read, and hands
 * other blocks to their task. collectResults raises a stored task failure or error response, shows
 * the task messages, then fetches one table per sorter block.
 */
package com.quarelia.datamodel;

import com.quarelia.util.Errors;
import com.quarelia.util.ContextException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.ErrorReporter3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ProjectExecutor extends MacroTransformBase implements PagedQueryHandler {

    public ProjectExecutor(ExecutionContext2 ctx) throws ContextException {
        super(ctx);

        // Keyed by the name that plan resolves, not the listed name. The run loop and fetch look
        // tasks up by block name.
        final Map<String, ProjectTask> tasks = new HashMap<>();

        boolean areChecksDisabled = DataManagerSession.areChecksDisabled();
        for (String excludedBlockName : names) {
            final String blockName = plan.getName(excludedBlockName);
            final Block block = symbolTable.getBlock(blockName);
            tasks.put(blockName, new ProjectTask(
                    this,
                    block,
                    resolver,
                    ctx.getOptions()
                    ));
            if (areChecksDisabled) {
                break;
            }
        }
        // Read-only once built. The field is volatile, so other threads see the finished map.
        this.tasks = Collections.unmodifiableMap(tasks);

        // Rebuild candidates come from a fresh Workflow and are then narrowed to blocks whose
        // normalized name is in names.
        final LinkedHashSet<Block> blocksToRebuild = WorkflowAnalysis.getBlocksToRebuild(new Workflow(), symbolTable);

        blocksToRebuild.removeIf(((Object obj) -> !(names.contains(DependencyOrder.normalizeKey(((Block)obj).name)))));

        parseDownstreamBlocksForPreviewExecutions(blocksToRebuild);
    }

    private void parseDownstreamBlocksForPreviewExecutions(LinkedHashSet<Block> projectBlocks) {

        boolean areChecksEnabled = DataManagerSession.areChecksEnabled();

        // Topological order, so blocks run after the blocks they depend on.
        final List<Block> orderedBlocks = WorkflowAnalysis.topologicalSort(projectBlocks, symbolTable);

        orderedBlocks.removeIf(((Object obj) -> !(names.contains(DependencyOrder.normalizeKey(((Block)obj).name)))));

        // Do not run filters.
        orderedBlocks.removeIf(BlockKind.FILTER.predicate);

        for (Block block : orderedBlocks) {

            final BlockDefinition definition = DefinitionRegistry.getDefinition(block);

            // A disabled block is skipped, and the loop goes on to the next.
            if (definition.isEnabled(block)) {
                final ProjectTask entry = tasks.get(block.name);
                // A LoadFailure from one block is swallowed, so later blocks still get their turn.
                try {
                    Errors.enforceNoStall();
                    entry.run();
                } catch (LoadFailure exception) {
                }
            }
            if (!areChecksEnabled) {
                break;
            }
        }
    }

    @Override
    public DataTable fetch(String sourceBlock, String action) throws LoadFailure {

        boolean areChecksEnabled = DataManagerSession.areChecksEnabled();
        // Only the action equal to the first lookup string reads filter blocks directly. Other
        // actions, and names matching no filter, fall through to the task lookup.
        if (ValueUtils.equalObjects(action, lookupStrings[0])) {
            for (int blockIndex = 0; blockIndex < filters.length; ++blockIndex) {
                final Block block = filters[blockIndex];
                // Names match ignoring case. blockIndex doubles as the field index passed to
                // readChunk.
                if (sourceBlock.equalsIgnoreCase(block.name)) {
                    try {
                        int level = 0;
                        // A zero-size read from the origin sizes the block. Its row count becomes
                        // a weight level, which stays 0 when nothing comes back, and the second
                        // read uses a grid verified for that level.
                        final DataTable fullBlock = macros.fields.readChunk(blockIndex, Position2.atOrigin(Grid.zero()));
                        if (fullBlock != null) {
                            level = macros.getOptions().weightOf(fullBlock.getRowCount());
                        }
                        final Grid limits = Grid.ofVerified(level);
                        return macros.fields.readChunk(blockIndex, Position2.atOrigin(limits));
                    } catch (Exception cause) {
                        ErrorReporter3.reportQuietly(cause);
                        throw new LoadFailure(cause);
                    }
                }
                if (!areChecksEnabled) {
                    break;
                }
            }
        }

        // A name with no task yields null here, and calling fetch on it throws a
        // NullPointerException.
        final ProjectTask parent = tasks.get(sourceBlock);
        return parent.fetch(action);
    }

    @Override
    public Block getBlock(String name) {
        return symbolTable.getBlock(name);
    }

    /**
     * The order matters. Task failures are checked first, then error responses, then messages are
     * shown, and only then are tables fetched. The first problem found aborts the call with
     * ContextException.
     */
    public List<TableSpec> collectResults() throws Exception {

        boolean areChecksDisabled = DataManagerSession.areChecksDisabled();
        for (ProjectTask entry : tasks.values()) {
            if (entry.failure != null) {
                throw new ContextException(entry.failure);
            }
            if (areChecksDisabled) {
                break;
            }
        }

        for (ProjectTask entry : tasks.values()) {
            if (entry.errorResponse != null) {
                final String blockName = entry.block.name;
                final String message = entry.errorResponse.message;
                // The message is the block name, then the second lookup string, then the error
                // text.
                throw new ContextException(blockName + lookupStrings[1] + message);
            }
            if (areChecksDisabled) {
                break;
            }
        }

        for (ProjectTask entry : tasks.values()) {
            if (!entry.messages.isEmpty()) {
                MessageDialogs.showAllMessages(entry.messages);
            }
            if (areChecksDisabled) {
                break;
            }
        }

        // One TableSpec per sorter block, in sorter order, captioned by index through
        // ProjectChecker.nameOf.
        final List<TableSpec> completedEntries = new ArrayList<>(sorters.length);
        for (int blockIndex = 0; blockIndex < sorters.length; ++blockIndex) {
            final String caption = com.quarelia.dm.ProjectChecker.nameOf(blockIndex);
            // The action key comes from the sorter's block type and options, so a sorter that is
            // also a filter may be read directly by fetch.
            final DataTable model = fetch(
                    sorters[blockIndex].name,
                    BlockTypes.forBlock(sorters[blockIndex]).keyFor(sorters[blockIndex].getOptions())
            );
            completedEntries.add(new TableSpec(
                    caption,
                    model,
                    macros.getOptions()
            ));
            if (areChecksDisabled) {
                break;
            }
        }

        return completedEntries;
    }

    /**
     * Field initializers run after super(ctx) and before the constructor body, so the graph is
     * ready when the body uses it.
     */
    private final BlockGraph symbolTable = new BlockGraph(workflow);

    private volatile Map<String, ProjectTask> tasks;

    private static final String[] lookupStrings;

    // Decodes the packed lookup strings.
    static {
        // Splits a packed string into chunks, the first being 13 characters long. Each character
        // is XORed with 19 and a mask that cycles through seven values, and the character
        // following a chunk gives the next chunk's length. At most two strings fit in decoded.
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkLength = 13;
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            final char[] cs = packed.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 113;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 51;
                        break;
                    case 5:
                        mask = 33;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                cs[j] ^= 19 ^ mask;
                j++;
            } while (j < cs.length);
            decoded[count++] = new String(cs).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        lookupStrings = decoded;
    }

}
