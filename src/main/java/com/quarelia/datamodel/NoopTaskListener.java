package com.quarelia.datamodel;

/** The listener of a transaction that nobody listens to: it takes every event and does nothing. */
final class NoopTaskListener implements TaskListener {
}
