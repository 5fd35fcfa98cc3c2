/*
 * Spec factory that returns exactly one DataSpec built on the parent node with the given preview
 * flag.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Spec;
import com.quarelia.SpecFactory;
import com.quarelia.SpecGroup;
import com.quarelia.SpecNode;

class DataFactory extends SpecFactory<SpecNode, Spec> {
  final DataSpecOwner owner;

  DataFactory(DataSpecOwner owner) {
    this.owner = owner;
  }

  @Override
  public Spec[] createSpecs(SpecNode parent,
                                 boolean renderPreview) {
    // A parent that is not a SpecGroup makes this cast throw ClassCastException.
    DataSpec spec = new DataSpec(
        (SpecGroup) parent,
        renderPreview);
    return new Spec[] {spec};
  }

}
