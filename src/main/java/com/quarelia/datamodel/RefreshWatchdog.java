/*
 * Runnable that polls an EditorField every 200 ms and saves a snapshot of it once the delay for
 * its current state has passed. The field is held only through a weak reference, so the watchdog
 * does not keep it alive, and the loop ends when it is collected or disposed. Each save happens
 * under the field's own lock: buildSnapshot produces a key, which is then handed to saveKey. The
 * whole run is wrapped in a diagnostic context labelled with the source key and display name.
 */
package com.quarelia.datamodel;

import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.Releasable;
import com.quarelia.util.WrappedException;

import java.lang.ref.WeakReference;

/**
 * Task that watches a SampleBuffer and periodically saves it
 */
class RefreshWatchdog extends WeakReference<EditorField> implements Runnable {
    
    /**
     * Captured at construction: the temp file name while the field is buffering, otherwise its
     * file name, so the diagnostic label never needs the referent.
     */
    private final String displayName;
    private final String sourceKey;
    
    public RefreshWatchdog(EditorField elt) {
        super(elt);
        this.displayName = (elt.buffering? elt.tempFileName : elt.fileName);
        this.sourceKey = elt.source.getKey();
    }
    
    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        int[] cpuCores = RoutineBase.getCpuCores();
        // The context stays pushed for the loop's whole lifetime and is released by
        // try-with-resources however run exits.
        try (Releasable dc = DiagnosticContext.pushScoped(()->{
            String[] messages=RefreshWatchdog.messages;
            return messages[0]+sourceKey+messages[1]+displayName;
        })) {
            try {
                while (true) {
                    Thread.sleep(200);
                    // get() returns null once the EditorField has been garbage-collected, which
                    // ends the watchdog.
                    EditorField vds = get();
                    if (vds==null) break;
                    if (vds.isDisposed()) break;
                    if (!vds.ready) {
                        if (cpuCores!=null) continue;
                    }
                    // wait until the delay that applies to the buffer's state has elapsed
                    timing: {
                        // Until a first save, the delay is measured from startTime: firstSaveDelay
                        // while incomplete, completedFirstSaveDelay once complete. After that it
                        // is measured from lastSaved: completedSaveInterval for a complete buffer
                        // with nothing pending, else saveInterval. For example, with saveInterval
                        // 5000 and lastSaved 7000 ms ago, the loop goes on to save.
                        if (vds.lastSaved==null && !vds.complete) {
                            if (System.currentTimeMillis()-startTime<vds.settings.firstSaveDelay) {
                                if (cpuCores!=null) continue;
                            }
                            if (cpuCores!=null) break timing;
                        }
                        if (vds.lastSaved==null) {
                            if (System.currentTimeMillis()-startTime<vds.settings.completedFirstSaveDelay) {
                                if (cpuCores!=null) continue;
                            }
                            if (cpuCores!=null) break timing;
                        }
                        if (vds.complete && !vds.savePending) {
                            if (System.currentTimeMillis()-vds.lastSaved<vds.settings.completedSaveInterval) {
                                if (cpuCores!=null) continue;
                            }
                            if (cpuCores!=null) break timing;
                        }
                        if (System.currentTimeMillis()-vds.lastSaved<vds.settings.saveInterval) {
                            if (cpuCores!=null) continue;
                        }
                    }
                    // Locking on the field keeps snapshot building and saving from interleaving
                    // with other code synchronized on the same EditorField.
                    synchronized(vds) {
                        // This return ends the watchdog entirely, not just the current iteration.
                        if(vds.hasData) return;
                        String key=vds.buildSnapshot();
                        if(key!=null) vds.saveKey(key);
                    }
                }
            } catch (InterruptedException|WrappedException ex) {
                // interrupted: stop watching
            } catch (Exception ex) {
                // Any other failure is printed and also ends the task; interruption and
                // WrappedException end it silently.
                ex.printStackTrace();
            }
        }
    }
    
    //
    // constant strings embedded in code below this point
    //
    private static final String[] messages;
    static {
        // Fills the two-entry messages array used in the diagnostic label. Segments are cut from
        // STR_0: the first has length STR_0_partLength, and each later one takes its length from
        // the character after the previous segment. Every character is XORed with a constant mixed
        // with a key that cycles over seven values by position.
        String STR_0 = "";
        String[] STRS_0 = new String[2];
        int STRS_0_index=0;
        int STR_0_length = STR_0.length();
        int STR_0_startIndex = -1;
        int STR_0_partLength = 42;
        char[] STR_0_partChars;
        int STR_0_part_length;
        int STR_0_part_index;
        int key;
        if (STR_0.length() == 0) messages = STRS_0; else while (true) {
            STR_0_startIndex = STR_0_startIndex + 1;
            STR_0_partChars = STR_0.substring(STR_0_startIndex, STR_0_startIndex + STR_0_partLength).toCharArray();
            STR_0_part_length = STR_0_partChars.length;
            STR_0_part_index = 0;
            do {
                switch (STR_0_part_index % 7) {
                    case 0: key=24; break;
                    case 1: key=104; break;
                    case 2: key=45; break;
                    case 3: key=114; break;
                    case 4: key=86; break;
                    case 5: key=3; break;
                    default: key=61;
                }
                STR_0_partChars[STR_0_part_index] = (char)(STR_0_partChars[STR_0_part_index] ^ (99 ^ key));
                STR_0_part_index++;
            } while (STR_0_part_index < STR_0_part_length);
            STRS_0[STRS_0_index] = (new String(STR_0_partChars).intern());
            STRS_0_index++;
            STR_0_startIndex = STR_0_startIndex + STR_0_partLength;
            if (STR_0_startIndex<STR_0_length) {
                STR_0_partLength=STR_0.charAt(STR_0_startIndex);
            } else {
                messages=STRS_0;
                break;
            }
        }
    }
}
