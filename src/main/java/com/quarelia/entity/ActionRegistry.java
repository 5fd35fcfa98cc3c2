/*
 * Registers the scheduler action beans with TransformOp under the GENERIC, IOX_FILE_ACTIONS and
 * FOLDER_ACTIONS mappings, and under IOK_FILE_ACTIONS when IOK is supported or in test mode.
 * registerAll is the single entry point, and init calls it with test mode off. A static
 * AtomicBoolean lets only the first call, from any thread, do the work. Which beans get published
 * depends on ApplicationLauncher.isIokSupported and on several FeatureFlags checks read during
 * that first call, so flags changed later do not change what was registered.
 */
package com.quarelia.entity;

import static com.quarelia.entity.SchedulerMapping.FOLDER_ACTIONS;
import static com.quarelia.entity.SchedulerMapping.GENERIC;
import static com.quarelia.entity.SchedulerMapping.IOK_FILE_ACTIONS;
import static com.quarelia.entity.SchedulerMapping.IOX_FILE_ACTIONS;

import com.quarelia.ApplicationLauncher;
import com.quarelia.FeatureFlags;
import com.quarelia.bean.BeanType;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Publishes the action beans to {@link TransformOp}; only the first call does any work.
 */
@BeanType
public final class ActionRegistry {
    /**
     * Flipped from false to true by the first registerAll call and never reset, so registration
     * runs at most once per class load.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Production entry point, equivalent to registerAll(false), so the IOK beans depend on
     * ApplicationLauncher.isIokSupported.
     */
    public static void init() {
        registerAll(false /* isTest */);
    }

    /**
     * Passing true brings in the IOK-related beans whatever isIokSupported says, but
     * registerIokFileActions still applies its own feature flags.
     */
    public static void registerAll(boolean isTest) {
        // The flag is claimed before any publish runs. A concurrent second caller returns at once
        // without waiting, and if a publish throws, later calls still return without retrying.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }

        TransformOp.publish(GENERIC, new UnsupportedSchedulerAction(), true);
        TransformOp.publish(GENERIC, new ChainActionBean(), true);
        TransformOp.publish(GENERIC, new SchedulerChainActionBean(), true);
        TransformOp.publish(GENERIC, new MultiProjectActionBean(), true);
        TransformOp.publish(GENERIC, new ProjectFileAction(), true);
        // Under this condition alone, SchedulerIokFileAction goes into GENERIC; it is added to
        // IOK_FILE_ACTIONS as well only if IOK editing is also enabled.
        if (isTest || ApplicationLauncher.isIokSupported()) {
            TransformOp.publish(GENERIC, new SchedulerIokFileAction(), true);
        }
        // Generic actions are published unconditionally, while the IOX/folder and IOK helpers each
        // apply further flag checks inside.
        registerGenericActions();
        registerIoxAndFolderActions();
        if (isTest || ApplicationLauncher.isIokSupported()) {
            registerIokFileActions();
        }
    }


    private static void registerGenericActions() {
        TransformOp.publish(GENERIC, new ResourceActionBean(), true);

        TransformOp.publish(GENERIC, new WaitForFileOptions(), true);
        TransformOp.publish(GENERIC, new DeleteActionBean(), true);
        TransformOp.publish(GENERIC, new SchedulerActionBatchConvertIokToIod(), true);

        TransformOp.publish(GENERIC, new SchedulerBatchUpgradeIokToIoxAction(), true);

        TransformOp.publish(GENERIC, new SendEmailActionBean(), true);
        TransformOp.publish(GENERIC, new MetadataActionSettings(), true);
        TransformOp.publish(GENERIC, new ClearDiskCacheActionBean(), true);
        TransformOp.publish(GENERIC, new ExecuteCommandActionConfig(), true);
        TransformOp.publish(GENERIC, new EditAppWideParamSubAction(), true);
        TransformOp.publish(GENERIC, new DiagnosticsActionOptions(), true);
        TransformOp.publish(GENERIC, new AutoSubmitBugReportAction(), true);
        TransformOp.publish(GENERIC, new TestSchedulerAction(), true);
        TransformOp.publish(GENERIC, new CloseAllProjectsSchedulerAction(), true);
    }

