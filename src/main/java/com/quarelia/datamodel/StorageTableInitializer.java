/*
 * Creates missing storage for workflow blocks whose options are viewable storage options, and
 * refreshes blocks when the data store reports a sync. A lazily created single instance registers
 * one sync listener in its constructor. Each sync walks every registered project and refreshes
 * each block of a viewable type whose storage name equals the sync item's owner name.
 * initStorageTableInRegistryForStorageBlocks is called per workflow and creates storage only where
 * looking it up fails.
 */
package com.quarelia.datamodel;

import com.quarelia.Project;
import com.quarelia.ProcessingException3;
import com.quarelia.QueryException;
import com.quarelia.BlockType2;
import com.quarelia.ItemRegistry3;
import com.quarelia.SyncItem;
import com.quarelia.BlockStorage;
import com.quarelia.util.FormatSettings;
import com.quarelia.DisabledStorageTools;
import com.quarelia.DataStore;
import com.quarelia.Errors;
import lombok.SneakyThrows;

import java.util.List;
import java.util.stream.Collectors;

public class StorageTableInitializer {

    private static StorageTableInitializer instance = null;

    /**
     * Synchronized so that concurrent first calls create one instance and register the listener
     * only once.
     */
    public static synchronized StorageTableInitializer getInstance() {
        if (instance == null) {
            instance = new StorageTableInitializer();
        }
        return instance;
    }

    private StorageTableInitializer() {
        try {
            // When the data store cannot be obtained, the instance is still created and kept
            // without a listener, and later getInstance calls do not try to register again.
            Errors.current().getDataStore()
                    .addSyncListener(syncItem -> createStorageTables(syncItem));
        } catch (ProcessingException3 ex) {
            // Storage tools unavailable, no listener is registered
        }
    }

    private void createStorageTables(SyncItem syncItem) {
        ItemRegistry3.instance.getKeys().forEach(projectItemUid -> {
            Project project = ItemRegistry3.instance.findItem(projectItemUid);
            // Keys with no matching project are skipped.
            if (project == null) {
                return;
            }

            // Only blocks whose definition is a viewable type and whose storage name matches the
            // sync item's owner are collected; their options are cast to ViewableStorageOptions.
            List<Block> blocks = project.readModel(model -> model.workflow.blocks.stream()
                    .filter(block -> DefinitionRegistry.getDefinition(block) instanceof ViewableBlockType
                            && syncItem.getOwnerName().equals(((ViewableStorageOptions) block.getOptions()).storageName))
                    .collect(Collectors.toList()));

            for (Block block : blocks) {
                BlockRefresher.instance.refresh(projectItemUid, block);
            }
        });
    }

    public void initStorageTableInRegistryForStorageBlocks(Workflow workflow, String projectItemUid, FormatSettings context) {
        List<Block> blocks = workflow.blocks.stream()
                .filter(block -> block.getOptions() instanceof ViewableStorageOptions)
                .collect(Collectors.toList());

        blocks.forEach(block -> {
            // Each block's options are cast to ViewableStorageOptions, which the filter above has
            // already checked.
            initStorageTable((ViewableStorageOptions) block.getOptions(), projectItemUid, context);
        });
    }

    /**
     * SneakyThrows lets checked exceptions from the storage calls propagate without being
     * declared.
     */
    @SneakyThrows
    private void initStorageTable(ViewableStorageOptions viewableStorageOptions, String projectItemUid, FormatSettings context) {
        // Options with no storage name have nothing to look up or create.
        if (viewableStorageOptions.storageName == null) {
            return;
        }
        DataStore storageTools;
        try {
            storageTools = Errors.current().getDataStore();
        } catch (ProcessingException3 ex) {
            return;
        }
        if (storageTools instanceof DisabledStorageTools) {
            // Storage tools are disabled, nothing to create
            return;
        }
        BlockStorage blockStorage = Errors.blockStorage();
        boolean shoudCreateStorage = false;
        try {
            // getBlock serves as an existence check: only a QueryException leads to creating the
            // storage, and any other result leaves it as it is.
            blockStorage.getBlock(viewableStorageOptions.storageName, BlockType2.STORAGE_BLOCK, storageTools);
        } catch (QueryException e) {
            shoudCreateStorage = true;
        }
        if (shoudCreateStorage) {
            storageTools.createStorage(viewableStorageOptions.storageName, BlockType2.STORAGE_BLOCK, projectItemUid, context);
        }
    }

}
