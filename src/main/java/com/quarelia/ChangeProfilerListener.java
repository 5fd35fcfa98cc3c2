/*
 * A Swing change listener that calls CorePlugin.startProfiler whenever it receives a stateChanged
 * event.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeProfilerListener implements ChangeListener {
    @Override
    public void stateChanged(ChangeEvent e) {
        CorePlugin.startProfiler();
    }
}
