package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeHandler implements ChangeListener {
    @Override
    public void stateChanged(ChangeEvent e) {
        Profiler.startProfiler();
    }
}
