/*
 * Builds four empty output tables for a hierarchical topic step: topic id, tier, topic level and
 * topic parent. collect3 picks the predicted-topics input, fetches its table through the paging
 * handler, and derives the parent table's columns from it after checking that the names are
 * unique. It returns null when that input or its table is missing. Each table is wrapped together
 * with the shared cache under the model type's output name.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskBuilder implements ValueResolver2<HierarchicalTopicModellingOptions> {
    
    final com.quarelia.dm.HierarchicalTopicModellingType model;

    public TaskBuilder(com.quarelia.dm.HierarchicalTopicModellingType model) {
        this.model = model;
    }
    
    @Override
    public List<TableSpec> collect3(Block<HierarchicalTopicModellingOptions> block, PagedQueryHandler paging, Cache2 cache, ItemInfo iteminfo, ExecutionContext2 context) throws Exception {        
        DataTable topicIdTable = new DataTable(TableExporter.buildColumnDefs(4, block.getOptions().includeTopicHierarchies), new ArrayList<>());
        DataTable topicLabelTable = new DataTable(TopicLabelSchema.columnDefinitions(2), new ArrayList<>());
        DataTable topicLevelTable = new DataTable(PairExporter.columnDefinitions(), new ArrayList<>());
        
        // Uses the third input when there are at least three and it is non-null, otherwise the
        // first; for example, two inputs select index 0.
        int indexPredictedTopics = block.inputs.size()>=3 && block.inputs.get(2)!=null ? 2 : 0;
        if (block.inputs.get(indexPredictedTopics)==null) return null;
        
        DataTable predictedTopicsTable = paging.fetch(block.inputs.get(indexPredictedTopics).blockName, block.inputs.get(indexPredictedTopics).outputName);
        // A missing fetched table also yields null rather than an empty list.
        if (predictedTopicsTable==null) return null;

        List columns = com.quarelia.dm.RowWriter.buildColumns(4, block.getOptions().includeTopicHierarchies, predictedTopicsTable.getColumns());
        // Checks that the derived column names are unique before the parent table is built from
        // them.
        DmUtils.checkUniqueNames(columns);
        DataTable topicParentTable = new DataTable(columns, new ArrayList<>());
        
        List<TableSpec> out = new ArrayList<TableSpec>();
        out.add(new TableSpec(com.quarelia.dm.HierarchicalTopicModellingType.topicId.name, topicIdTable, cache));
        out.add(new TableSpec(com.quarelia.dm.HierarchicalTopicModellingType.tier.name, topicLabelTable, cache));
        out.add(new TableSpec(com.quarelia.dm.HierarchicalTopicModellingType.topicLevel.name, topicLevelTable, cache));
        out.add(new TableSpec(com.quarelia.dm.HierarchicalTopicModellingType.topicParent.name, topicParentTable, cache));
        return out;
    }
    
}
