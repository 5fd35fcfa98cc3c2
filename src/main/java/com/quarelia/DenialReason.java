package com.quarelia;

/**
 * Why the server denied the initial content of a sync session (InitialContentDeniedMsg.reason). No line of the
 * program names a reason, so the enum holds none.
 */
public enum DenialReason {
}
