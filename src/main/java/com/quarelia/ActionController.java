package com.quarelia;

public class ActionController
{
    /** Carries out the command of the item that was pressed. */
    public interface Handler
    {
        void perform(Object command);
    }

    public Handler handler;
}
