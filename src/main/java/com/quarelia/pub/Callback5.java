package com.quarelia.pub;

/**
 * A hook that a session runs once it has started; registered through {@link WorkspacePanel#addStartupHook}.
 */
public interface Callback5 {

    void accept(WorkspacePanel session);

}
