package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.DataTable2;
import com.quarelia.standardviews.common.DiagramElement;

import edu.uci.ics.jung.graph.DirectedOrderedSparseMultigraph;
import edu.uci.ics.jung.graph.Graph;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the network of a graph view: each row links the value of its source field to the value of its target
 * field. A vertex stands for one value and for the rows that hold it in either field; an edge for the rows that
 * link its two values.
 */
public class GraphBuilder extends AbstractGraphSource {

	public GraphBuilder(AlertsPanelView context) {
		super(context);
	}

	/** The field whose values the edges start from. */
	protected String getSourceField() {
		return context.getSettings().primaryKeys.get();
	}

	/** The field whose values the edges lead to. */
	protected String getTargetField() {
		return context.getSettings().secondaryKeys.get();
	}

	@SuppressWarnings("unchecked")
	public Graph getGraph() {
		Graph graph = new DirectedOrderedSparseMultigraph();
		String sourceField = getSourceField();
		String targetField = getTargetField();
		DataTable2 model = context.getModel();
		int source = model.getColumnIndex(sourceField);
		int target = model.getColumnIndex(targetField);
		if (source < 0 || target < 0) {
			return graph;
		}

		Map<Object, SortableValueItem> vertices = new HashMap<>();
		Set<List<Object>> links = new HashSet<>();
		int rowCount = model.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			Object from = model.getValueAt(source, i);
			Object to = model.getValueAt(target, i);
			SortableValueItem fromVertex = getVertex(graph, vertices, sourceField, targetField, from);
			SortableValueItem toVertex = getVertex(graph, vertices, sourceField, targetField, to);
			if (fromVertex == null || toVertex == null || !links.add(java.util.Arrays.asList(from, to))) {
				continue;
			}
			AbstractCachedBitSet rows = and(parameter(sourceField, from), parameter(targetField, to));
			graph.addEdge(new DiagramElement(context.getController2(), fromVertex, toVertex, rows), fromVertex, toVertex);
		}
		return graph;
	}

	private SortableValueItem getVertex(Graph graph, Map<Object, SortableValueItem> vertices, String sourceField,
			String targetField, Object value) {
		if (value == null) {
			return null;
		}
		SortableValueItem vertex = vertices.get(value);
		if (vertex == null) {
			AbstractCachedBitSet rows = or(parameter(sourceField, value), parameter(targetField, value));
			vertex = new SortableValueItem(context.getController2(), rows, sourceField, value);
			vertices.put(value, vertex);
			graph.addVertex(vertex);
		}
		return vertex;
	}
}
