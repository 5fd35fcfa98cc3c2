package com.quarelia;

public class ChangeListenerHolder
{
    public Reference<ChangeListener> listener;
    private ChangeNotifier3 changeNotifier3;
    private ChangeListener changeListener;
    private boolean flag;

    public ChangeListenerHolder(ChangeNotifier3 changeNotifier3, ChangeListener changeListener, boolean flag)
    {
        this.changeNotifier3 = changeNotifier3;
        this.changeListener = changeListener;
        this.flag = flag;
    }
}
