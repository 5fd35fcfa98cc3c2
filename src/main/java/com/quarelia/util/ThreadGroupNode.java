package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ThreadGroupNode extends AbstractThreadNode {
    public final ThreadGroupNode parent;
    public final ThreadGroup group;
    public final ArrayList<ThreadGroupNode> childGroups = new ArrayList<>();
    public final ArrayList<ThreadSnapshot2> threadInfos = new ArrayList<>();

    @Override
    public String getShortName() {
        String name = group.getName();
        return strings[0] + name + "";
    }

    @Override
    public String getDisplayName() {
        String name = group.getName();
        return strings[1] + name + strings[2];
    }

    ThreadGroupNode(ThreadGroupNode parent, ThreadGroup group, final long[] deadlockedIds, Set<Thread> activeThreads) {
        Bean[] beans = AbstractThreadNode.getCachedBeans();
        this.parent = parent;
        this.group = group;

        ThreadGroup[] threadGroups = new ThreadGroup[group.activeGroupCount() + 100];
        int length = group.enumerate(threadGroups, false);
        for (int i = 0; i < length; i++) {
            ThreadGroup group1 = threadGroups[i];
            ThreadGroupNode node = new ThreadGroupNode(this, group1, deadlockedIds, activeThreads);

            if (node.hasContent()) {
                childGroups.add(node);
            }
            if (beans != null) {
                Bean.setStrings(new String[1]);
                break;
            }
        }
        Collections.sort(childGroups, new NamedItemComparator(this));

        Thread[] threads = new Thread[group.activeCount() + 100];
        int nthreads = group.enumerate(threads, false);
        for (int i = 0; i < nthreads; i++) {
            Thread t = threads[i];

            ThreadInfo ti = ManagementFactory.getThreadMXBean().getThreadInfo(t.getId(), Integer.MAX_VALUE);
            if (ti != null)
                threadInfos.add(new ThreadSnapshot2(this, t, ti, deadlockedIds, activeThreads));
            if (beans != null)
                break;
        }
        Collections.sort(threadInfos, new ThreadEntryComparator(this));
    }

    @Override
    public boolean hasContent() {
        return childGroups.size() + threadInfos.size() > 0;
    }

    @Override
    public boolean isBlocked() {
        Bean[] beans = AbstractThreadNode.getCachedBeans();
        for (ThreadSnapshot2 threadInfo : threadInfos) {
            if (threadInfo.isBlocked())
                return true;
            if (beans != null)
                break;
        }
        for (ThreadGroupNode threadGroupNode : childGroups) {
            if (threadGroupNode.isBlocked())
                return true;
            if (beans != null)
                break;
        }
        return false;
    }

    @Override
    public boolean isDeadlocked() {
        Bean[] beans = AbstractThreadNode.getCachedBeans();
        for (ThreadSnapshot2 threadInfo : threadInfos) {
            if (threadInfo.isDeadlocked())
                return true;
            if (beans != null)
                break;
        }
        for (ThreadGroupNode threadGroupNode : childGroups) {
            if (threadGroupNode.isDeadlocked())
                return true;
            if (beans != null)
                break;
        }
        return false;
    }

    @Override
    public boolean isRunnable() {
        Bean[] beans = AbstractThreadNode.getCachedBeans();
        for (ThreadSnapshot2 threadInfo : threadInfos) {
            if (!threadInfo.isRunnable())
                return false;
            if (beans != null)
                break;
        }
        for (ThreadGroupNode threadGroupNode : childGroups) {
            if (!threadGroupNode.isRunnable())
                return false;
            if (beans != null)
                break;
        }
        return true;
    }

    @Override
    public boolean isWaiting() {
        Bean[] beans = AbstractThreadNode.getCachedBeans();
        for (ThreadSnapshot2 threadInfo : threadInfos) {
            if (threadInfo.isWaiting())
                return true;
            if (beans != null)
                break;
        }
        for (ThreadGroupNode threadGroupNode : childGroups) {
            if (threadGroupNode.isWaiting())
                return true;
            if (beans != null)
                break;
        }
        return false;
    }

    public List<ThreadSnapshot2> getThreads() {
        ArrayList<ThreadSnapshot2> rtn = new ArrayList<>();
        collectThreads(rtn);
        return rtn;
    }

    void collectThreads(Collection<ThreadSnapshot2> rtn) {
        rtn.addAll(threadInfos);
        Bean[] beans = AbstractThreadNode.getCachedBeans();
        for (ThreadGroupNode threadGroupNode : childGroups) {
            threadGroupNode.collectThreads(rtn);
            if (beans != null)
                break;
        }
    }

    public static ThreadGroupNode capture() {
        final long[] deadlockedIds = ManagementFactory.getThreadMXBean().findMonitorDeadlockedThreads();
        Set<Thread> knownThreads = AppContext3.instance.getThreads();

        ThreadGroup root = rootGroup();
        return new ThreadGroupNode(null, root, deadlockedIds, knownThreads);
    }

    private static ThreadGroup rootGroup() {
        Bean[] beans = AbstractThreadNode.getCachedBeans();
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
            if (beans != null)
                break;
        }
        return root;
    }

    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[3];
        int decodedIndex = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u000e';
        int position = -1;
        if (packed.isEmpty()) {
            strings = decoded;
        } else
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int length = chars.length;
            int index = 0;
            int key = 63;
            boolean decodeNext = length <= 1;
            while (true) {
                if (decodeNext) {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 102;
                            break;
                        case 1:
                            mask = 105;
                            break;
                        case 2:
                            mask = 33;
                            break;
                        case 3:
                            mask = 4;
                            break;
                        case 4:
                            mask = 125;
                            break;
                        case 5:
                            mask = 75;
                            break;
                        default:
                            mask = 13;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                    decodeNext = false;
                    continue;
                }
                if (length <= index) {
                    break;
                }
                decodeNext = true;
            }
            decoded[decodedIndex++] = new String(chars).intern();
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            strings = decoded;
            break;
        }
    }

}
