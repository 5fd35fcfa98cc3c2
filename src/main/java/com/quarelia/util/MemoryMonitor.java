package com.quarelia.util;

import javax.swing.Timer;

// ==============================================
// Keeps an eye on Java's memory use.
// ==============================================
public
class MemoryMonitor {

// METHODS


    // --------------------------------------------------------------
    // Create a timer that records memory use hourly.
    // --------------------------------------------------------------
    public static
    void startPeriodicLog()
    {
        Timer memoryTimer = new Timer(3600000, new EntryTable());
        memoryTimer.setCoalesce(true);	// The timer may coalesce multiple overdue ticks if the event dispatch thread is
                                        // too busy to process them immediately.  Ticks that are coalesced are accounted for
                                        // in ActionEvent.when and do not effect the repeat interval.
        memoryTimer.setRepeats(true);
        memoryTimer.start();
    }


    // --------------------------------------------------------------
    // Log memory use, as reported by the JVM.
    // --------------------------------------------------------------
    public static
    void logMemory()
    {
        try {
            // Get memory information from the JVM.
            Runtime runtime = Runtime.getRuntime();
            long total = runtime.totalMemory();
            long free = runtime.freeMemory();
            long in_use = total - free;

            // Build the actual log report.
            String message =
                strings[3] + SizeAndTimeFormatter.getCurrent().formatBytesCompact(in_use)
                + strings[1] + SizeAndTimeFormatter.getCurrent().formatBytesCompact(free)
                + strings[0] + SizeAndTimeFormatter.getCurrent().formatBytesCompact(total)
                + strings[2] + SizeAndTimeFormatter.getCurrent().formatBytesCompact(runtime.maxMemory());
            
            // Record the message.
            ErrorReporter2.log(strings[5], message);
            ErrorReporter2.log(strings[4], MemoryBudget.create());
        } catch (Exception e) {
            // Report the error.
            ErrorReporter3.printAndReport(e);
        } catch (OutOfMemoryError e) {
            // Ignored.
        }
    }


// CONSTANTS


    private final static String[]	strings = new String[] {
        ""
        ,
        ""
        ,
        ""
        ,
        ""
        ,
        ""
        ,
        ""
    };
    
    
}
