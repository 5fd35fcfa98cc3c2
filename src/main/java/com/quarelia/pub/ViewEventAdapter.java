/*
 * Attachment that passes each change event it receives, unchanged, to its view's onChange method.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeEventHandler;

class ViewEventAdapter extends com.quarelia.Attachment implements ChangeEventHandler {
  
  final ViewBase handler;
  
  ViewEventAdapter(ViewBase handler) {
    this.handler = handler;
  }
  
  @Override
  public void handle(ChangeEvent2 e) {
    handler.onChange(e);
  }
  
}
