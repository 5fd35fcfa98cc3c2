/*
 * EventObject whose source the constructor restricts to a ValueListener3.
 */
package com.quarelia;

import java.util.EventObject;

public class PayloadEvent extends EventObject
{

    public PayloadEvent(ValueListener3 source)
    {
        super(source);
    }
}
