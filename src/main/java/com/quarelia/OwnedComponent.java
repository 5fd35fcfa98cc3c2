/*
 * Deferred runner built on a given component; when executed, it delegates the deferred work to its
 * owning Controller2.
 */
package com.quarelia;

import java.awt.Component;

class OwnedComponent extends DeferredRunner2 {

  final Controller2 owner;

  OwnedComponent(Controller2 owner, Component targetToBlock) {
    super(targetToBlock);
    this.owner = owner;
  }

  @Override
  protected void execute() {
    owner.runDeferred();
  }

}
