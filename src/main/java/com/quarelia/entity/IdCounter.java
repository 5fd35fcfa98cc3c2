/*
 * Holds a shared atomic integer counter that starts at one.
 */
package com.quarelia.entity;

import java.util.concurrent.atomic.AtomicInteger;

public class IdCounter {
    public final AtomicInteger next = new AtomicInteger(1);
}
