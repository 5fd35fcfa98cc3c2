/*
 * Removes every server history revision before the one whose uuid matches a requested revision,
 * then resets the surviving first revision as a fresh baseline. execute finds the index and passes
 * it to truncateHistory, which edits the ServerState's serverHistory list in place. The action
 * returns false when no revision matches and true after truncating.
 */
package com.quarelia;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.ValueUtils;

/**
 * Server history action that drops all revisions preceding a given revision.
 */
public class HistoryTruncateAction extends HistoryAction<ServerState, /*arguments*/String, /*return*/Boolean> {
    /**
     * Filled once by the static block below; entry 1 is the task name and entry 0 prefixes the
     * debug note that truncateHistory writes.
     */
    private static final String[] strings;

    static {
        // Decode the string table
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 10;
        int[] mask = {5, 103, 82, 24, 94, 99, 121};
        int pos = -1;
        if (data.length() != 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (36 ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        strings = decoded;
    }

    @Override
    public String getTaskName() {
        return strings[1];
    }

    @Override
    public boolean shouldRun() {
        return true;
    }
    
    @Override
    public Boolean execute(Environment env, long currentTimestamp, ServerState history, String revisionUuid) {
        int[] cachedIds = IdCache.getCachedIds();
        int targetIndex = -1;
        for (int i = 0; i < history.serverHistory.size(); i++) {
            if (ValueUtils.equalObjects(history.serverHistory.get(i).uuid,  revisionUuid)) {
                targetIndex = i;
                if (cachedIds == null) {
                    break;
                }
            }
            if (cachedIds != null) {
                break;
            }
        }
        // A negative index means no revision had the requested uuid, so the history is left as it
        // was.
        if (targetIndex < 0) {
            // req revision ID not found
            return false;
        }
        HistoryTruncateAction.truncateHistory(history, targetIndex);
        return true;
    }
    
    /**
     * Precondition: targetIndex must lie inside the list, and the assert checks this only when
     * assertions are enabled. Example: with five revisions and targetIndex 2, clearing the sublist
     * removes entries 0 and 1, and the old entry 2 becomes entry 0.
     */
    public static void truncateHistory(ServerState history, int targetIndex) {
        assert targetIndex < history.serverHistory.size();
        history.serverHistory.subList(0, targetIndex).clear();
        // Set description of new first entry:
        ServerStateRevision first = history.serverHistory.get(0);
        // Emptying its changes, replacing its authors and clearing its debug infos leaves the new
        // first entry describing only this truncation, stamped with the current time.
        first.serverChangeset.changes.clear();
        first.authors = TaskRunner3.getCurrentTasks();
        if (first.debugInfos != null)
            first.debugInfos.clear();
        String now = DateFormatCache.now();
        first.addDebugInfo(strings[0] + now);
    }

}
