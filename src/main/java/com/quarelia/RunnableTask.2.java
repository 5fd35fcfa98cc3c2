package com.quarelia;

class RunnableTask implements Runnable {
	final ProjectRegistry owner;
	final ActionTarget2 task;

	RunnableTask(ProjectRegistry owner, ActionTarget2 task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		task.execute();
	}
}
