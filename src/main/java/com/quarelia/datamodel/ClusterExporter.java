package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the layout and clusters of a network ({@link ClusterJob}) to an output ({@link NetworkClusterRoutine}): one
 * row per node, its item, its coordinate in each dimension and the number of its cluster; as {@link ReportExporter}
 * writes the clusters' members.
 */
public class ClusterExporter {

	/** Names of the coordinate columns and of the cluster column: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[3];

	private ClusterExporter() {
	}

	/** Whether the item field can head the rows: no column that the export adds has its name. */
	public static boolean checkField(FieldMeta item) {
		for (FieldMeta column : buildColumns(item, 2)) {
			if (column != item && column.name != null && column.name.equalsIgnoreCase(item.name)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes the header and one row per node (its item from the labels, its coordinates, its cluster or null), then
	 * closes the output.
	 */
	public static void writeRows(Output2 output, FieldMeta item, double[][] coordinates, int[] clusters, ItemStore labels) throws Exception {
		final int dimensions = coordinates.length == 0 ? 0 : coordinates[0].length;
		output.writeHeader(buildColumns(item, dimensions));
		for (int n = 0; n < coordinates.length; n++) {
			final List<Object> row = new ArrayList<>();
			row.add(labels.getItem(n));
			for (int d = 0; d < dimensions; d++) {
				row.add(coordinates[n][d]);
			}
			row.add(clusters[n] < 0 ? null : Long.valueOf(clusters[n]));
			output.writeRow(row);
		}
		output.close();
	}

	/** The item column, a coordinate column for each dimension and the cluster column. */
	private static List<FieldMeta> buildColumns(FieldMeta item, int dimensions) {
		final List<FieldMeta> columns = new ArrayList<>();
		columns.add(item);
		for (int d = 0; d < dimensions; d++) {
			columns.add(new FieldMeta(STRINGS[d < 2 ? d : 1], DataType2.DOUBLE, ExtendedMetaUtils.nullItem()));
		}
		columns.add(new FieldMeta(STRINGS[2], DataType2.LONG, ExtendedMetaUtils.nullItem()));
		return columns;
	}
}
