package com.quarelia;

public class RunnableTask extends BaseTask implements Runnable {
	private final Runnable task;
	final ProjectRegistry owner;
	final ActionTarget2 action;

	public RunnableTask(final Project project, final Runnable task) {
		super(project);
		this.task = task;
		this.owner = null;
		this.action = null;
	}

	RunnableTask(ProjectRegistry owner, ActionTarget2 task) {
		super((Project) null);
		this.task = null;
		this.owner = owner;
		this.action = task;
	}

	public Runnable getRunnable() {
		return this.task;
	}

	@Override
	public void run() {
		if (action != null) {
			action.execute();
			return;
		}
		task.run();
	}
}
