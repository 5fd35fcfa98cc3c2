/*
 * Validates a project's workflow before it runs and checks single beans, block options and files
 * against a ResultMatcher. validateWorkflow runs three checks, each of which reads the model
 * through project.callWithModel and throws BlockExecutionException on failure, so a later check
 * runs only if the earlier ones pass. The access check also writes the error text into each
 * offending block's meta through runWithModel before throwing. Every message is assembled from the
 * STRINGS table that the static initializer fills.
 */
package com.quarelia.datamodel;

import com.quarelia.AccessContext;
import com.quarelia.Project;
import com.quarelia.ResultMatcher;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.util.AccessContexts;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

public class WorkflowValidator {
    /**
     * Message table filled once by the static initializer and indexed by fixed positions in the
     * error builders below.
     */
    private static final String[] STRINGS;

    // Decodes the message table: two encoded blocks of length-prefixed chunks, each with its own key.
    static {
        String[] decoded = new String[16];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Only the first chunk's length comes from this literal; each later length is read from
        // the character that follows the previous chunk.
        int chunkLength = '{';
        int index = -1;
        int key = 74;
        boolean lastPart = false;
        if (data.length() > 0) while (true) {
            // The pre-increment skips the length character, so the substring starts at the first
            // character of the chunk.
            index++;
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 33;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                // Each character is XORed with key ^ mask, where the mask cycles through seven
                // values by position within the chunk.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            index += chunkLength;
            if (index < dataLength) {
                chunkLength = data.charAt(index);
                continue;
            }
            // When the first block is used up, the state is reset to the second block with its own
            // key and first length; the loop ends after that second block.
            if (lastPart) {
                break;
            }
            lastPart = true;
            data = "";
            dataLength = data.length();
            chunkLength = '6';
            index = -1;
            key = 6;
        }
        STRINGS = decoded;
    }

    /**
     * Definitions are checked first, so a block whose definition can't be found fails here before
     * its resource access or the block count is examined.
     */
    public static void validateWorkflow(Project project) throws BlockExecutionException {
        checkBlockDefinitions(project);
        checkBlockAccess(project);
        checkMaxBlocks(project);
    }

    private static void checkBlockDefinitions(Project project) throws BlockExecutionException {
        AccessContext acc = AccessContexts.current();
        Set<String> invalidBlocks = project.callWithModel(m -> {
            // Case-insensitive ordering means names such as "Load" and "load" produce one entry,
            // and the joined list comes out sorted.
            Set<String> blocks = new TreeSet(String.CASE_INSENSITIVE_ORDER);

            for (Block block : m.workflow.blocks) {
                if (!isBlockDefinitionValid(block, acc)) {
                    blocks.add(block.name);
                }
            }

            return blocks;
        });

        if (!invalidBlocks.isEmpty()) {
            String blocksValue = invalidBlocks.stream().collect(Collectors.joining(STRINGS[4]));
            String message = STRINGS[9] + blocksValue + STRINGS[0];
            throw new BlockExecutionException(message);
        }
    }

    private static boolean isBlockDefinitionValid(Block block, AccessContext acc) {
        // A missing factory is reported and counts as invalid; otherwise the factory decides
        // availability for the current access context.
        BlockDefinition<?> factory = DefinitionRegistry.findFactory(block.definitionName);
        if (factory == null) {
            ErrorReporter2.report((Object) STRINGS[3]);
            return false;
        }

        return factory.isAvailable(acc);
    }

    private static void checkMaxBlocks(Project project) throws BlockExecutionException {
        AccessContext acc = AccessContexts.current();
        // A negative limit disables this check.
        if (acc.maxWorkflowBlocks < 0) {
            return;
        }

        int numBlocks = project.callWithModel(m -> {
            return m.workflow.blocks.size();
        });
        // With a limit of 5, six blocks throw and five pass.
        if (numBlocks > acc.maxWorkflowBlocks) {
            String message = Messages.format(STRINGS[5], new Object[]{acc.maxWorkflowBlocks});
            message = STRINGS[2] + message + " " + AccessContexts.getLimitNotice();
            throw new BlockExecutionException(message);
        }
    }

