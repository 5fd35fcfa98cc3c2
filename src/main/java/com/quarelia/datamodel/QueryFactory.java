package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.Project;
import com.quarelia.queryapi.PairMatcher;
import com.quarelia.queryapi.QueryResolver;

public interface QueryFactory<OPTIONS extends BlockOptions> {
    QueryResolver createResolver(Project project, Block<OPTIONS> block);

    PairMatcher createMatcher(Block<OPTIONS> block);

    /**
     * The query result of the data set for the item: the model that the definition of the set's block makes of it,
     * as a view opens it (null where the block is gone or its definition makes no model).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static com.quarelia.queryapi.QueryResult createQuery(final DataSetRef ref, final ItemInfo ctx) throws ConfigException {
        final Block block = BlockGraph.findBlockIn(ctx.getProject().getWorkflow(), ref.name);
        if (block == null) {
            return null;
        }
        final BlockDefinition definition = DefinitionRegistry.definitionFor(block);
        if (!(definition instanceof WorkflowBlock)) {
            return null;
        }
        return ((WorkflowBlock) definition).createWorkflowModel(block, ref.guid, ctx);
    }
}
