/*
 * Writes a snapshot of SchedulerVersion's automations map into a resource, keeping only entries
 * whose key resolves to an existing resource through ResourceLoader2. write copies the live map
 * first and filters the copy, logging each key it handles with logTag. The entries it keeps are
 * placed in a new PersistedProjectAutomationStorage, and store(resource, true) writes that storage
 * into the resource the caller passed. A SchedulerVersion must be supplied at construction,
 * because write reads its map on every call.
 */
package com.quarelia.ent.scheduler.projectautomation;

import com.quarelia.ent.scheduler.projectautomation.storage.PersistedProjectAutomation;
import com.quarelia.ent.scheduler.projectautomation.storage.PersistedProjectAutomationStorage;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.ResourceWriter;

import java.util.HashMap;
import java.util.Map;

class ProjectAutomationSaver implements ResourceWriter {
    /**
     * Owner whose automations map supplies the data; it is read afresh on each write call.
     */
    final SchedulerVersion schedulerVersion;
    /**
     * Tag passed to the logger together with each key; assigned once by the static initializer at
     * the end of the class.
     */
    private static final String logTag;

    @Override
    public void write(Resource resource) throws Exception {
        // The loop below iterates this copy and not the live map, so changes made to the
        // automations map after this line do not affect the current write.
        HashMap<String, PersistedProjectAutomation> snapshot = new HashMap<>(this.schedulerVersion.automations);
        boolean flag = Flags.isSet();
        // Sized from the snapshot because no more entries than the snapshot holds can be kept.
        HashMap<String, PersistedProjectAutomation> existing = new HashMap<>(snapshot.size());
        for (Map.Entry<String, PersistedProjectAutomation> entry : snapshot.entrySet()) {
            // Each key is treated as a resource path. A key whose resolved resource does not exist
            // is logged and left out of the stored data, while the entry for an existing resource
            // is kept unchanged.
            if (!ResourceLoader2.resolve(entry.getKey()).exists()) {
                SchedulerVersion.logger.info(logTag, entry.getKey());
            } else {
                existing.put(entry.getKey(), entry.getValue());
                if (!flag) {
                    SchedulerVersion.logger.info(logTag, entry.getKey());
                }
            }
            if (!flag) break;
        }
        // A new storage object is built on every call, so it holds only the entries kept by the
        // filter above.
        PersistedProjectAutomationStorage persistedProjectAutomationStorage = new PersistedProjectAutomationStorage();
        persistedProjectAutomationStorage.projectAutomationTasks = existing;
        persistedProjectAutomationStorage.store(resource, true);
    }

    ProjectAutomationSaver(SchedulerVersion schedulerVersion) {
        this.schedulerVersion = schedulerVersion;
    }

    static {
        // Decodes the static string constant.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        // Each char is XORed in place with seed XOR a key chosen by the running index modulo 7;
        // the result is interned and becomes logTag.
        int seed = 109;
        int state;
        if (length > 1) {
            state = 1;
        } else {
            state = 0;
        }
        // state 0 transforms one char and advances index; state 1 stops the loop once index
        // reaches limit.
        if (length > 0) while (true) {
            if (state == 0) {
                int currentSeed = seed;
                char[] currentBuffer = buffer;
                int position = index;
                while (true) {
                    char[] target = currentBuffer;
                    int targetIndex = position;
                    int mask = currentSeed;
                    char c = currentBuffer[position];
                    int key;
                    switch (index % 7) {
                        case 0: {
                            key = 22;
                            break;
                        }
                        case 1: {
                            key = 36;
                            break;
                        }
                        case 2: {
                            key = 112;
                            break;
                        }
                        case 3: {
                            key = 127;
                            break;
                        }
                        case 4: {
                            key = 25;
                            break;
                        }
                        case 5: {
                            key = 42;
                            break;
                        }
                        default: {
                            key = 110;
                            break;
                        }
                    }
                    target[targetIndex] = (char)(c ^ (char)(mask ^ key));
                    ++index;
                    if (seed != 0) break;
                    currentSeed = seed;
                    currentBuffer = buffer;
                    position = seed;
                }
                state = 1;
                continue;
            }
            int currentLimit = limit;
            char[] unusedBuffer = buffer;
            int unusedSeed = seed;
            limit = currentLimit;
            if (currentLimit <= index) break;
            state = 0;
        }
        String decoded = new String(buffer).intern();
        int unusedLimit = limit;
        logTag = decoded;
    }
}
