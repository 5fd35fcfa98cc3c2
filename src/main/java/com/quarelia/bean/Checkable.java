/*
 * Interface for objects that report, through isActive, whether they are active.
 */
package com.quarelia.bean;

public interface Checkable {
    boolean isActive();
}
