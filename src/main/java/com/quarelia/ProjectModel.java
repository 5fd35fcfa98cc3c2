package com.quarelia;

/**
 * A project as an item hands it out (ItemInfo.getProject()): a session on the project's state.
 */
public abstract class ProjectModel implements ConnectionContext {
}
