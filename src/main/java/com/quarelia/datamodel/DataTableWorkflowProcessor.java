/*
 * Finds workflow blocks whose options are data-table options backed by a dataset, then asks the
 * project's data table registry to fetch data for each one. process first resolves the project
 * from an unresolved-action exception; if the project cannot be found, it prints the stack trace
 * and stops. processWorkflow does the work and can also be called directly through the single
 * shared instance.
 */
package com.quarelia.datamodel;

import com.quarelia.Project;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.UnresolvedActionException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DataTableWorkflowProcessor {
    public static final DataTableWorkflowProcessor INSTANCE = new DataTableWorkflowProcessor();

    private DataTableWorkflowProcessor() {

    }

    public void process(UnresolvedActionException ex) {
        Project p;
        try {
            p = ex.getProject();
        } catch (final ProjectNotFoundException e) {
            e.printStackTrace();
            return;
        }
        processWorkflow(p);
    }

    public void processWorkflow(Project project) {

        // The matching blocks are copied into a list inside readModel, so the fetches below run
        // after readModel has returned.
        List<Block> dtBlocks = project.readModel(model -> {
            return model.workflow.blocks.stream()
                    .filter(b -> b.options instanceof DataTableBlockOptions)
                    .filter(b -> ((DataTableBlockOptions) b.options).dataTableOptions instanceof DatasetDataTableOptions)
                    .collect(Collectors.toCollection(ArrayList::new));
        });

        // Returning early skips the registry lookup when no block qualifies.
        if (dtBlocks.isEmpty()) return;

        DataTableRegistry registry = DataTableRegistry.getInstance(project);
        dtBlocks.forEach((b) -> {
            registry.fetchData(project, b, ((DataTableBlockOptions) b.options).dataTableOptions);
        });
    }
}
