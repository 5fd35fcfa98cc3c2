package com.quarelia.util;

import java.util.ArrayList;

public abstract class Task4 extends Checks {

    /**
     * The owner of this task.
     */
    protected final LabelStyle owner;

    private boolean done = false;
    protected final String name;

    /**
     * The composite task that holds this one, or null.
     */
    protected CompositeTask parent;
    /**
     * Create a new task with the given name and owner.
     */
    protected Task4(String name, LabelStyle owner) {
        this.owner = owner;
        this.name = name;
    }

    /**
     * Perform the work of this task.
     */
    protected abstract void execute();

    @Override
    public boolean isEnabled() {
        if(!overridden) return super.isEnabled();
        else return overrideValue;
    }

    /**
     * Return the number of pending tasks under this node, or 0 if none.
     */
    abstract int countPending();

    private boolean overridden = false;
    private boolean overrideValue;

    public void setOverride(boolean value) {
        this.overrideValue = value;
        this.overridden = true;
    }

    public void clearOverride() {
        this.overridden = false;
    }

    @Override
    public String toString() {
        String className = getClass().getName();
        int dot = className.lastIndexOf(".");
        if(dot >= 0) className = className.substring(dot+1);
        return className + " " + name;
    }

    /**
     * Build up a list of all the tasks that still have to be
     * performed under this node.
     */
    abstract void collectInto(ArrayList list);

    abstract BaseTask2 findResult();

    /**
     * Return true if there is no pending work under this node.
     */
    public boolean isIdle() {
        return countPending() == 0;
    }

    /**
     * Return true once all the work under this node is done.
     */
    public boolean isComplete() {
        return isIdle();
    }

    /**
     * Mark this task as done and remove it from its parent.
     */
    public void schedule() {
        if (this.done) return;
        this.done = true;
        CompositeTask ca = this.parent;
        if (ca != null) ca.remove(this);
    }

    /**
     * Stops this task before its work is done: it is marked done and removed from its parent, as {@link #schedule()}.
     */
    public void cancel() {
        schedule();
    }

    /**
     * Mark this task as not done, so that its work is done again.
     */
    public void invalidate() {
        this.done = false;
    }

    @Override
    public boolean isCancelled() {
        if (done) return true;
        CompositeTask ca = this.parent;
        if (ca == null) return false;
        if (ca.isCancelled()) {
            done = true;
            return true;
        }
        return false;
    }

    public boolean isOnMainThread() {
        if (this.parent != null) return parent.isOnMainThread();
        else return this == owner.rootTask;
    }

    /**
     * Print a list of all the tasks still to be performed,
     * for debugging only.
     */
    public void printTree() {
        dump("");
    }

    abstract public void dump(String prefix);

    void setParent(CompositeTask parent) {
        this.parent = parent;
    }

    /**
     * Return true if this task does its own work when it is run.
     */
    protected boolean isRunnable() {
        return true;
    }

    public final void run() {
        com.quarelia.bean.ControlFlag[] flags = Checks.getFlags();
        if(!isOnMainThread()) {
            execute();
            if(flags != null) {
                return;
            }
        }
        synchronized(owner.lock) {
            execute();
            owner.lock.notifyAll();
        }
    }
}
