/*
 * Walks nested workflows depth-first, carrying the set of resources already seen on the current
 * path, and throws ContextException when a resource comes back. Each level loads its resource from
 * the macro options and reads the workflow from the project. It orders the blocks with
 * DependencyOrder and recurses into each block that MacroChecks reports as a macro. The error text
 * is built from a three-entry table filled in the static initializer.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.BlockValidator;
import com.quarelia.ProjectModel3;
import com.quarelia.BlockEntry;
import com.quarelia.util.ContextException;

import java.util.HashSet;
import java.util.Set;

/**
 * Ensures that no Workflow recursively calls itself.
 */
class WorkflowCycleGuard {

    /**
     * Three text fragments that checkCycle joins around workflow names into its error message.
     */
    private static final String[] messages;

    // Decodes the message table
    static {
        // Builds the table from the encoded text in chunks. Each chunk's length is read from the
        // char that follows the previous chunk. Each char is XORed with the seed and with a key
        // picked by its position modulo 7, and the interned result is stored in order.
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u001d';
        int offset = -1;
        if (encoded.length() == 0) messages = decoded; else decode: while (true) {
            offset++;
            char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
            int chunkSize = chunk.length;
            int position = 0;
            int remaining = chunkSize;
            char[] chars = chunk;
            int seed = 52;
            int mode;
            if (chunkSize <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    int currentSeed = seed;
                    char[] target = chars;
                    int targetIndex = position;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int mixSeed = currentSeed;
                        char original = target[targetIndex];
                        int key;
                        switch (position % 7) {
                            case 0:
                                key = 48;
                                break;
                            case 1:
                                key = 49;
                                break;
                            case 2:
                                key = 14;
                                break;
                            case 3:
                                key = 28;
                                break;
                            case 4:
                                key = 44;
                                break;
                            case 5:
                                key = 2;
                                break;
                            default:
                                key = 100;
                                break;
                        }
                        // Keys repeat every seven positions, because the switch uses the position
                        // modulo 7.
                        out[outIndex] = (char) (original ^ (mixSeed ^ key));
                        position++;
                        if (seed != 0) {
                            break;
                        }
                        currentSeed = seed;
                        target = chars;
                        targetIndex = seed;
                    }
                    mode = 1;
                    continue;
                }
                int limit = remaining;
                char[] charsCopy = chars;
                int seedCopy = seed;
                remaining = limit;
                if (limit <= position) {
                    String value = new String(chars).intern();
                    int remainingCopy = remaining;
                    decoded[count++] = value;
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    messages = decoded;
                    break decode;
                }
                mode = 0;
            }
        }
    }

    public static void validate(BlockEntry workflowResource, AbstractMacroOptions options, String nameFromParentWorkflow) throws ContextException {
    }

    private static void checkCycle(Set<BlockEntry> previousResources, BlockEntry workflowResource, AbstractMacroOptions workflowOptions, String nameFromParentWorkflow) throws ContextException {
        // When DataManagerSession reports checks disabled, the loop below stops after the first
        // ordered block.
        boolean shouldCacheChecks = DataManagerSession.areChecksDisabled();

        // Check for a cycle
        Set<BlockEntry> newPreviousResources = new HashSet<>(previousResources);
        if (!newPreviousResources.add(workflowResource)) {
            String workflowName = workflowOptions.getMacroName();
            // The message joins entry 1, the name given by the parent workflow, entry 0, the macro
            // name from the options, and entry 2.
            throw new ContextException(messages[1] + nameFromParentWorkflow + messages[0] + workflowName + messages[2]);
        }

        // Load and check each sub-workflow Block in the Workflow
        BlockEntry resource = BlockValidator.loadResource(workflowOptions);
        Workflow workflow = BlockValidator.openProject(resource).read((ProjectModel3 entry) -> entry.workflow);
        DependencyOrder g = new DependencyOrder(workflow);
        // Blocks are visited in the order BlockValidator.resolveNodes returns them for the graph.
        for (String key : BlockValidator.resolveNodes(g)) {
            Block block = g.getBlock(key);
            if (MacroChecks.isMacro(block)) {
                Block gn = block;
                // Recurses with the block's own options and name, passing the resource loaded at
                // this level and the extended path set.
                checkCycle(newPreviousResources, resource, (AbstractMacroOptions) gn.getOptions(), gn.name);
            }
            if (shouldCacheChecks) break;
        }
    }
}
