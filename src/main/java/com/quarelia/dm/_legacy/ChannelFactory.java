/*
 * Spec factory that wraps the parent node in a single ChannelSpec and passes the preview flag
 * through.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Spec;
import com.quarelia.SpecFactory;
import com.quarelia.SpecGroup;
import com.quarelia.SpecNode;

class ChannelFactory extends SpecFactory<SpecNode, Spec> {
  final ChannelSpecOwner owner;

  ChannelFactory(ChannelSpecOwner owner) {
    this.owner = owner;
  }

  @Override
  public Spec[] createSpecs(SpecNode parent,
                                 boolean renderPreview) {
    // The parent must be a SpecGroup, or the cast throws ClassCastException.
    ChannelSpec spec = new ChannelSpec( (SpecGroup) parent, renderPreview);
    return new Spec[] {spec};
  }

}
