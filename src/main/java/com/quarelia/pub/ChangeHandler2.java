/*
 * Forwards change events to a view controller, asking it to show its view only when the event
 * reports that it was triggered.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeEventListener;

class ChangeHandler2 implements ChangeEventListener {

    final ViewController2 controller;

    ChangeHandler2(ViewController2 q) {
        this.controller = q;
    }

    @Override
    public void handle(ChangeEvent2 event) {
        if (event.isTriggered()) {
            controller.show();
        }
    }

}
