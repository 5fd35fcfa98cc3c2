package com.quarelia.entity;

import static com.quarelia.entity.ActionCategory.FOLDER_ACTIONS;
import static com.quarelia.entity.ActionCategory.GENERIC;
import static com.quarelia.entity.ActionCategory.IOK_FILE_ACTIONS;
import static com.quarelia.entity.ActionCategory.IOX_FILE_ACTIONS;

import com.quarelia.ApplicationLauncher;
import com.quarelia.FeatureFlags;
import com.quarelia.bean.BeanType;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Publishes the action beans to {@link BeanHandlerRegistry}; only the first call does any work.
 */
@BeanType
public final class ActionRegistry {
    private static AtomicBoolean initialized = new AtomicBoolean();

    public static void init() {
        registerAll(false /* isTest */);
    }

    public static void registerAll(boolean isTest) {
        if (!initialized.compareAndSet(false, true)) {
            return;
        }

        BeanHandlerRegistry.publish(GENERIC, new UnsupportedSchedulerAction(), true);
        BeanHandlerRegistry.publish(GENERIC, new ChainActionBean(), true);
        BeanHandlerRegistry.publish(GENERIC, new SchedulerChainActionBean(), true);
        BeanHandlerRegistry.publish(GENERIC, new MultiProjectActionBean(), true);
        BeanHandlerRegistry.publish(GENERIC, new ProjectFileAction(), true);
        if (isTest || ApplicationLauncher.isIokSupported()) {
            BeanHandlerRegistry.publish(GENERIC, new SchedulerIokFileAction(), true);
        }
        registerGenericActions();
        registerIoxAndFolderActions();
        if (isTest || ApplicationLauncher.isIokSupported()) {
            registerIokFileActions();
        }
    }


    private static void registerGenericActions() {
        BeanHandlerRegistry.publish(GENERIC, new ResourceActionBean(), true);

        BeanHandlerRegistry.publish(GENERIC, new WaitForFileOptions(), true);
        BeanHandlerRegistry.publish(GENERIC, new DeleteActionBean(), true);
        BeanHandlerRegistry.publish(GENERIC, new GenericSchedulerAction(), true);

        BeanHandlerRegistry.publish(GENERIC, new SchedulerBatchUpgradeIokToIoxAction(), true);

        BeanHandlerRegistry.publish(GENERIC, new SendEmailActionBean(), true);
        BeanHandlerRegistry.publish(GENERIC, new MetadataActionSettings(), true);
        BeanHandlerRegistry.publish(GENERIC, new ClearDiskCacheActionBean(), true);
        BeanHandlerRegistry.publish(GENERIC, new ExecuteCommandActionConfig(), true);
        BeanHandlerRegistry.publish(GENERIC, new EditAppWideParamSubAction(), true);
        BeanHandlerRegistry.publish(GENERIC, new DiagnosticsActionOptions(), true);
        BeanHandlerRegistry.publish(GENERIC, new AutoSubmitBugReportAction(), true);
        BeanHandlerRegistry.publish(GENERIC, new TestSchedulerAction(), true);
        BeanHandlerRegistry.publish(GENERIC, new CloseAllProjectsSchedulerAction(), true);
    }

