/*
 * Builds the report-input metadata for one node's input dataset. It resolves the dataset
 * reference, creates a view from it and finds the producing block in the workflow. It then fills
 * in the query id, health watermark, converted-record info, two update flags and completion time.
 * Marker blocks get fixed values, and a dataset without output metadata gets only the default
 * watermark. At the end the query id and schema are kept only if both are set.
 */
package com.quarelia.entity;

import com.quarelia.ComponentFactory;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockMarker;
import com.quarelia.datamodel.DataSetRef;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.InputResolver;
import com.quarelia.datamodel.JobState;
import com.quarelia.datamodel.OutputMeta;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.Workflow;
import com.quarelia.ReportInputMetadata;
import com.quarelia.standardviews.OutcomeViewLoader;

/**
 * Fetches metadata for a dataset (schema, state, last updated time, etc) for a given block.
 */

public class DataStatusProvider extends ComponentFactory {

    @Override
    public ReportInputMetadata create(Workflow workflow, String ref, int nodeId) {
        // Read once before the loop; it only decides whether a marker block stops right after its
        // fixed values.
        int[] guard = FlowGuard.getGuard();
        // Find the dataset reference to the input node
        DataSetRef dataSetRef = InputResolver.getInput(workflow, ref, nodeId);
        // A missing reference is treated as an inconsistent workflow and fails instead of
        // returning an empty view.
        if (dataSetRef == null) throw new IllegalStateException();

        // Create view from data set
        ReportInputMetadata reportInput = dataSetRef.createView(nodeId);

        Block block = BlockGraph.findBlockIn(workflow, dataSetRef.name);
        if (block == null) throw new IllegalStateException();

        // Runs at most once: every path leaves by break or return, so the loop only gives the
        // marker case an early exit.
        while (true) {
            BlockDefinition bd = DefinitionRegistry.getDefinition(block);
            // Marker blocks report their own data guid and are never shown as updating
            if (bd instanceof BlockMarker && ((BlockMarker)bd).matchesBlock(block)) {
                reportInput.dataGuidForQuerying = dataSetRef.getId();
                reportInput.isDataBeingUpdated = false;
                reportInput.isDataBeingUpdatedInBackground = false;
                reportInput.executionCompleteTimestamp = null;
                // With a guard present the loop goes on, and the normal path below overwrites
                // these marker values.
                if (guard == null) break;
            }

            // Only query if there is data to query
            OutputMeta nodeDataSet = dataSetRef.getMeta();
            // Run-level metadata for the same guid, loaded from the block; it is used only for the
            // background update flag.
            OutputMeta nodeRunDir = DataSetRef.loadMeta(block, dataSetRef.guid, false);
            // Without output metadata there is nothing to query, so the view returns with the
            // default watermark and skips the final consistency check.
            if (nodeDataSet == null) {
                reportInput.healthWatermark = defaultWatermark;
                return reportInput;
            }

            // Show settings and health
            reportInput.dataGuidForQuerying = dataSetRef.getSampleName();
            reportInput.healthWatermark = OutcomeViewLoader.formatCompleteness(block, nodeDataSet, true);
            // Null when the block has no storage info or the map has no entry for this guid.
            reportInput.fullDataRecordsConverted = block.storageInfo != null ? block.storageInfo.outputFullDataRecordsConvertedMap.get(dataSetRef.guid) : null;

            // Is the block currently updating?
            reportInput.isDataBeingUpdated = isUpdateInProgress(workflow, block, nodeDataSet);
            // The same test against the run-level metadata, so a background run can show as
            // updating while the dataset's own metadata is already complete.
            reportInput.isDataBeingUpdatedInBackground = isUpdateInProgress(workflow, block, nodeRunDir);
            reportInput.executionCompleteTimestamp = nodeDataSet != null ? nodeDataSet.executionCompleteTimestamp : null;
            break;
        }

        // Keep only if succeeded
        if (reportInput.dataGuidForQuerying == null || reportInput.schema == null) {
            reportInput.dataGuidForQuerying = null;
            reportInput.schema = null;
        }

        return reportInput;
    }

    // Return true if we should monitor the execution progress of the current run
    private boolean isUpdateInProgress(Workflow workflow, Block nodeDefinition, OutputMeta runInfo) {
        // All conditions must hold: block metadata present and flagged as updating, run metadata
        // present and not complete, job metadata present and QUEUED or RUNNING. For example, a
        // RUNNING job whose run metadata reports executionComplete gives false.
        if (nodeDefinition.meta == null) return false;
        if (!nodeDefinition.meta.isBeingUpdated) return false;
        if (runInfo == null) return false;
        if (runInfo.executionComplete) return false;
        if (workflow.jobMeta == null) return false;
        if (workflow.jobMeta.state != JobState.QUEUED && workflow.jobMeta.state != JobState.RUNNING) return false;

        return true;
    }

    /**
     * Assigned once by the static initializer below; used when the dataset has no output metadata.
     */
    private static final String defaultWatermark;

    // Decodes the encoded watermark text
    static {
        // Each character is XORed with 101 combined with a key picked by its position modulo 7,
        // and the result is interned.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 119; break;
                case 1: key = 10; break;
                case 2: key = 25; break;
                case 3: key = 12; break;
                case 4: key = 41; break;
                case 5: key = 68; break;
                default: key = 55; break;
            }
            chars[i] = (char) (chars[i] ^ (101 ^ key));
        }
        defaultWatermark = new String(chars).intern();
    }
}