    /**
     * Publishes nearly the same set to IOX_FILE_ACTIONS and FOLDER_ACTIONS, using fresh instances
     * for each group. The folder group gets 11 of the 12 IOX beans, all but
     * SchedulerReportToIorAction.
     */
    private static void registerIoxAndFolderActions() {
        // With IOX disabled, neither group gets any beans from here.
        if (!FeatureFlags.isIoxEnabled()) {
            return;
        }
        // In both groups, the last publish argument is true only for SchedulerExecuteBlocksAction,
        // IOXFileActionEditParamSettings, ConfigureBlockAction and, in the IOX group,
        // SchedulerReportToIorAction.
        TransformOp.publish(IOX_FILE_ACTIONS, new SchedulerExecuteBlocksAction(), false, true);
        TransformOp.publish(IOX_FILE_ACTIONS, new ProjectFileAction(), false, false);
        TransformOp.publish(IOX_FILE_ACTIONS, new RefreshAllReportBlocksSubAction(), false, false);
        TransformOp.publish(IOX_FILE_ACTIONS, new IOXFileActionEditParamSettings(), false, true);
        TransformOp.publish(IOX_FILE_ACTIONS, new ConfigureBlockAction(), false, true);
        TransformOp.publish(IOX_FILE_ACTIONS, new CleanupDataSubAction(), false, false);
        TransformOp.publish(IOX_FILE_ACTIONS, new MakeQueryableSubAction(), false, false);
        TransformOp.publish(IOX_FILE_ACTIONS, new SchedulerReportToIorAction(), false, true);
        TransformOp.publish(IOX_FILE_ACTIONS, new WorkingCopyPublishOptions(), false, false);
        TransformOp.publish(IOX_FILE_ACTIONS, new WorkingCopyPullOrUpdateSubAction(), false, false);
        TransformOp.publish(IOX_FILE_ACTIONS, new WorkingCopyDetachActionBean(), false, false);
        TransformOp.publish(IOX_FILE_ACTIONS, new ResetAllReportStylesActionBean(), false, false);
        TransformOp.publish(FOLDER_ACTIONS, new SchedulerExecuteBlocksAction(), false, true);
        TransformOp.publish(FOLDER_ACTIONS, new ProjectFileAction(), false, false);
        TransformOp.publish(FOLDER_ACTIONS, new RefreshAllReportBlocksSubAction(), false, false);
        TransformOp.publish(FOLDER_ACTIONS, new IOXFileActionEditParamSettings(), false, true);
        TransformOp.publish(FOLDER_ACTIONS, new ConfigureBlockAction(), false, true);
        TransformOp.publish(FOLDER_ACTIONS, new CleanupDataSubAction(), false, false);
        TransformOp.publish(FOLDER_ACTIONS, new MakeQueryableSubAction(), false, false);
        TransformOp.publish(FOLDER_ACTIONS, new WorkingCopyPublishOptions(), false, false);
        TransformOp.publish(FOLDER_ACTIONS, new WorkingCopyPullOrUpdateSubAction(), false, false);
        TransformOp.publish(FOLDER_ACTIONS, new WorkingCopyDetachActionBean(), false, false);
        TransformOp.publish(FOLDER_ACTIONS, new ResetAllReportStylesActionBean(), false, false);
    }

    /**
     * Each bean is gated by its own flag combination, so any subset of them, including none, can
     * end up in IOK_FILE_ACTIONS.
     */
    private static void registerIokFileActions() {
        if (FeatureFlags.isIokEditingEnabled()) {
            TransformOp.publish(IOK_FILE_ACTIONS, new SaveIokSubAction(), false, true);
        }
        if (FeatureFlags.isIomEnabled()) {
            TransformOp.publish(IOK_FILE_ACTIONS, new SaveIomSubAction(), false, true);
        }
        // Needs both the data-sources flag and the refresh-from-source flag.
        if (FeatureFlags.isDataSourcesEnabled() && FeatureFlags.isRefreshFromSourceEnabled()) {
            TransformOp.publish(IOK_FILE_ACTIONS, new RefreshFromSourceAction(), false, true);
        }
        // Either the secure-files flag or the encryption flag alone is enough.
        if (FeatureFlags.isSecureFilesEnabled() || FeatureFlags.isEncryptionEnabled()) {
            TransformOp.publish(IOK_FILE_ACTIONS, new SchedulerSecureFileAction(), false, true);
        }
        if (FeatureFlags.isIokEditingEnabled()) {
            TransformOp.publish(IOK_FILE_ACTIONS, new SchedulerIokFileAction(), false, true);
            TransformOp.publish(IOK_FILE_ACTIONS, new RecalcFormulasAction(), false, true);
            TransformOp.publish(IOK_FILE_ACTIONS, new ConvertFormulasSubAction(), false, true);
            // Nested inside the editing check, so the cover page bean needs both
            // isIokEditingEnabled and isCoverPageEnabled.
            if (FeatureFlags.isCoverPageEnabled()) {
                TransformOp.publish(IOK_FILE_ACTIONS, new UpdateCoverPageSubAction(), false, true);
            }
        }
        if (FeatureFlags.isExpiryEnabled()) {
            TransformOp.publish(IOK_FILE_ACTIONS, new SetExpirySubAction(), false, true);
        }
        // Gated on the IOX flag rather than an IOK one, even though it is placed in the IOK group.
        if (FeatureFlags.isIoxEnabled()) {
            TransformOp.publish(IOK_FILE_ACTIONS, new PublishDataManagerOutputBlocksSubAction(), false, true);
        }
    }
}
