/*
 * Replays a recorded conversation by pushing each stored server event through an
 * EventStreamWriter, sleeping between events to roughly reproduce the recorded timing. Gaps are
 * clamped to 10–500, then optionally scaled, narrowed or skipped depending on substrings found in
 * the filter. Three flags, switched on once an event's JSON mentions certain bean fields, decide
 * when skipping stops. The string table used for event types, filter tokens and field names is
 * filled once by the static block.
 */
package com.quarelia;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.MessageException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.ThreadUtil;

class EventReplay extends ApiCommand {
    /**
     * The events list must hold at least one event, since execute reads element 0 before looping.
     */
    final ConversationState recording;
    /**
     * May be null, in which case no delay adjustment beyond the 10–500 clamp applies.
     */
    final String filter;
    final Listener3 owner;
    private static final String[] strings;

    static {
        String[] decoded = new String[13];
        // The second call starts at the index the first returned, so both blobs fill consecutive
        // slots of one table.
        int count = decode("", 4, 119, decoded, 0);
        decode("", 31, 9, decoded, count);
        strings = decoded;
    }

    EventReplay(Listener3 owner, ConversationState recording, String filter) {
        this.owner = owner;
        this.recording = recording;
        this.filter = filter;
    }

    @Override
    public void execute(BeanAccessor beanAccessor) throws ProcessingException, MessageException, WrappedIOException {
        boolean needResultData = false;
        boolean needInputData = false;
        boolean needAnalysisData = false;
        // Starting from the first event's own timestamp makes its gap zero, so it is sent without
        // delay.
        long lastTimestamp = recording.events.get(0).timestamp;
        for (ServerEvent ev : recording.events) {
            if (ValueUtils.equalObjects(ev.event, strings[12])) {
                continue; // this event type is not replayed
            }
            // Example: a gap of 3 becomes 10 and one of 2000 becomes 500; with the divide token
            // 500 becomes 50, and the window token then lifts it to 100.
            double ms = (ev.timestamp - lastTimestamp);
            if (ms > 0) {
                ms = Math.max(ms, 10); // minimum delay between events
                ms = Math.min(ms, 500); // maximum delay between events
                if (filter != null && filter.contains(strings[7])) {
                    ms = ms / 10;
                }
                if (filter != null && filter.contains(strings[0])) {
                    ms = Math.max(100, Math.min(200, ms));
                }
                // Zeroing wins over the earlier adjustments, and the flags are only updated after
                // the sleep, so an event carrying the awaited data is itself still sent without
                // waiting.
                if (filter != null && filter.contains(strings[10]) && !needResultData) {
                    ms = 0;
                }
                if (filter != null && filter.contains(strings[8]) && !needInputData) {
                    ms = 0;
                }
                if (filter != null && filter.contains(strings[3]) && !needAnalysisData) {
                    ms = 0;
                }
                // Zeroed gaps still sleep 1 ms, and the int cast drops fractions.
                ThreadUtil.sleep((int) Math.max(1, ms));
            }
            // Skipped events never reach this line, so their time is folded into the next replayed
            // event's gap.
            lastTimestamp = ev.timestamp;
            // Each flag only moves from false to true and then stays set for the rest of the
            // replay.
            if (!needInputData && ev.data != null) {
                if (ev.data.contains(BeanUtils3.jsonName(ModelUsageStats.class, strings[11]))) {
                    if (!ev.data.contains(BeanUtils3.jsonName(ModelUsageStats.class, strings[1]) + strings[6])) {
                        needInputData = true;
                    }
                }
            }
            if (!needResultData && ev.data != null) {
                if (ev.data.contains(BeanUtils3.jsonName(QueryStep.class, strings[9]))) {
                    needResultData = true;
                }
            }
            if (!needAnalysisData && ev.data != null) {
                if (ev.data.contains(BeanUtils3.jsonName(AnalysisResult.class, strings[2]))) {
                    if (!ev.data.contains(BeanUtils3.jsonName(AnalysisResult.class, strings[4]) + strings[5])) {
                        needAnalysisData = true;
                    }
                }
            }
            EventStreamWriter writer = (EventStreamWriter) beanAccessor;
            // JSON data is preferred; the third argument tells the writer which form it got.
            String data = (ev.data != null) ? ev.data : ev.dataNonJson;
            writer.forceSend(ev.event, data, (ev.data != null));
        }
    }

    /**
     * Decodes a blob of length-prefixed segments into consecutive entries of {@code target}
     * and returns the next free index.
     */
    private static int decode(String blob, int firstLength, int key, String[] target, int count) {
        // The first segment length is passed in; each later length is read from the char just
        // before its segment.
        int length = firstLength;
        int position = 0;
        if (blob.length() == 0) return count;
        else while (true) {
            char[] chars = blob.substring(position, position + length).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                // The index restarts at 0 per segment, so each segment's mask cycle starts fresh.
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
            }
            target[count++] = new String(chars).intern();
            position += length;
            if (position >= blob.length()) {
                return count;
            }
            length = blob.charAt(position);
            position++;
        }
    }

    /**
     * Cycles through seven fixed values by index modulo 7.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 38;
            case 1:
                return 56;
            case 2:
                return 89;
            case 3:
                return 49;
            case 4:
                return 8;
            case 5:
                return 68;
            default:
                return 3;
        }
    }

}
