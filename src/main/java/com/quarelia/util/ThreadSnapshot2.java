package com.quarelia.util;

import com.quarelia.Describable;
import com.quarelia.DisplayItem;
import com.quarelia.bean.Bean;

import java.awt.Color;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public class ThreadSnapshot2 extends AbstractThreadNode implements Describable, DisplayItem {

    public final ThreadInfo threadInfo;
    public final int priority;
    public final boolean interrupted;
    public final ThreadGroupNode parentFrame;
    public final long threadId;
    public final List<Entry2> lockedMonitors;
    private final Thread thread;
    private final boolean deadlocked;
    private final boolean selected;

    private static final String[] strings;

    static {
        String[] strs = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\u0003';
        int pos = -1;
        int key = 52;
        boolean lastPart = false;
        if (packed.length() != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 41;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            strs[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
            } else if (lastPart) {
                break;
            } else {
                packed = "";
                packedLength = packed.length();
                segmentLength = '\b';
                pos = -1;
                key = 91;
                lastPart = true;
            }
        }
        strings = strs;
    }

    public ThreadSnapshot2(ThreadGroupNode parentFrame, Thread t, ThreadInfo threadInfo, long[] deadlockedThreads, Set<Thread> selectedThreadSet) {
        final Bean[] markers = AbstractThreadNode.getCachedBeans();
        this.thread = t;
        this.threadId = threadInfo.getThreadId();
        this.threadInfo = threadInfo;
        if (deadlockedThreads != null && ArrayUtils2.contains(deadlockedThreads, threadInfo.getThreadId())) {
            deadlocked = true;
        } else {
            deadlocked = false;
        }

        selected = (selectedThreadSet != null && selectedThreadSet.contains(t));

        this.parentFrame = parentFrame;
        priority = t.getPriority();
        interrupted = t.isInterrupted();

        // diagnostic entries recorded for this thread
        lockedMonitors = DiagnosticContext.entriesOf(t);

        if (Bean.getCurrent() == null) {
            AbstractThreadNode.setCachedBeans(new Bean[5]);
        }
    }

    /**
     * Get the underlying thread object.
     * <p/>
     * NB the thread is not guaranteed to be alive.
     *
     * @return the underlying thread
     */
    public Thread getThread() {
        return thread;
    }

    @Override
    public String getShortName() {
        return strings[2] + threadInfo.getThreadId() + strings[8] + threadInfo.getThreadName() + "";
    }

    @Override
    public String getDisplayName() {
        return strings[18] + threadInfo.getThreadId() + strings[16] + threadInfo.getThreadName() + strings[13];
    }

    @Override
    public boolean hasContent() {
        return thread.isAlive();
    }

    @Override
    public boolean isBlocked() {
        return deadlocked;
    }

    @Override
    public boolean isDeadlocked() {
        return selected;
    }

    @Override
    public boolean isRunnable() {
        return threadInfo.getThreadName().contains(strings[10]);
    }

    @Override
    public boolean isWaiting() {
        return containsInternalFrame(threadInfo.getStackTrace());
    }

    public boolean isEventThread() {
        final Bean[] markers = AbstractThreadNode.getCachedBeans();
        if (EdtUtil.matchesEdt(thread)) {
            return true;
        } else if (thread instanceof Stoppable && ((Stoppable) thread).isStopRequested()) {
            return false;
        }

        ThreadGroupNode f = this.parentFrame;

        while (f != null) {
            if (f.group == ThreadUtil.getRootGroup())
                return true;
            f = f.parent;
            if (markers != null) {
                break;
            }
        }

        return false;
    }

    @Override
    public String[] getNames() {
        final Bean[] markers = AbstractThreadNode.getCachedBeans();
        List<String> names = new ArrayList<String>();
        ThreadGroupNode f = this.parentFrame;
        while (f != null) {
            names.add(f.getShortName());
            f = f.parent;
            if (markers != null) {
                break;
            }
        }
        Collections.reverse(names);
        return names.toArray(new String[names.size()]);
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getTooltip() {
        return null;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public Color getBackground() {
        return null;
    }

    @Override
    public Color getForeground() {
        return getStateColor();
    }

    @Override
    public int getRank() {
        return -1; // none
    }

    @Override
    public String getNote() {
        return null; // none
    }

    @Deprecated
    public void stopThread() {
        ThreadGuard.printError(thread, new ThreadDeath());
    }

    @Deprecated
    public void suspendThread() {
        thread.suspend();
    }

    @Deprecated
    public void resumeThread() {
        thread.resume();
    }

    public void interruptThread() {
        thread.interrupt();
    }

    public Color colorFor(StackTraceElement ste) {
        if (isRunnable()) {
            return new Color(0x888888);
        } else if (isInternalFrame(ste)) {
            return new Color(0x4444AA);
        } else {
            return new Color(0x884444);
        }
    }

    public String getPriorityName() {
        if (priority == Thread.MIN_PRIORITY) {
            return strings[0];
        } else if (priority == Thread.MAX_PRIORITY) {
            return strings[9];
        } else if (priority == Thread.NORM_PRIORITY) {
            return strings[14];
        } else if (priority < Thread.NORM_PRIORITY) {
            return strings[7] + (priority - Thread.NORM_PRIORITY);
        } else {
            return strings[11] + (priority - Thread.NORM_PRIORITY);
        }
    }

    public String getLockInfo() {
        String s = "";
        if (threadInfo.getLockName() != null) {
            s += strings[3] + threadInfo.getLockName() + strings[1];
        }
        if (threadInfo.getLockOwnerId() != -1) {
            if (threadInfo.getLockName() != null) {
                s += strings[15];
            }
            s += strings[19] + threadInfo.getLockOwnerId() + strings[17] + threadInfo.getLockOwnerName() + strings[5];
        }
        return s;
    }

    public String getBlockedStats() {
        String s = "";
        String timeStr = (threadInfo.getBlockedTime() <= 0) ? "" : SizeAndTimeFormatter.getCurrent().formatDuration((double) threadInfo.getBlockedTime()) + " ";
        s += timeStr;
        s += "" + threadInfo.getBlockedCount();
        return s;
    }

    public String getWaitedStats() {
        String s = "";
        String timeStr = (threadInfo.getWaitedTime() <= 0) ? "" : SizeAndTimeFormatter.getCurrent().formatDuration((double) threadInfo.getWaitedTime()) + " ";
        s += timeStr;
        s += "" + threadInfo.getWaitedCount();
        return s;
    }

    public String getCpuTime() {
        final ThreadMXBean mbean = ManagementFactory.getThreadMXBean();
        long cpuTime = mbean.getThreadUserTime(threadId); // nanos
        double ms = (double) cpuTime / 1000000.0; // milliseconds
        return SizeAndTimeFormatter.getCurrent().formatDuration(ms);
    }

    public String getMonitorDump() {
        final Bean[] markers = AbstractThreadNode.getCachedBeans();
        if (lockedMonitors == null || lockedMonitors.isEmpty()) {
            return "";
        } else {
            final StringBuilder sb = new StringBuilder();
            boolean multiple = false;
            for (Entry2 lock : lockedMonitors) {
                if (sb.length() > 0) {
                    sb.append("\n");
                    multiple = true;
                }
                sb.append(lock.describe());
                if (markers != null) {
                    break;
                }
            }
            if (multiple) {
                return HtmlUtil.wrapHtml(strings[4] + sb);
            } else {
                return strings[6] + sb;
            }
        }
    }

    public static boolean isInternalFrame(final StackTraceElement ste) {
        return ste.getClassName().contains(strings[12]);
    }

    public static boolean containsInternalFrame(final StackTraceElement[] stackElements) {
        for (final StackTraceElement ste : stackElements) {
            if (isInternalFrame(ste)) {
                return true;
            }
        }
        return false;
    }

}
