/*
 * Derives a clock offset and a one-way delay in milliseconds from an NtpPacket's receive, transmit
 * and reference timestamps, measured against a local epoch-millisecond time given at construction.
 * The constructors store their inputs and, unless told otherwise, run compute() once. compute()
 * fills delay, offset and a list of diagnostic messages, picking a branch by which timestamps have
 * a raw value of zero. The getters then expose the results, which stay null when a case cannot
 * produce them.
 */
package com.quarelia.util;

import java.util.ArrayList;
import java.util.List;

public class ClockOffset {

    private final NtpPacket source;
    /**
     * Local time in epoch milliseconds that the packet's timestamps are compared against; every
     * difference below is in this unit.
     */
    private final long time;

    /**
     * Guards compute() so results and messages are produced at most once per instance.
     */
    private boolean initialized;
    /**
     * Either the caller's list, appended to in place, or a new list created on first use; null
     * until compute() or addMessage() runs.
     */
    private List messages;
    /**
     * Null until compute() sets them, and left null in branches that lack the needed timestamps.
     */
    private Long delay;
    private Long offset;

    public ClockOffset(NtpPacket source, long time) {
        this(source, time, null, true);
    }

    public ClockOffset(NtpPacket source, long time, List messages) {
        this(source, time, messages, true);
    }

    public ClockOffset(NtpPacket source, long time, boolean compute) {
        this(source, time, null, compute);
    }

    public ClockOffset(NtpPacket source, long time, List messages, boolean compute) {
        // A null packet is rejected before any field is set, because compute() dereferences it
        // unconditionally.
        if (source==null) throw new IllegalArgumentException(strings[1]);
        this.time = time;
        this.source = source;
        this.messages = messages;
        // With compute false, delay and offset remain null until compute() is called explicitly.
        if (compute) compute();
    }

    /**
     * Messages added before compute() are kept, and compute() appends after them.
     */
    public void addMessage(String msg) {
        if (messages==null) messages = new ArrayList();
        messages.add(msg);
    }

    public void compute() {
        if (initialized) return;
        initialized = true;
        if (messages==null) messages = new ArrayList();

        // The epoch conversions of all three timestamps are read up front, even where a branch
        // then ignores some of them.
        long rxTime = source.getReceive().getEpochMillis();
        long txTime = source.getTransmit().getEpochMillis();
        long refTime = source.getReference().getEpochMillis();

        // A raw value of zero marks a timestamp as absent; without a receive time no packet-based
        // delay can be worked out.
        if (source.getReceive().getValue()==0L) {
            if (source.getReference().getValue()==0L) {
                // No usable timestamps: delay and offset both stay null.
                messages.add(strings[5]);
            } else {
                messages.add(strings[2]);
                // estimate offset from the reference time
                offset = new Long(refTime-time);
            }
        } else if (source.getTransmit().getValue()==0L || source.getReference().getValue()==0L) {
            // Partial packet: the delay uses the receive time alone and is left null when the
            // receive time is after the local time, since it would be negative.
            messages.add(strings[8]);
            if (rxTime>time) {
                messages.add(strings[6]);
            } else {
                delay = new Long(time-rxTime);
            }
            if (source.getTransmit().getValue()!=0L) {
                // Offset here is transmit minus receive, for example 950 - 900 = 50.
                offset = new Long(txTime-rxTime);
            } else {
                // estimate offset based on reference
                if (source.getReference().getValue()==0L) {
                    // no reference time to estimate from
                    return;
                }
                offset = new Long(refTime-time);
            }
        } else { // normal path

            // work out delay from requester to receiver (without examining tx time)
            long d1 = time-rxTime;

            // If the reference precedes transmit, d1 is kept unadjusted.
            if (refTime<txTime) {
                // reference time is before tx time
                messages.add(strings[7]);
            } else {
                // work out delay from reference to transmitter (ignoring causality)
                long d2 = refTime-txTime;
                // The reference-to-transmit gap is subtracted from the trip: with time 1000,
                // rxTime 900, txTime 950 and refTime 960, d1 = 100 and d2 = 10, so delay becomes
                // 90.
                if (d2<=d1) {
                    d1 -= d2;
                } else if (d2-d1==1L) {
                    // off by one: trim the delay to zero
                    if (d1!=0L) {
                        // For example d1 = 3 and d2 = 4 would give -1, so the delay is clamped to
                        // 0 with a note; when d1 is already 0 no note is added.
                        messages.add(strings[0]);
                        d1 = 0L;
                    }
                } else {
                    // d2 exceeds d1 by more than one, so d1 is kept as is and only a message
                    // records it.
                    messages.add(strings[4]);
                }
            }
            // Delay is stored even when negative. With the numbers above, the offset below is
            // ((950 - 900) + (960 - 1000)) / 2 = 5; long division truncates toward zero, so a sum
            // of -3 yields -1.
            delay = new Long(d1);
            // A receive time after the local time is noted but does not stop the offset being
            // computed.
            if (rxTime>time) {
                messages.add(strings[3]);
            }

            // average of the transmit-receive and reference-query differences
            offset = new Long( ((txTime-rxTime)+(refTime-time)) / 2L );
        }
    }

    /**
     * Returns the stored list itself, so callers share it; null if neither compute() nor
     * addMessage() has run.
     */
    public List getMessages() {
        return messages;
    }

    /**
     * Null when compute() has not run or its branch could not derive a delay.
     */
    public Long getDelay() {
        return delay;
    }

    public Long getOffset() {
        return offset;
    }

    public NtpPacket getSource() {
        return source;
    }

    public long getTime() {
        return time;
    }

    private static final String[] strings;

    static {
        // decodes two sources of length-prefixed, XOR-encoded segments
        String[] stringTable = new String[9];
        int stringNumber = 0;
        String stringSource = "";
        int sourceLength = stringSource.length();
        int segmentLength = 'G';
        int key = 50;
        boolean secondSource = false;
        int localstringIndex = -1;
        while (!stringSource.isEmpty()) {
            localstringIndex++;
            char[] localcharArray = stringSource.substring(localstringIndex, localstringIndex + segmentLength).toCharArray();
            int localcharArrayIndex = 0;
            do {
                int cMod;
                switch (localcharArrayIndex%7) {
                    case 0:
                        cMod = 97;
                        break;
                    case 1:
                        cMod = 112;
                        break;
                    case 2:
                        cMod = 23;
                        break;
                    case 3:
                        cMod = 100;
                        break;
                    case 4:
                        cMod = 18;
                        break;
                    case 5:
                        cMod = 76;
                        break;
                    default:
                        cMod = 66;
                        break;
                }
                localcharArray[localcharArrayIndex] = (char) (localcharArray[localcharArrayIndex]^(key^cMod));
                localcharArrayIndex++;
            } while (localcharArrayIndex<localcharArray.length);
            stringTable[stringNumber++] = new String(localcharArray).intern();
            localstringIndex += segmentLength;
            if (localstringIndex<sourceLength) {
                segmentLength = stringSource.charAt(localstringIndex);
            } else if (!secondSource) {
                stringSource = "";
                sourceLength = stringSource.length();
                segmentLength = '\u0019';
                key = 26;
                localstringIndex = -1;
                secondSource = true;
            } else {
                break;
            }
        }
        strings = stringTable;
    }
}
