package com.quarelia;

import com.quarelia.util.DataDefinition;
import com.quarelia.util.TaskNode;

/**
 * Brings a table's data from one definition (its fields) to another, reporting on a progress node
 * (SchemaLoader.apply, which an ApplyDefinitionTask runs).
 */
public interface DefinitionHandler {

	void apply(DataTable table, DataDefinition source, DataDefinition target, TaskNode node);
}
