/*
 * Contract for a workspace: its browser model, open, close and reset calls, and state and title
 * queries.
 */
package com.quarelia;

public interface Workspace
{
    AbstractBrowser getModel();

    void reset();

    boolean isReady();

    boolean isEnabled();

    boolean isActive();

    String getTitle();

    void close();

    void open();

    String getStatus();
}
