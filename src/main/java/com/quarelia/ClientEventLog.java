package com.quarelia;

/**
 * The log of the events that the clients report to the server, kept in the server's log folder (ent/Condition2 shows
 * it to a server administrator).
 */
public class ClientEventLog
{
	/** The log's file name in the server's log folder, in the form of the server's other event logs (SchedulerService). */
	public static final String FILE_NAME = "clients_events_log.csv";
}
