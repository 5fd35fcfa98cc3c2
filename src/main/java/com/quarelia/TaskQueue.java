package com.quarelia;

import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.DebugFlags3;
import com.quarelia.util.ErrorDialogs;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;
import java.util.ArrayList;
import java.util.Iterator;

public class TaskQueue
{
    private final ArrayList pending;
    private final Object lock;
    private long lastRunMillis;
    private boolean running;
    private static String[] tableSource;
    private static final String[] stringTable;
    
    public TaskQueue() {
        this.pending = new ArrayList();
        this.lock = new Object();
        this.lastRunMillis = Long.MIN_VALUE;
        this.running = false;
    }
    
    public void awaitIdle() throws InterruptedException {
        synchronized (this.lock) {
            while (this.isRunning()) {
                this.lock.wait();
            }
        }
    }
    
    public boolean isRunning() {
        synchronized (this.lock) {
            return this.running;
        }
    }
    
    public void add(final Handler2 handler) {
        synchronized (this.lock) {
            if (this.isRunning()) {
                ErrorReporter2.logWarning((Object)TaskQueue.stringTable[5]);
                handler.reset();
            }
            else {
                this.pending.add(handler);
            }
        }
    }
    
    public void replaceAll(final Handler2 handler) {
        synchronized (this.lock) {
            if (this.isRunning()) {
                handler.reset();
            }
            else {
                final Iterator it = this.pending.iterator();
                while (it.hasNext()) {
                    final Handler2 h = (Handler2)it.next();
                    h.reset();
                }
                this.pending.clear();
                this.pending.add(handler);
            }
        }
    }
    
    public Handler2[] drainTasks() {
        synchronized (this.lock) {
            final Handler2[] snapshot = new Handler2[this.pending.size()];
            final Handler2[] res = (Handler2[])this.pending.toArray(snapshot);
            this.pending.clear();
            if (res.length > 0) {
                this.lastRunMillis = System.currentTimeMillis();
            }
            return res;
        }
    }
    
    public int size() {
        synchronized (this.lock) {
            return this.pending.size();
        }
    }
    
    public long idleMillis() {
        synchronized (this.lock) {
            if (this.lastRunMillis == Long.MIN_VALUE) {
                return -1L;
            }
            return System.currentTimeMillis() - this.lastRunMillis;
        }
    }
    
    public int runTasks(final WorkspacePanel wsp) {
        Handler2[] tasks;
        synchronized (this.lock) {
            tasks = this.drainTasks();
            if (tasks.length == 0) {
                return 0;
            }
            this.running = true;
        }
        try {
            for (int i = 0; i < tasks.length; ++i) {
                boolean allOk = true;
                final Handler2 h = tasks[i];
                if (!h.canHandle(wsp)) {
                    allOk = false;
                }
                else if (!h.accepts(wsp)) {
                    this.onIdle();
                    allOk = false;
                }
                else if (!h.canHandle(wsp)) {
                    allOk = false;
                    final String title = Messages.translate(TaskQueue.stringTable[7]);
                    final String message = Messages.translate(TaskQueue.stringTable[4]);
                    if (DebugFlags3.isEnabled()) {
                        System.err.println(h);
                        if (h instanceof Debuggable) {
                            ((Debuggable)h).dumpDebugInfo(wsp);
                        }
                        ErrorReporter2.logError((Object)(title + TaskQueue.stringTable[3] + message + TaskQueue.stringTable[0]));
                    }
                    else {
                        MessageDialogs.showMessage(wsp, title, message);
                    }
                }
                if (!allOk) {
                    // this task and all later ones are dropped; the earlier ones still run
                    for (int j = i; j < tasks.length; ++j) {
                        tasks[j].reset();
                    }
                    tasks = ArrayUtils2.copyOf(tasks, i);
                    if (tasks.length == 0) {
                        return 0;
                    }
                    break;
                }
            }
            wsp.getState().getContext().prepare();
            int n = 0;
            final BindingSink rend = wsp.getRenderer();
            Exception fail = null;
            rend.suspend();
            try {
                for (final Handler2 handler2 : tasks) {
                    handler2.handle(wsp);
                    ++n;
                    this.lastRunMillis = System.currentTimeMillis();
                }
            }
            catch (WrappedException wfe) {
                // not reported
            }
            catch (Exception ex) {
                fail = ex;
            }
            finally {
                try {
                    for (final Handler2 h3 : tasks) {
                        h3.reset();
                    }
                }
                catch (Exception ex) {
                    if (fail == null) {
                        fail = ex;
                    }
                    else {
                        ex.printStackTrace();
                    }
                }
                finally {
                    rend.resume();
                }
            }
            if (fail != null) {
                ErrorDialogs.showError(wsp, Messages.translate(TaskQueue.stringTable[6]), Messages.translate(TaskQueue.stringTable[1]) + TaskQueue.stringTable[2], fail);
            }
            return n;
        }
        finally {
            synchronized (this.lock) {
                this.running = false;
                this.lock.notifyAll();
            }
        }
    }
    
    public void cancelTasks(final WorkspacePanel wsp) {
        synchronized (this.lock) {
            // once a task can no longer be handled, it and every task after it are cancelled
            boolean shouldCancel = false;
            final Iterator it = this.pending.iterator();
            while (it.hasNext()) {
                final Handler2 h = (Handler2)it.next();
                if (!h.canHandle(wsp)) {
                    shouldCancel = true;
                }
                if (shouldCancel) {
                    h.reset();
                    it.remove();
                }
            }
        }
    }
    
    protected void onIdle() {
    }
    
    public static void setStringTable(final String[] x) {
        TaskQueue.tableSource = x;
    }
    
    public static String[] getStringTable() {
        return TaskQueue.tableSource;
    }
    
    static {
        // Decodes the string table; the second batch uses another key.
        final String[] tmp = new String[8];
        int n = 0;
        setStringTable(new String[5]);
        String s = "";
        int n3 = s.length();
        char c = '\u000e';
        int n2 = -1;
        int key = 23;
        boolean lastBatch = false;
        if (s.length() != 0) while (true) {
            ++n2;
            final char[] b = s.substring(n2, n2 + c).toCharArray();
            int n4 = 0;
            do {
                int mask;
                switch (n4 % 7) {
                    case 0: {
                        mask = 70;
                        break;
                    }
                    case 1: {
                        mask = 91;
                        break;
                    }
                    case 2: {
                        mask = 125;
                        break;
                    }
                    case 3: {
                        mask = 33;
                        break;
                    }
                    case 4: {
                        mask = 16;
                        break;
                    }
                    case 5: {
                        mask = 21;
                        break;
                    }
                    default: {
                        mask = 12;
                        break;
                    }
                }
                b[n4] = (char)(b[n4] ^ (key ^ mask));
                ++n4;
            } while (n4 < b.length);
            tmp[n++] = new String(b).intern();
            n2 += c;
            if (n2 < n3) {
                c = s.charAt(n2);
                continue;
            }
            if (lastBatch) {
                break;
            }
            s = "";
            n3 = s.length();
            c = '\u0005';
            n2 = -1;
            key = 57;
            lastBatch = true;
        }
        stringTable = tmp;
    }
}
