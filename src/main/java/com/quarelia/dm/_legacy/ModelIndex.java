/*
 * Keeps its own stored blocks for a tree of workspace blocks and pushes cache session state into
 * them. registerModel walks from one block through child-model links and aggregate inputs. For
 * each value block, indexModel stores the block by name, files the name under its blueprint and
 * subscribes this index to that blueprint's session. accept and notifyModel push a session's
 * current state into the stored blocks filed under that blueprint. refreshAll detaches from the
 * sessions, then unregisterModel walks the same tree and copies each stored summary back onto the
 * workspace's blocks.
 */
package com.quarelia.dm._legacy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.CacheSupport;
import com.quarelia.util.Session2;
import com.quarelia.util.ImageListenerSource;

class ModelIndex implements ImageListenerSource<FingerprintRecord, BlockBlueprint> {

    /**
     * Maps each blueprint to the names of the blocks indexed under it; the names compare
     * case-insensitively, so "A" and "a" count once.
     */
    private Map<BlockBlueprint, Set<String>> modelNames = new HashMap<BlockBlueprint, Set<String>>();
    
    /**
     * Stored blocks keyed case-insensitively; a later block whose name differs only in case
     * replaces the earlier one.
     */
    private Map<String, BlockBase> blocksByName = new TreeMap<String, BlockBase>(String.CASE_INSENSITIVE_ORDER);
    
    /**
     * Recursive and synchronized; Java's reentrant locks let the nested calls go ahead on the same
     * thread. A missing block or blueprint throws the access exception.
     */
    synchronized void registerModel(DataModel workspace, String blockName) {
        boolean chained = ChainedProcessor.isActive();
        
        BlockBase block = workspace.findBlock(blockName);
        if (block == null) throw ModelErrors.newAccessException();
        
        BlockBlueprint tree = workspace.getBlueprint(block);
        if (tree == null) throw ModelErrors.newAccessException();
        
        // A child-model block is indexed itself, and the walk then continues in the child
        // workspace at its selected block.
        if (block instanceof ChildModelBlock) {
            indexModel(tree, block);
            ChildModelBlock modelBlock = (ChildModelBlock)block;
            registerModel(modelBlock.childModel, modelBlock.selectedBlock);
            return;
        }
        if (!(block instanceof ValueBase)) {
            // ignore
            return;
        }
        indexModel(tree, block);
        if (!(block instanceof AggregateBlock)) {
            return;
        }
        for (String name: block.inputBlockNames) {
            if (name == null) continue;
            registerModel(workspace, name);
            if (chained) break;
        }
    }
    
    /**
     * Stores what copyBlock returns rather than the workspace's block, then calls notifyModel
     * right away so the stored block gets the session's current state without waiting for the next
     * event.
     */
    private synchronized void indexModel(BlockBlueprint tree, BlockBase block) {
        Session2<FingerprintRecord, BlockBlueprint> session = 
            (Session2)CacheSupport.instance.getSession(tree);
        session.addSource(this);
        block = BeanUtils3.copyBlock(block);
        blocksByName.put(block.name, block);
        Set<String> names = modelNames.get(tree);
        if (names == null) {
            names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            modelNames.put(tree, names);
        }
        names.add(block.name);
        notifyModel(session);
    }

    @Override
    public void accept(Session2<FingerprintRecord, BlockBlueprint> session) {
        notifyModel(session);
    }
    
    /**
     * Returns quietly when the session has no current state or nothing is filed under its
     * blueprint; names with no stored block are skipped.
     */
    private synchronized void notifyModel(Session2<FingerprintRecord, BlockBlueprint> session) {
        boolean chained = ChainedProcessor.isActive();
        
        FingerprintRecord model = session.getCurrent();
        if (model == null) return;
        
        BlockBlueprint tree = session.getHashed();
        Set<String> names = modelNames.get(tree);
        if (names == null) return;
        
        for (String name: names) {
            BlockBase block = blocksByName.get(name);
            if (block == null) continue;
            block.updateDataSummary(model.getState());
            if (chained) break;
        }
    }
    
    void refreshAll(DataModel workspace, String blockName) throws InterruptedException {
        boolean chained = ChainedProcessor.isDisabled();
        Set<BlockBlueprint> trees;
        // The blueprints are copied under the lock so the waits below don't hold it, and session
        // callbacks that enter the synchronized notifyModel aren't blocked by this thread while it
        // waits.
        synchronized (this) {
            trees = new HashSet<BlockBlueprint>(modelNames.keySet());
        }
        for (BlockBlueprint tree: trees) {
            Session2<FingerprintRecord, BlockBlueprint> session = 
                (Session2)CacheSupport.instance.getSession(tree);
            // Waiting both before and after removeSource lets pending deliveries finish around the
            // detach.
            session.await();
            session.removeSource(this);
            session.await();
            if (!chained) break;
        }
        
        unregisterModel(workspace, blockName);
    }
    
    /**
     * Follows the same walk as registerModel but also requires workspace.canRemove for each block
     * visited, and it follows getConnectedInputs rather than inputBlockNames.
     */
    synchronized void unregisterModel(DataModel workspace, String blockName) {
        boolean chained = ChainedProcessor.isDisabled();

        BlockBase block = workspace.findBlock(blockName);
        if (block == null) throw ModelErrors.newAccessException();
        
        if (!workspace.canRemove(block)) throw ModelErrors.newAccessException();
        
        if (block instanceof ChildModelBlock) {
            refreshValue(block);
            ChildModelBlock modelBlock = (ChildModelBlock)block;
            unregisterModel(modelBlock.childModel, modelBlock.selectedBlock);
            return;
        }
        if (!(block instanceof ValueBase)) {
            // ignore
            return;
        }
        refreshValue(block);
        if (!(block instanceof AggregateBlock)) {
            return;
        }
        for (String name: block.getConnectedInputs()) {
            unregisterModel(workspace, name);
            if (!chained) break;
        }
    }

    /**
     * Throws IllegalStateException for a block that was never indexed under this name. Otherwise
     * the workspace block gets a copy of the stored summary, or null when there is none.
     */
    private synchronized void refreshValue(BlockBase modelBlock) {
        BlockBase block = blocksByName.get(modelBlock.name);
        if (block == null) throw new IllegalStateException();
        modelBlock.updateDataSummary(block.getDataSummary() == null ? null : block.getDataSummary().copy());
    }
    
}
