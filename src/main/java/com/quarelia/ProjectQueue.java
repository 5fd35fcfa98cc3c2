package com.quarelia;

import java.util.LinkedList;

/**
 * The tasks of one project in ProjectTaskQueue: those waiting, and the batch being run (null when none runs).
 */
public class ProjectQueue {

	final LinkedList<AbstractTask> tasks = new LinkedList<>();

	LinkedList<AbstractTask> snapshot;
}
