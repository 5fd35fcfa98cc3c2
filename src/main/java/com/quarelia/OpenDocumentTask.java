/*
 * Task that passes the flag's text, the source node's name, the path, a parent component and a
 * listener to the change set's column copy, then, if the flag is enabled, sets the entry resolved
 * from that text through the shared log sink.
 */
package com.quarelia;

import java.awt.Component;

class OpenDocumentTask extends com.quarelia.util.BaseTask3 {
  final ChangeSet changeSet;
  final com.quarelia.pub.TextFlag request;
  final String path;
  final AbstractNode source;
  final OrderedName listener;

  final Component parent;
  

  OpenDocumentTask(ChangeSet changeSet, com.quarelia.pub.TextFlag restoreFlag, AbstractNode source, String path, Component parent, OrderedName listener) {
    this.changeSet = changeSet;
    this.request = restoreFlag;
    this.source = source;
    this.path = path;
    this.parent = parent;
    this.listener = listener;

  }

  @Override
  public void run() {
    // Runs before the flag update, so the entry is looked up only after the copy.
    changeSet.copyColumn(request.text, source.getName(), path, parent, listener);

    // when enabled, also set the flag on the resolved entry
    if (request.enabled) {
      FilterFlags.logSink.setFlag(changeSet.resolveSource(changeSet.lookupKey(request.text)), true);
    }
  }
}
