package com.quarelia.entity;

import com.quarelia.ContextSupplier;
import com.quarelia.ParamsBuilder;
import com.quarelia.ProjectModel3;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockModel;

class BlockContext implements LoadedItem {

    final BlockModel model;
    final BlockDefinition context;
    final Block block;
    final ProjectModel3 workflow;

    BlockContext(
        BlockModel model,
        BlockDefinition context,
        Block block,
        ProjectModel3 workflow) {

        this.model = model;
        this.context = context;
        this.block = block;
        this.workflow = workflow;
    }

    @Override
    public BlockModel getModel() {
        return this.model;
    }

    @Override
    public BlockDefinition getContext() {
        return this.context;
    }

    @Override
    public Block getBlock() {
        return this.block;
    }

    @Override
    public ContextSupplier getContextSupplier() {
        return ParamsBuilder.resolveFor(this.workflow);
    }
}
