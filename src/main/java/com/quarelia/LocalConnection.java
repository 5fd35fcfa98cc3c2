package com.quarelia;

/**
 * A connection that reaches documents on this machine, with no server between them: PublishSettingsManager polls
 * such a session on its fast schedule and every other connection on the slower one.
 */
public interface LocalConnection extends Connection2 {
}
