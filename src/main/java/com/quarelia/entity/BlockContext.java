package com.quarelia.entity;

import com.quarelia.ContextSupplier;
import com.quarelia.ParamsBuilder;
import com.quarelia.ProjectModel3;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockWrapper;

class BlockContext implements LoadedItem {

    final BlockWrapper model;
    final BlockDefinition context;
    final Block block;
    final ProjectModel3 workflow;

    BlockContext(
        BlockWrapper model,
        BlockDefinition context,
        Block block,
        ProjectModel3 workflow) {

        this.model = model;
        this.context = context;
        this.block = block;
        this.workflow = workflow;
    }

    @Override
    public BlockWrapper getModel() {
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

    @Override
    public BlockOptionsProcessor getProcessor() {
        return new BlockOptionsProcessor(this.context, this.workflow);
    }

    @Override
    public Block getBaseline() {
        return BlockLoader.findBlock(this.block.name, this.workflow);
    }
}
