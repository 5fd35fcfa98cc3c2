package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/**
 * Loads a {@link StoredModelValue}: runs its stored model up to the primary input and hands on the table that
 * the model builds.
 */
public class ModelResolver implements Node3 {
  @Override
  public ContextBinding load(FieldValue setting, TaskNode taskNode, Component parent, FormatSettings formatOptions) throws Exception {
    StoredModelValue value = (StoredModelValue) setting;
    value.validate();
    DataModel model = value.storedModel;
    BlockBlueprint blueprint = model.getBlueprint(model.findPrimaryInput(), true);
    DataTable dataTable = blueprint.getResultFor(taskNode);
    return new ContextBinding(dataTable);
  }

  @Override
  public Node3 getFactory() {
    return this;
  }
}
