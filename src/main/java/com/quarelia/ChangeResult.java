/*
 * Immutable outcome of a change: a status plus a message. Factories build either a deleted result
 * with a null message or a reverted result that carries the caller's message.
 */
package com.quarelia;

public class ChangeResult {
    public final ChangeStatus status;
    public final String message;

    private ChangeResult(ChangeStatus score, String message) {
        this.status = score;
        this.message = message;
    }

    public static ChangeResult deleted() {
        return new ChangeResult(ChangeStatus.DELETED, null);
    }

    public static ChangeResult reverted(String message) {
        return new ChangeResult(ChangeStatus.REVERTED, message);
    }
}
