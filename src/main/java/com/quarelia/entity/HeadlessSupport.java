/*
 * Links the data-table refs of each block page in a project to the inputs of that block in the
 * project's workflow. For each page whose refs need it, the workflow block is resolved and a
 * snapshot of the refs is taken. Refs naming a block by legacy name are then bound to a matching
 * workflow input or to a newly added block input, and refs still unbound get an empty input slot.
 * Finally a visitor copies the linked values onto any other ref in the page that equals a
 * snapshot. The snapshot must come before linking, since linking changes the refs in place.
 */
package com.quarelia.entity;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.IndexedRef;
import com.quarelia.datamodel.BlockInput;
import com.quarelia.datamodel.InputResolver;
import com.quarelia.datamodel.Workflow;
import com.quarelia.datamodel.WorkflowInputs;
import com.quarelia.TableData;
import com.quarelia.DataTableRef;
import com.quarelia.Output2;
import com.quarelia.InputDerivedNode;
import com.quarelia.ProjectModel3;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.util.ErrorReporter2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class HeadlessSupport {

    private static final String[] strings = new String[6];

    static {
        // The two unpack runs write consecutive slots, the second starting at the count returned
        // by the first.
        int count = unpack("", 2, 75, strings, 0);
        unpack("", 13, 120, strings, count);
    }

    // Strings are stored as length-prefixed chunks, each character masked by its position.
    private static int unpack(String packed, int chunkLength, int mask, String[] target, int count) {
        int[] key = {30, 121, 55, 65, 15, 73, 51};
        int pos = 0;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (mask ^ key[i % 7]));
                i++;
            } while (i < chars.length);
            target[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * Needs project.workflow; when it is null an error is reported and no page is changed.
     */
    static void linkWorkflowInputs(ProjectModel3 project) {

        final Workflow wf = project.workflow;
        if (wf == null) {
            ErrorReporter2.report((Object) strings[2]);
            return;
        }

        // Block names are collected into a list first, so linking walks a fixed set of names; each
        // page is fetched with requirePage and linked on its own.
        project.getBlockNames().collect(Collectors.toList()).forEach(blockName -> {
            final Output2 table = project.requirePage(blockName);
            linkTable(wf, blockName, table);
        });
    }

    private static void linkTable(Workflow wf, String blockName, Output2 table) {
        // Pages whose refs all pass isUnlinked are left alone, so the block is not even resolved
        // for them.
        if (!hasChanges(table)) return;

        Block block = InputResolver.resolveBlock(wf, blockName);
        // Snapshot before linking: keys are copies holding pre-link values, values are the live
        // refs that the next two steps change.
        final Map<DataTableRef, DataTableRef> unlinkedRefsByAnalysisRef = copyRefMap(table);
        linkTableInputs(wf, blockName, table, block);
        addUnboundInputs(table, block);
        remapTableRefs(table, block, unlinkedRefsByAnalysisRef);
    }

    private static void linkTableInputs(Workflow wf, String blockName, Output2 table, Block<?> block) {

        for (final TableData dt : table.tables) {
            final DataTableRef ref = dt.ref;

            // for unlinked refs, find analysisInputIndex
            if (ref._tableId == null && ref._originalInputIndex == null) {

                // Only refs with neither a table id nor an input index and with a legacy block
                // name are bound here; the others keep their values, apart from the legacy fields
                // cleared below.
                if (ref._LEGACY_blockName != null) {

                    // for unlinked workflow refs
                    Block originalBlock = BlockGraph.findBlockIn(wf, ref._LEGACY_blockName);
                    String outputName = null;

                    if (originalBlock != null) {
                        outputName = ref._LEGACY_blockOutputName;
                        // A ref without a legacy output name falls back to a fixed output name
                        // from the string table.
                        if (outputName == null) outputName = strings[4];

                        // validate the referenced definition
                        if (DefinitionRegistry.forBlock(originalBlock).lookup(originalBlock.getOptions(), outputName) == null) {
                            // If the block's definition has no such output, both are dropped and
                            // the ref stays unbound, to be handled by addUnboundInputs.
                            originalBlock = null;
                            outputName = null;
                        }
                    }

                    // see if the block is defined in this workflow
                    final List<IndexedRef> analysisInputs = WorkflowInputs.findInputs(wf, blockName);
                    // A match needs both the source block name and the source guid to equal the
                    // legacy block and output names; the first match wins.
                    if (originalBlock != null) {
                        final String analysisInputBlockName = originalBlock.name;
                        final String analysisInputOutputName = outputName;
                        final IndexedRef analysisInput = analysisInputs.stream()
                                .filter(ref2 -> analysisInputBlockName.equals(ref2.source.name) && analysisInputOutputName.equals(ref2.source.guid))
                                .findFirst().orElse(null);

                        if (analysisInput != null) {
                            // found in analysis inputs - link to it
                            ref._originalInputIndex = analysisInput.index;

                        } else {
                            // copy across one of the original project inputs
                            block.inputs.add(new BlockInput(analysisInputBlockName, outputName));
                            // The new input is appended, so its index is size minus one: a block
                            // with 2 inputs gets index 2.
                            ref._originalInputIndex = block.inputs.size() - 1;
                        }
                    }
                }
            }
            // Legacy names are cleared on every ref in the page, bound or not, so no ref keeps
            // them after linking.
            ref._LEGACY_blockName = null;
            ref._LEGACY_blockOutputName = null;

            if (dt.source == null) {
                // A missing source is derived from the ref's input index, or from input 0 when the
                // ref is still unbound at this point.
                dt.source = (ref._originalInputIndex != null)
                        ? new InputDerivedNode(ref._originalInputIndex)
                        : new InputDerivedNode(0);
            }
        }
    }

    /**
     * Runs after linkTableInputs, so it only sees refs that linking left without table id and
     * input index. Each gets its own null slot at the end of the block's inputs: with 3 inputs,
     * the first such ref gets index 3 and the next gets 4.
     */
    private static void addUnboundInputs(Output2 table, Block<?> block) {

        for (final TableData dt : table.tables) {
            final DataTableRef ref = dt.ref;

            if (ref._tableId == null && ref._originalInputIndex == null) {

                // reserve a new input slot at the end of the input list
                block.inputs.add(null);
                ref._originalInputIndex = block.inputs.size() - 1;
            }
        }
    }

    private static void remapTableRefs(Output2 table, Block<?> block, Map<DataTableRef, DataTableRef> unlinkedRefsByAnalysisRef) {

        // One-element array holding the block's input count after both linking steps, handed to
        // the visitor.
        int[] tags = new int[]{block.inputs.size()};

        // renumber input table refs
        BeanVisitor.visit(table, new RemapVisitor(unlinkedRefsByAnalysisRef, tags));
    }

    private static final boolean verbose = false;

    /**
     * True only when exactly one of input index and table id is set and both legacy names are
     * null: a ref with index 2, no table id and no legacy names passes, while one with both or
     * neither set fails.
     */
    private static boolean isUnlinked(DataTableRef tableRef) {
        if (tableRef._originalInputIndex == null && tableRef._tableId == null) {
            return false;
        }
        if (tableRef._originalInputIndex != null && tableRef._tableId != null) {
            return false;
        }
        return tableRef._LEGACY_blockName == null
                && tableRef._LEGACY_blockOutputName == null;
    }

    private static Map<DataTableRef, DataTableRef> copyRefMap(Output2 table) {
        // Insertion order follows the page's table order; if two refs copy to equal keys, the
        // later put replaces the earlier entry's value.
        final Map<DataTableRef, DataTableRef> unlinkedRefsByAnalysisRef = new LinkedHashMap<>();
        for (final TableData dt : table.tables) {
            final DataTableRef ref = dt.ref;
            unlinkedRefsByAnalysisRef.put((DataTableRef) ref.copy(), ref);
        }
        return unlinkedRefsByAnalysisRef;
    }

    private static boolean hasChanges(Output2 table) {
        // A one-element array lets the visitor set the result from inside its callback.
        boolean[] flag = new boolean[1];
        BeanVisitor.visit(table, new TableFlagVisitor(flag));
        return flag[0];
    }

    private static void dumpRefMap(String x, Map<DataTableRef, DataTableRef> unlinkedRefsByAnalysisRef) {
        logHeader(x);
        unlinkedRefsByAnalysisRef.entrySet().forEach(r -> System.err.println(strings[3] + r.getKey() + strings[1] + r.getValue()));
    }

    private static void dumpTables(String x, Output2 table) {
        logHeader(x);
        for (final TableData dt : table.tables) {
            final DataTableRef ref = dt.ref;
            System.err.println(strings[0] + ref);
        }
    }

    private static void dumpInputs(String x, Block<?> block) {
        logHeader(x);
        for (int i = 0; i < block.inputs.size(); i += 1) {
            System.err.println(strings[0] + i + strings[5] + block.inputs.get(i));
        }
    }

    private static void logHeader(String x) {
        System.err.println("\n" + x + "");
    }

    /** Finds whether a table has refs to link: a ref that is not settled yet (see {@link #isUnlinked}) sets the flag. */
    private static final class TableFlagVisitor extends BeanVisitor<com.quarelia.bean.PropertyPath> {
        private final boolean[] flag;

        TableFlagVisitor(boolean[] flag) {
            this.flag = flag;
        }

        @Override
        public boolean visit(com.quarelia.bean.Bean node, com.quarelia.bean.PropertyPath path) {
            // Any ref anywhere in the page's bean tree that fails isUnlinked marks the page for
            // linking.
            if (node instanceof DataTableRef && !isUnlinked((DataTableRef) node)) {
                flag[0] = true;
            }
            return true;
        }
    }

    /**
     * Renumbers the refs of a table after its tables were linked: a ref that still equals a table ref as it was before
     * the linking takes that table ref's new index or id. The tags hold the count of the block's inputs after the linking.
     */
    private static final class RemapVisitor extends BeanVisitor<com.quarelia.bean.PropertyPath> {
        private final Map<DataTableRef, DataTableRef> unlinkedRefsByAnalysisRef;
        private final int[] tags;

        RemapVisitor(Map<DataTableRef, DataTableRef> unlinkedRefsByAnalysisRef, int[] tags) {
            this.unlinkedRefsByAnalysisRef = unlinkedRefsByAnalysisRef;
            this.tags = tags;
        }

        @Override
        public boolean visit(com.quarelia.bean.Bean node, com.quarelia.bean.PropertyPath path) {
            if (node instanceof DataTableRef) {
                final DataTableRef ref = (DataTableRef) node;
                // Lookup goes through the map's key equality, so a ref matches when it equals a
                // pre-link copy, not only when it is the same object.
                final DataTableRef linked = unlinkedRefsByAnalysisRef.get(ref);
                // The live ref stored as the value is skipped, since it already holds the linked
                // values.
                if (linked != null && linked != ref) {
                    ref._originalInputIndex = linked._originalInputIndex;
                    ref._tableId = linked._tableId;
                    ref._LEGACY_blockName = linked._LEGACY_blockName;
                    ref._LEGACY_blockOutputName = linked._LEGACY_blockOutputName;
                }
            }
            return true;
        }
    }

}
