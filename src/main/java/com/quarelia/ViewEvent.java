package com.quarelia;

/**
 * An event that a workspace panel hands on to the view it shows (WorkspacePanel.dispatch/handleEvent).
 */
public class ViewEvent {
}
