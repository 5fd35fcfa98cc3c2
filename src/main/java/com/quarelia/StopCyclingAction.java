/*
 * Walks the component tree under the session's API component depth first, stopping the cycle model
 * of each CyclingPanel it meets.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;

import javax.script.ScriptException;

import com.quarelia.util.Task5;

/** Stops the cycling of each cycling panel in the session's window (ScriptDriver.stopCycling). */
class StopCyclingAction extends Task5<Void, ScriptException> {

    final ScriptDriver session;

    StopCyclingAction(ScriptDriver session) {
        super();
        this.session = session;
    }

    @Override
    public Void call() throws ScriptException {
        stop(this.session.getApi());
        // The task yields no value, so null fills the Void result.
        return null;
    }

    private static void stop(Component component) {
        if (component instanceof CyclingPanel) {
            ((CyclingPanel) component).model.stopCycle();
        }
        // This check is separate from the panel check, so a cycling panel's own children are
        // searched as well.
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                stop(child);
            }
        }
    }
}
