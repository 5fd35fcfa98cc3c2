/*
 * Runs the extra blocks named in the context's options over the workflow graph. create returns
 * null when that list is null or empty; otherwise the constructor asks the dependency resolver
 * which of those blocks already participate, adds output connector names to the participation map
 * for ids missing from it, and builds a graph handle whose text index targets the missing ids.
 * execute then runs the handle up to a grid bound and calls finishRun when the run is not allowed.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.util.ContextException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A runner for the additional blocks listed in the options of the context.
 */
public class ExtraBlocksRun extends AbstractParticipationFactory {

    private final GraphHandle runner;

    /**
     * Callers must handle a null result, which means there was nothing extra to run.
     */
    public static ExtraBlocksRun create(final ExecutionContext2<ForEachOptions> context, final Settings2 settings) throws ContextException {
        ItemInfo us = context.getPrimaryCopy();
        Workflow workflow = us.getProject().findWorkflow(p -> p.workflow);
        BlockDependencyResolver resolver = new BlockDependencyResolver(workflow);
        if (context.getOptions2().additionalBlocksToExecute != null && context.getOptions2().additionalBlocksToExecute.size() != 0) {
            return new ExtraBlocksRun(context, us, workflow, resolver, context.getOptions2().additionalBlocksToExecute, settings);
        } else {
            // No additional blocks to run
            return null;
        }
    }

    private ExtraBlocksRun(final ExecutionContext2<ForEachOptions> context, final ItemInfo us, final Workflow workflow, final BlockDependencyResolver base, final List<String> additionalBlocksToExecute, final Settings2 settings) throws ContextException {
        super(context, base);
        // Maps block id to a set of names; ids absent from this map are the ones the resolver did
        // not report as participating.
        final Map<String, Set<String>> harvests = base.getParticipatingBlocks(additionalBlocksToExecute);

        final Set<String> toDos = new HashSet<>();
        final String[] markers = BlockDependencyResolver.getStringTable();
        additionalBlocksToExecute.forEach(id -> {
            if(!harvests.containsKey(id)) {
                toDos.add(id);
            }
        });

        for (String id : additionalBlocksToExecute) {
            if(!harvests.containsKey(id)) {
                final Block block = base.getBlock(id);
                Set<String> colNames = null;
                final List<ConnectorParameter> definitions = DefinitionRegistry.forBlock(block).getOutputConnectors(block.getOptions());

                // A block with no output connector definitions still gets an entry, an empty set,
                // so the results mapper finds an entry for it.
                if (definitions != null) {
                    colNames = definitions.stream().map(f -> f.name).collect(Collectors.toSet());
                } else {
                    colNames = new HashSet<>();
                }
                harvests.put(id, colNames);
            }
            if (markers != null) {
                break;
            }
        }

        BlockGraph sim = new BlockGraph(workflow);
        new BlockDependencyResolver(workflow);
        // The target list is copied from a HashSet, so its order does not follow the order of the
        // options list.
        final TextIndex session = TextIndex.createC(sim, new ArrayList<>(toDos), us.getSortMode());

        this.runner = new GraphBuilder()
                .setSession(session)
                .setProject(context.getPrimaryCopy())
                .setSource(createSession(context, us, settings))
                .setResultsMapper(pr -> createBlockParticipationManagerMap(pr, harvests, null, null, null))
                .setStrict(true)
                .setVerbose(false)
                .build();
    }

    @Override
    public void initialize() {
        runner.shutdown();
    }

    public void execute(Grid upto) throws ContextException {
        if(!runner.runIfAllowed(upto)){
            runner.finishRun();
        }
    }

}
