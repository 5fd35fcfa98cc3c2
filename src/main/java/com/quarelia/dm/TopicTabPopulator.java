package com.quarelia.dm;

import com.quarelia.ViewOptions2;
import com.quarelia.datamodel.ExecutionResultHolder;
import com.quarelia.datamodel.Validator;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.SchemaField;

import java.util.List;

/**
 * Adds the categorised documents of a hierarchical topic model (its topic parent output) as a table tab.
 */
class TopicTabPopulator implements Validator<LevelConfig> {

	@Override public String getTitle() { return HierarchicalTopicModellingType.topicParent.name; }
	@Override public Catalog2 getSchema() { return Catalog2.TABLE; }
	@Override public ChartKind getLayout() { return ChartKind.STANDARD; }
	@Override public String getLabel() { return HierarchicalTopicModellingType.topicDescription; }
	@Override public String getKey() { return HierarchicalTopicModellingType.topicParent.name; }
	@Override public String getTabName() { return HierarchicalTopicModellingType.topicName; }

	@Override
	public void configure(ExecutionResultHolder output, List<SchemaField> fields, ViewOptions2 options, LevelConfig payload) {
		// a plain table of the output's fields
	}
}
