package com.quarelia;

/**
 * A task that writes its output to a stream: a {@link StreamSession} whose {@link #open()} writes (as the security
 * module's response writer writes a user profile).
 */
public abstract class OutputTask extends StreamSession {
}
