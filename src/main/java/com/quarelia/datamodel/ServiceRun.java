/*
 * Adds a generated mapping block fed by a target block's first input, runs the workflow graph
 * while constructing, and then serves that input's rows on request. create finds the target by the
 * context's name, throws when there is none and returns null when its first input is absent. The
 * constructor picks an unused block name, wires the new block to the input's producing block and
 * output key, and builds and runs a graph handle. fetch reads rows for a position from the
 * handle's queue and refuses once the failed flag is set.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.bean.BeanState;
import com.quarelia.util.ContextException;
import com.quarelia.util.RunFailedException;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * A runner that adds a generated block after the first input of a target block, runs it, and gives access to the
 * results of that input.
 */
public class ServiceRun extends AbstractParticipationFactory {

    private final GraphHandle runner;

    private final Block node;

    private final String outputKey;

    private boolean failed;

    private static final String[] strings;

    static {
        final String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int chunkLength = 17;
        int base = 116;
        boolean secondPart = false;
        int offset = -1;
        if (encoded.length() > 0) while (true) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (base ^ mask(index)));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < encoded.length()) {
                chunkLength = encoded.charAt(offset);
            } else if (!secondPart) {
                secondPart = true;
                encoded = "";
                chunkLength = 20;
                base = 120;
                offset = -1;
            } else {
                break;
            }
        }
        strings = decoded;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 88;
            case 1:
                return 73;
            case 2:
                return 91;
            case 3:
                return 44;
            case 4:
                return 86;
            case 5:
                return 60;
            default:
                return 125;
        }
    }

    public static ServiceRun create(final ExecutionContext2<ForEachOptions> context, final Settings2 settings, final Grid limit) throws ContextException {
        final ItemInfo us = context.getSecondaryLocal();
        final Workflow workflow = us.getProject().findWorkflow(p -> p.workflow);
        final BlockDependencyResolver resolver = new BlockDependencyResolver(workflow);
        final String blockName = context.getName();
        final Block target = resolver.getBlock(blockName);
        // The message is strings[0] followed by the missing name.
        if (target == null) {
            throw new IllegalStateException(strings[0] + blockName);
        }
        // Both checks matter: an empty input list and a null first entry each mean nothing to map,
        // and the constructor reads input 0 without checking it.
        if (target.inputs.size() >= 1 && target.inputs.get(0) != null) {
            final ServiceRun run = new ServiceRun(context, us, workflow, resolver, settings, target, limit);
            if (BeanState.current() == null) {
                BlockDependencyResolver.setStringTable(new String[5]);
            }
            return run;
        } else {
            // No connected first input
            return null;
        }
    }

    private ServiceRun(final ExecutionContext2<ForEachOptions> context, final ItemInfo us, final Workflow workflow, final BlockDependencyResolver base, final Settings2 settings, final Block target, final Grid limit) throws ContextException {
        super(context, base);
        final String[] markers = BlockDependencyResolver.getStringTable();
        failed = false;
        final Map<String, Set<String>> harvests = base.getParticipatingBlocks(Collections.singletonList(target.name));
        // node and outputKey name the block and output feeding input 0; the generated block reads
        // from them and fetch queries them.
        node = base.getInputBlock(target, 0);
        outputKey = base.getInputOutputName(target, 0);
        final BlockGraph sim = new BlockGraph(workflow);
        final String reservedName = strings[1];
        // Pick a block name not yet present in the graph
        String nodeName = strings[2];
        int i = 0;
        while (sim.hasBlock(nodeName)) {
            nodeName = strings[3] + i;
            i++;
            if (markers != null) {
                break;
            }
        }
        final Block map = new Block(DateMappingStep.INSTANCE.getTitle(), nodeName);
        map.inputs.add(new BlockInput(node.getName(), outputKey));
        // Added to both the workflow and sim, so the text index built from sim can target the new
        // block by name.
        workflow.blocks.add(map);
        sim.addBlock(map);
        final TextIndex session = TextIndex.create(sim, nodeName, us.getSortMode());
        new BlockDependencyResolver(workflow);
        this.runner = new GraphBuilder()
                .setSession(session)
                .setProject(context.getPrimaryCopy())
                .setSource(createSession(context, us, settings))
                .setResultsMapper(pr -> createBlockParticipationManagerMap(pr, harvests, map.getName(), node.getName(), outputKey))
                .setStrict(true)
                .setVerbose(false)
                .build();
        // A zero limit is replaced by Grid.DEFAULT; any other limit is passed through unchanged.
        final Grid effectiveLimit = !limit.isZero() ? limit : Grid.DEFAULT;
        // The graph is run from the constructor, so each successful create triggers a run.
        runner.run(effectiveLimit);
        failed = runner.getResults(node.getName()).containsKey(outputKey);
    }

    /**
     * Rows come from the queue keyed by the mapped node's name, the output key and the given
     * position.
     */
    public DataTable fetch(Position2 context) throws Exception {
        if (failed) {
            throw new RunFailedException(strings[4]);
        }
        final String name = node.getName();
        final DataTable rows;
        try {
            rows = runner.queue.run(name, outputKey, context);
        } catch (Throwable e) {
            onFetchError();
            throw e;
        }
        return rows;
    }

    /** A failed read leaves the run's results untrusted: the reads after it fail. */
    private void onFetchError() {
        failed = true;
    }

    @Override
    public void initialize() {
        runner.shutdown();
    }

}