    private static void registerIoxAndFolderActions() {
        if (!FeatureFlags.isIoxEnabled()) {
            return;
        }
        BeanHandlerRegistry.publish(IOX_FILE_ACTIONS, new SchedulerExecuteBlocksAction(), false, true);
        BeanHandlerRegistry.publish(IOX_FILE_ACTIONS, new IoxFileActionBean(), false, false);
        BeanHandlerRegistry.publish(IOX_FILE_ACTIONS, new RefreshAllReportBlocksSubAction(), false, false);
        BeanHandlerRegistry.publish(IOX_FILE_ACTIONS, new IOXFileActionEditParamSettings(), false, true);
        BeanHandlerRegistry.publish(IOX_FILE_ACTIONS, new ConfigureBlockAction(), false, true);
        BeanHandlerRegistry.publish(IOX_FILE_ACTIONS, new CleanupDataSubAction(), false, false);
        BeanHandlerRegistry.publish(IOX_FILE_ACTIONS, new MakeQueryableSubAction(), false, false);
        BeanHandlerRegistry.publish(IOX_FILE_ACTIONS, new SchedulerReportToIorAction(), false, true);
        BeanHandlerRegistry.publish(IOX_FILE_ACTIONS, new WorkingCopyPublishOptions(), false, false);
        BeanHandlerRegistry.publish(IOX_FILE_ACTIONS, new WorkingCopyPullOrUpdateSubAction(), false, false);
        BeanHandlerRegistry.publish(IOX_FILE_ACTIONS, new WorkingCopyDetachActionBean(), false, false);
        BeanHandlerRegistry.publish(IOX_FILE_ACTIONS, new ResetAllReportStylesActionBean(), false, false);
        BeanHandlerRegistry.publish(FOLDER_ACTIONS, new SchedulerExecuteBlocksAction(), false, true);
        BeanHandlerRegistry.publish(FOLDER_ACTIONS, new IoxFileActionBean(), false, false);
        BeanHandlerRegistry.publish(FOLDER_ACTIONS, new RefreshAllReportBlocksSubAction(), false, false);
        BeanHandlerRegistry.publish(FOLDER_ACTIONS, new IOXFileActionEditParamSettings(), false, true);
        BeanHandlerRegistry.publish(FOLDER_ACTIONS, new ConfigureBlockAction(), false, true);
        BeanHandlerRegistry.publish(FOLDER_ACTIONS, new CleanupDataSubAction(), false, false);
        BeanHandlerRegistry.publish(FOLDER_ACTIONS, new MakeQueryableSubAction(), false, false);
        BeanHandlerRegistry.publish(FOLDER_ACTIONS, new WorkingCopyPublishOptions(), false, false);
        BeanHandlerRegistry.publish(FOLDER_ACTIONS, new WorkingCopyPullOrUpdateSubAction(), false, false);
        BeanHandlerRegistry.publish(FOLDER_ACTIONS, new WorkingCopyDetachActionBean(), false, false);
        BeanHandlerRegistry.publish(FOLDER_ACTIONS, new ResetAllReportStylesActionBean(), false, false);
    }

    private static void registerIokFileActions() {
        if (FeatureFlags.isIokEditingEnabled()) {
            BeanHandlerRegistry.publish(IOK_FILE_ACTIONS, new SaveIokSubAction(), false, true);
        }
        if (FeatureFlags.isIomEnabled()) {
            BeanHandlerRegistry.publish(IOK_FILE_ACTIONS, new SaveIomSubAction(), false, true);
        }
        if (FeatureFlags.isDataSourcesEnabled() && FeatureFlags.isRefreshFromSourceEnabled()) {
            BeanHandlerRegistry.publish(IOK_FILE_ACTIONS, new RefreshFromSourceAction(), false, true);
        }
        if (FeatureFlags.isSecureFilesEnabled() || FeatureFlags.isEncryptionEnabled()) {
            BeanHandlerRegistry.publish(IOK_FILE_ACTIONS, new SchedulerSecureFileAction(), false, true);
        }
        if (FeatureFlags.isIokEditingEnabled()) {
            BeanHandlerRegistry.publish(IOK_FILE_ACTIONS, new IokFileActionBean(), false, true);
            BeanHandlerRegistry.publish(IOK_FILE_ACTIONS, new RecalcFormulasAction(), false, true);
            BeanHandlerRegistry.publish(IOK_FILE_ACTIONS, new ConvertFormulasSubAction(), false, true);
            if (FeatureFlags.isCoverPageEnabled()) {
                BeanHandlerRegistry.publish(IOK_FILE_ACTIONS, new UpdateCoverPageSubAction(), false, true);
            }
        }
        if (FeatureFlags.isExpiryEnabled()) {
            BeanHandlerRegistry.publish(IOK_FILE_ACTIONS, new SetExpirySubAction(), false, true);
        }
        if (FeatureFlags.isIoxEnabled()) {
            BeanHandlerRegistry.publish(IOK_FILE_ACTIONS, new PublishDataManagerOutputBlocksSubAction(), false, true);
        }
    }
}