    private static void checkBlockAccess(Project project) throws BlockExecutionException {
        // The offending names are collected in a read-only pass; the model is modified only
        // afterwards, in runWithModel.
        Set<String> invalidBlocks = project.callWithModel(m -> {
            Set<String> blocks = new TreeSet(String.CASE_INSENSITIVE_ORDER);

            Iterator iterator = m.workflow.blocks.iterator();

            while(iterator.hasNext()) {
                Block block = (Block)iterator.next();
                if (hasDeniedOptions(project.getResultMatcher(), block)) {
                    blocks.add(block.name);
                }
            }

            return blocks;
        });
        if (!invalidBlocks.isEmpty()) {
            String blockValue = invalidBlocks.stream().collect(Collectors.joining(STRINGS[7]));
            String errorMessage = STRINGS[10] + blockValue + STRINGS[11];
            project.runWithModel((m) -> {
                Iterator iterator = m.workflow.blocks.iterator();

                while(iterator.hasNext()) {
                    Block block = (Block)iterator.next();
                    // contains uses the case-insensitive ordering, so every block whose name
                    // matches a collected name in any case gets the error.
                    if (invalidBlocks.contains(block.name)) {
                        // Blocks without meta get a new BlockMeta so that the error can be
                        // attached.
                        if (block.meta == null) {
                            block.meta = new BlockMeta();
                        }

                        block.meta.configurationError = errorMessage;
                    }
                }

            });
            throw new BlockExecutionException(errorMessage);
        }
    }

    /**
     * Null options count as not denied; otherwise every field of the options bean is visited for
     * resources.
     */
    private static boolean hasDeniedOptions(ResultMatcher access, Block block) {
        if (block.options != null && hasDeniedBeanFields(access, block.options)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null options return false. The callback returns false at the first local resource the
     * matcher rejects and true otherwise, and the AtomicBoolean carries that result out of the
     * lambda. Null and non-local values pass.
     */
    static <T extends CustomOptions> boolean hasDeniedReferences(ResultMatcher resultAccess, CustomOptions customOptions) {
        if (customOptions == null) {
            return false;
        } else {
            AtomicBoolean denied = new AtomicBoolean(false);
            customOptions.forEachNonEmpty((fileMeta, resourceOption) -> {
                Resource fileRef = resourceOption.getCurrentValue();
                if (fileRef != null && fileRef.isLocal() && !resultAccess.matches(fileRef)) {
                    denied.set(true);
                    return false;
                } else {
                    return true;
                }
            });
            return denied.get();
        }
    }

    private static <T extends Bean> boolean hasDeniedBeanFields(ResultMatcher resultAccess, T bean) {
        // The visitor receives the flag and sets it; the flag's final value is the result.
        AtomicBoolean denied = new AtomicBoolean(false);
        BeanVisitor.visit(bean, new ResourceAccessVisitor(resultAccess, denied));
        return denied.get();
    }

    /**
     * Null and non-local resources are allowed without matching; local ones are resolved through
     * resolveLinks before matching.
     */
    static boolean isResourceAllowed(ResultMatcher access, Resource resource) throws IOException, ResourceException {
        if (resource != null && resource.isLocal()) {
            Resource resolvedFile = ResourceFileUtils.resolveLinks(resource, 10);
            return access.matches(resolvedFile);
        } else {
            return true;
        }
    }

    public static void checkBean(ResultMatcher access, Bean bean) throws BlockExecutionException {
        if (hasDeniedBeanFields(access, bean)) {
            throw new BlockExecutionException(beanError(bean));
        }
    }

    /**
     * Returns the flag that BlockOptionsAccessVisitor sets while visiting customOptions, comparing
     * against origBlock; with null options it returns false.
     */
    public static boolean isBlockAllowed(ResultMatcher access, Block origBlock, BlockOptions customOptions) {
        AtomicBoolean invalid = new AtomicBoolean(false);
        if (customOptions != null) {
            BeanVisitor.visit(customOptions, new BlockOptionsAccessVisitor(access, origBlock, invalid));
        }

        return invalid.get();
    }

    static String blockError(Block block) {
        return STRINGS[12] + block.name + STRINGS[6];
    }

    private static String beanError(Bean bean) {
        return STRINGS[13];
    }

    /**
     * Null and non-local references return without any check.
     */
    public static void checkFileAccess(ResultMatcher resultAccess, Resource ref) throws BlockExecutionException {
        if (ref != null && ref.isLocal()) {
            boolean allowed;
            try {
                // Resolve symbolic links and check access against their final target.
                if (Files.isSymbolicLink(ref.toPath())) {
                    Resource ref2 = ResourceFileUtils.resolveLinks(ref, 10);
                    // Reassigning ref makes both the match and the error messages use the resolved
                    // target rather than the link.
                    ref = ref2;
                }

                allowed = resultAccess.matches(ref);
                if (!allowed) {
                    throw new BlockExecutionException(STRINGS[8] + ref.getDisplayName() + STRINGS[14]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new BlockExecutionException(STRINGS[1] + ref.getDisplayName() + STRINGS[15]);
            }
        }
    }
}
