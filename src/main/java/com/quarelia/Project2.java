package com.quarelia;

/**
 * The operation type of the join step (the join source), handed out by the join converter.
 */
public class Project2 extends AbstractTreeSpec<Project2, JoinSource, JoinSourceEditor> {
	public static final Project2 JOIN = new Project2();

	private Project2() {
	}

	/**
	 * A new join source with the default settings, as the dataset types' {@code createModel(prepopulate)} make
	 * theirs (see PageViewType): a join has nothing to prepopulate.
	 */
	public JoinSource createDefault(boolean prepopulate) {
		return new JoinSource();
	}
}
