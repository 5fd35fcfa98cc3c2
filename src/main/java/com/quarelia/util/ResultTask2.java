package com.quarelia.util;

import com.quarelia.bean.Bean;

public abstract class ResultTask2<T> extends Task5<T, RuntimeException> {

    @Override
    public abstract T call();

    /** The progress node of the task ({@link #getStatus()}), that the task hands on to the work it runs. */
    protected TaskNode getBeansSnapshot() {
        return getStatus();
    }

    /** The progress node of the task ({@link #getStatus()}), that the task adds the nodes of its steps to. */
    protected TaskNode getTask() {
        return getStatus();
    }

    private static Bean[] sharedBeans;

    static {
        if (getSharedBeans() == null) {
            setSharedBeans(new Bean[1]);
        }
    }
    public static void setSharedBeans(Bean[] value) {
        sharedBeans = value;
    }
    public static Bean[] getSharedBeans() {
        return sharedBeans;
    }
}
