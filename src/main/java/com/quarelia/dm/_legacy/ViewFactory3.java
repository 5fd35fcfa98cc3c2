/*
 * Spec factory whose createSpecs returns a one-element array holding a ViewSpec built on the
 * parent group with the preview flag.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Spec;
import com.quarelia.SpecFactory;
import com.quarelia.SpecGroup;
import com.quarelia.SpecNode;

class ViewFactory3 extends SpecFactory<SpecNode, Spec> {
  final ViewSpecOwner owner;

  ViewFactory3(ViewSpecOwner owner) {
    this.owner = owner;
  }

  @Override
  public Spec[] createSpecs(SpecNode parent,
                                 boolean renderPreview) {
    // A parent that is not a SpecGroup fails here with ClassCastException before any spec is
    // built.
    SpecGroup spec = (SpecGroup)parent;
    ViewSpec jsonSpec = new ViewSpec(
        spec, renderPreview);
    return new Spec[] {jsonSpec};
  }
}
