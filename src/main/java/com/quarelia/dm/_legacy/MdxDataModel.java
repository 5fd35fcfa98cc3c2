package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

import org.olap4j.OlapConnection;

/**
 * The data type of an MDX cube value ({@link MdxCubeSource}): runs its MDX query (the custom one, or the one built from
 * the chosen cube, dimensions and measures) on the OLAP server and loads the result into a table.
 */
public class MdxDataModel implements Node3 {

	@Override
	public ContextBinding load(final FieldValue source, final TaskNode task, final Component parent, final FormatSettings settings) throws Exception {
		final MdxCubeSource cubeSource = (MdxCubeSource) source;
		final OlapConnection connection = OlapQueries.openConnection(cubeSource.connectionDetails);
		final String mdx = cubeSource.customMDX != null ? cubeSource.customMDX
				: OlapQueries.buildMdx(cubeSource.cube, cubeSource.dimensions, cubeSource.measures);
		final DataTable table = OlapQueries.runQuery(task, source, connection, mdx, cubeSource.pivotData, settings);
		return new ContextBinding(table);
	}

	@Override
	public Node3 getFactory() {
		return this;
	}
}
