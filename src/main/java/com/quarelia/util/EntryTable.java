package com.quarelia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ==============================================
// The tick of the memory monitor's timer: logs memory use.
// ==============================================
class EntryTable implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e)
    {
        MemoryMonitor.logMemory();
    }
}
