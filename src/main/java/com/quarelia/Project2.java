package com.quarelia;

/**
 * The operation type of the join step (the join source), handed out by the join converter.
 */
public class Project2 extends AbstractTreeSpec<Project2, JoinSource, JoinSourceEditor> {
	public static final Project2 JOIN = new Project2();

	private Project2() {
	}
}
