package com.quarelia.datamodel;

import com.quarelia.Project;
import com.quarelia.queryapi.PairMatcher;
import com.quarelia.queryapi.QueryResolver;

public interface QueryFactory<OPTIONS extends BlockOptions> {
    QueryResolver createResolver(Project project, Block<OPTIONS> block);

    PairMatcher createMatcher(Block<OPTIONS> block);
}
