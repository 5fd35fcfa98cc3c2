package com.quarelia;

/** The types of the events of a response stream, each with the event class that its JSON is read into. */
public enum ActionSupport
{
    RESPONSE__COMPLETED(ResponseCreatedEvent.class), RESPONSE__INCOMPLETE(ResponseCreatedEvent.class),
    RESPONSE__FAILED(ResponseCreatedEvent.class);

    /** The class that an event of this type is read into. */
    public final Class<? extends StreamEvent2> eventClass;

    ActionSupport(Class<? extends StreamEvent2> eventClass)
    {
        this.eventClass = eventClass;
    }
}
