/*
 * Concrete forest whose trees are SampledTreeModel instances sharing the forest's sampler, with
 * 200 trees unless a count is given.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.util.List;

public class ForestModel extends AbstractForest<SampledTreeModel> {
    private static final int DEFAULT_SIZE = 200;

    public ForestModel(List<FormattedColumn> features, FormattedColumn target, int itemCount, int maxDepth, int minLeaf, boolean addedFeature, FormatSettings context) {
        super(features, target, DEFAULT_SIZE, itemCount, maxDepth, minLeaf, addedFeature, context);
    }

    public ForestModel(TargetSampler config, int treeCount) {
        super(config, treeCount);
    }

    public ForestModel(TargetSampler config) {
        this(config, DEFAULT_SIZE);
    }

    @Override
    protected SampledTreeModel createTree(int id) {
        return new SampledTreeModel(config, id);
    }
}
