package com.quarelia;

/** The event buffer of a recorder: the events it releases go to the recorder's handleEvent. */
public class PollingEventQueue extends MouseEventBuffer {
    final AbstractEventRecorder owner;

    public PollingEventQueue(AbstractEventRecorder owner, ChangeListener2 delegate, long eventMask) {
        super(delegate, eventMask);
        this.owner = owner;
    }

    @Override
    protected void dispatch(ComponentInfo info) {
        owner.handleEvent(info);
    }
}
