/*
 * Contract for turning one execution result into a block view inside a named tab. Implementations
 * supply the title, schema, layout, label, key and tab name, and fill the chart options in
 * configure. addTab wraps the result in a ChartSession and passes it to addTabTo. That method
 * checks the tab name, builds the label from the block's outputs and runs configure. It then finds
 * or creates the tab and adds the chart's query view with the filter from createTab.
 */
package com.quarelia.datamodel;

import com.quarelia.ViewOptions2;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.OperationException;
import com.quarelia.util.ValueUtils;

import java.util.List;

/**
 * Adds query results as block view tabs.
 */
public interface Validator<PAYLOAD extends TaskMarker> {
    String getTitle();

    com.quarelia.pub.Catalog2 getSchema();

    com.quarelia.pub.ChartKind getLayout();

    String getLabel();

    String getKey();

    String getTabName();

    default Filter2 createTab(List<SchemaField> fields, ViewOptions2 options) { return null; };

    void configure(ExecutionResultHolder output, List<SchemaField> fields, ViewOptions2 options, PAYLOAD payload)
            throws OperationException;

    /**
     * Finds the first field matching the given type and name; a null criterion matches any field.
     */
    default SchemaField findByTypeAndName(List<SchemaField> fields, FieldType2 type, String name) {
        if (fields == null) return null;
        // A null list returns null before this check. A match must pass each non-null criterion,
        // names compare ignoring case, and the first match in list order wins.
        if (type == null && name == null) throw new IllegalArgumentException();
        return fields.stream()
                .filter(field -> (type == null || field.type == type) && (name == null || ValueUtils.equalIgnoreCase(field.name, name)))
                .findFirst().orElse(null);
    }

    default SchemaField getByTypeAndName(List<SchemaField> fields, FieldType2 type, String name) throws OperationException {
        // A null list and a missing match both become OperationException, while two null criteria
        // still throw IllegalArgumentException from findByTypeAndName.
        if (fields == null) throw new OperationException();
        SchemaField result = findByTypeAndName(fields, type, name);

        if (result == null) throw new OperationException();
        return result;
    }

    default String describe(List<SchemaField> fields) {
        return null;
    }

    default void addTab(ExecutionResultHolder result, ViewConfigContainer blocks, BlockDefinition block, PAYLOAD payload) {
        ChartSession chart = new ChartSession(result.label, result.outputName, getSchema(), getLayout(), result.fields, getLabel(), getKey());

        addTabTo(chart, result, blocks, block, payload);
    }

    default void addTabTo(ChartSession chart, ExecutionResultHolder result, ViewConfigContainer node, BlockDefinition block, PAYLOAD payload) {
        String tabName = getTabName();
        checkTabName(tabName);

        String tabLabel = buildTabLabel(result, block);

        try {
            // configure runs first, so an OperationException from it leaves the container without
            // a new tab or view.
            configure(result, chart.getFields(), chart.options, payload);

            // Tabs are matched by exact name, unlike the ignore-case comparison in checkTabName.
            BlockViewsTabConfig tab = node.tabs.stream().filter(t -> t.tabName.equals(tabName)).findFirst().orElse(null);
            if (tab == null) {
                tab = new BlockViewsTabConfig();
                tab.tabName = tabName;
                node.addTab(tab);
            }

            BlockViewConfig blockView = chart.createQuery(tabLabel);
            Filter2 q = createTab(chart.getFields(), chart.options);
            blockView.customFilter = q;
            ViewConfigContainer.addBlockView(tab, blockView);
        } catch (OperationException ignore) {
        }
    }

    default void checkTabName(String tabName){
        // The assert runs only with assertions enabled; otherwise any name passes unchecked.
        assert !tabName.equalsIgnoreCase(ViewConfigContainer.workflowContextName);
    }

    default String buildTabLabel(ExecutionResultHolder result, BlockDefinition block) {
        // result.source must be a BlockOptions or the casts throw ClassCastException; an output
        // name missing from getOutputNames gives index -1.
        return ConnectorParameter.getArgumentName(
                block.findParameter((BlockOptions) result.source, result.outputName),
                false,
                block.getOutputNames((BlockOptions) result.source).indexOf(result.outputName),
                block.getOutputConnectors((BlockOptions) result.source).size()
        );

    }
}
