package com.quarelia.ent;

/**
 * A source of the scheduler's logs: the logs page (Condition2) shows them to the users who administer the scheduler,
 * as well as to the server's administrators.
 */
public abstract class ScheduledLogSource extends LogSource {
}
