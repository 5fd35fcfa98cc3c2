/*
 * Checked exception that carries only a message string.
 */
package com.quarelia.ent.scheduler.projectautomation;

public class ProjectAutomationException
extends Exception {
    public ProjectAutomationException(String message) {
        super(message);
    }
}
