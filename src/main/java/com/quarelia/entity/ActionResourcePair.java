/*
 * Holds a loaded project and a resource together as two final fields set once by the constructor.
 */
package com.quarelia.entity;

import com.quarelia.ent.actions.files.iox.LoadedProject;
import com.quarelia.util.res.Resource;

class ActionResourcePair {

  final LoadedProject action;
  final Resource resource;

  ActionResourcePair(final LoadedProject action, final Resource resource) {
    this.action = action;
    this.resource = resource;
  }

}
