package com.quarelia;

public class Binder
{
    private int clearHandleCount;
    private int commitCount;
    private Binder copyFromBinder;
    private boolean copyFromFlag;
    private StateTask stateTask;
    private int ensureStartedCount;
    private int refreshCount;
    private Object target;

    public void clearHandle()
    {
        clearHandleCount++;
    }

    public void commit()
    {
        commitCount++;
    }

    public void copyFrom(Binder binder, boolean flag)
    {
        this.copyFromBinder = binder;
        this.copyFromFlag = flag;
    }

    public static Binder create(StateTask stateTask)
    {
        Binder result = new Binder();
        result.stateTask = stateTask;
        return result;
    }

    public void ensureStarted()
    {
        ensureStartedCount++;
    }

    public void refresh()
    {
        refreshCount++;
    }

    public void setTarget(Object value)
    {
        this.target = value;
    }
}
