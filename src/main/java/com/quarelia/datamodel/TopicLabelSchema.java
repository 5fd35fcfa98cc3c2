package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.HierarchicalTopicModellingType;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a hierarchical topic model's tier output: one row per term of a topic with its weights, and the topic
 * at each of the given number of levels (the topic itself, then its parent).
 */
public final class TopicLabelSchema {

	private TopicLabelSchema() {
	}

	public static List<FieldMeta> columnDefinitions(int levels) {
		final List<FieldMeta> columns = new ArrayList<>();
		columns.add(column(HierarchicalTopicModellingType.termColumnName, DataType2.STRING, HierarchicalTopicModellingType.termColumnDescription));
		columns.add(column(HierarchicalTopicModellingType.termType, DataType2.STRING, HierarchicalTopicModellingType.termTypeDescription));
		columns.add(column(HierarchicalTopicModellingType.termWeightWithinTopic, DataType2.DOUBLE, HierarchicalTopicModellingType.termWeightWithinTopicDescription));
		columns.add(column(HierarchicalTopicModellingType.termWeightAbsolute, DataType2.DOUBLE, HierarchicalTopicModellingType.termWeightAbsoluteDescription));
		columns.add(column(HierarchicalTopicModellingType.termDocumentCount, DataType2.LONG, HierarchicalTopicModellingType.termDocumentCountDescription));
		if (levels > 0) {
			columns.add(column(HierarchicalTopicModellingType.topicName, DataType2.STRING, HierarchicalTopicModellingType.topicDescription));
		}
		if (levels > 1) {
			columns.add(column(HierarchicalTopicModellingType.parentTopic, DataType2.STRING, HierarchicalTopicModellingType.parentTopicDescription));
		}
		return columns;
	}

	private static FieldMeta column(String name, DataType2 type, String description) {
		return new FieldMeta(name, type, ExtendedMetaUtils.ofDescription(description));
	}
}
