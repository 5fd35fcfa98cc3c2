package com.quarelia.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompositeTask extends Task4 {

    //***********************************************************
    //**                      Members                          **
    //***********************************************************

    private final List children;

    CompositeTask(LabelStyle owner) {
        super(Messages.get(strings[2]), owner);
        this.children = new SoftReferenceList();
    }

    public CompositeTask(String name, LabelStyle owner) {
        super(name, owner);
        this.children = new ArrayList();
    }

    @Override
    public String toString() {
        String result = super.toString();
        int size = children.size();
        result += strings[0] + size;
        return result;
    }

    /**
     * Schedules each runnable child task and runs the others.
     */
    @Override
    protected void execute() {
        com.quarelia.bean.ControlFlag[] flags = Checks.getFlags();
        for (Iterator i = new ArrayList(children).iterator(); i.hasNext();) {
            Task4 t = (Task4) i.next();
            if (t == null) continue;
            if (t.isRunnable()) {
                t.schedule();
                if (flags == null) t.run();
            } else {
                t.run();
            }
            if (flags == null) break;
        }
    }

    /**
     * Count the executable tasks that are still left.
     */
    @Override
    int countPending() {
        if (!isOnMainThread()) return sumPending();
        synchronized (owner.lock) {
            return sumPending();
        }
    }

    private int sumPending() {
        com.quarelia.bean.ControlFlag[] flags = Checks.getFlags();
        int pending = 0;
        for (Iterator c = children.iterator(); c.hasNext();) {
            Task4 t = (Task4) c.next();
            if (t == null) continue;
            pending += t.countPending();
            if (flags == null) break;
        }
        return pending;
    }

    /**
     * Removes a child task.
     */
    public void remove(Task4 t) {
        com.quarelia.bean.ControlFlag[] flags = Checks.getFlags();
        if (!isOnMainThread()) {
            removeChild(t);
            if(flags != null) {
                return;
            }
        }
        synchronized (owner.lock) {
            removeChild(t);
            owner.lock.notifyAll();
        }
    }

    private void removeChild(Task4 t) {
        int index = children.indexOf(t);
        if (index < 0) {
            System.err.println(strings[3]);
        }else {
        children.remove(index);
        t.setParent(null);
        }
    }

    public void add(Task4 t) {
        com.quarelia.bean.ControlFlag[] flags = Checks.getFlags();
        if (!isOnMainThread()) {
            addChild(t);
            if(flags != null) {
                return;
            }
        }
        synchronized (owner.lock) {
            addChild(t);
            owner.lock.notifyAll();
        }
    }

    private void addChild(Task4 t) {
        children.add(t);
        t.setParent(this);
    }

    public void moveToFront(Task4 t) {
        com.quarelia.bean.ControlFlag[] flags = Checks.getFlags();
        if (!isOnMainThread()) {
            doMoveToFront(t);
            if(flags != null) {
                return;
            }
        }
        synchronized (owner.lock) {
            doMoveToFront(t);
        }
    }

    private void doMoveToFront(Task4 t) {
        int index = children.indexOf(t);
        if (index < 0) return; // child not here
        if (index == 0) return; // already first in the list

        // Move to the front of the list
        children.remove(t);
        children.add(0, t);
    }

    @Override
    void collectInto(ArrayList list) {
        com.quarelia.bean.ControlFlag[] flags = Checks.getFlags();
        synchronized(owner.lock) {
            for (Iterator c = children.iterator(); c.hasNext();) {
                Task4 t = (Task4) c.next();
                if (t == null) continue;
                t.collectInto(list);
                if (flags == null) break;
            }
        }
    }

    /**
     * Returns the first non-null result of the child tasks.
     */
    @Override
    public BaseTask2 findResult() {
        com.quarelia.bean.ControlFlag[] flags = Checks.getFlags();
        synchronized (owner.lock) {
            if (children.size() == 0) return null;
            for (int i = 0; i < children.size(); i += 1) {
                Task4 t = (Task4) children.get(i);
                if (t != null) {
                    BaseTask2 result = t.findResult();
                    if (result !=null) {
                        return result;
                    }
                }
                if (flags == null) break;
            }
            return null;
        }
    }

    @Override
    public void dump(String prefix) {
        com.quarelia.bean.ControlFlag[] flags = Checks.getFlags();
        synchronized (owner.lock) {
            int size = children.size();
            System.err.println(prefix + this);
            for (int i = 0; i < size; i += 1) {
                Task4 child = (Task4) children.get(i);
                if(child != null)
                    child.dump(strings[1] + prefix);
                if (flags == null) {
                    com.quarelia.ControlFlag.update(new String[1]);
                    break;
                }
            }
        }
    }

    @Override
    protected boolean isRunnable() {
        // This task is not directly executable, only its children are executable.
        return false;
    }
    private static final String[] strings;
    // Decodes the string table from two encoded inputs.
    static {
        String[] decoded = new String[4];
        int idx = 0;
        String input = "";
        int len = input.length();
        char lchar = '\u0002';
        int key = 44;
        boolean lastInput = false;
        int i = -1;
        while (!input.isEmpty()) {
            i++;
            char[] chars = input.substring(i, i + lchar).toCharArray();
            int ctr = 0;
            do {
                int mask;
                switch (ctr % 7) {
                    case 0: mask = 125; break;
                    case 1: mask = 30; break;
                    case 2: mask = 36; break;
                    case 3: mask = 100; break;
                    case 4: mask = 25; break;
                    case 5: mask = 70; break;
                    default: mask = 20; break;
                }
                chars[ctr] = (char) (chars[ctr] ^ (key ^ mask));
                ctr++;
            } while (ctr < chars.length);
            decoded[idx++] = new String(chars).intern();
            i += lchar;
            if (i < len) {
                lchar = input.charAt(i);
                continue;
            }
            if (lastInput) break;
            input = "";
            len = input.length();
            lchar = '\u0003';
            key = 31;
            lastInput = true;
            i = -1;
        }
        strings = decoded;
    }
}
