/*
 * Spec factory that produces a single TypeSpec over the parent node, carrying the preview flag
 * along.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Spec;
import com.quarelia.SpecFactory;
import com.quarelia.SpecGroup;
import com.quarelia.SpecNode;

class TypeFactory extends SpecFactory<SpecNode, Spec> {
  final SourceFlags owner;

  TypeFactory(SourceFlags owner) {
    this.owner = owner;
  }

  @Override
  public Spec[] createSpecs(SpecNode parent,
                                 boolean renderPreview) {
    // The cast requires a SpecGroup parent and throws ClassCastException for any other SpecNode.
    TypeSpec spec = new TypeSpec((SpecGroup)parent,
        renderPreview);
    return new Spec[] {spec};
  }

}
