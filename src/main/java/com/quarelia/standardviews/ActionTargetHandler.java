/*
 * Forwards each change event to the target's model, view and context in that order, then refreshes
 * the whole target once.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeHandler;
import com.quarelia.ChangeEvent2;

class ActionTargetHandler implements ChangeHandler {
    final ActionTarget target;

    ActionTargetHandler(ActionTarget target) {
      this.target = target;
    }

    @Override
    public void handle(ChangeEvent2 event) {
      target.model.apply(event);
      target.view.handle(event);
      target.context.handle(event);

      target.refreshAll();
    }
  }
