package com.quarelia;

/**
 * Runnable that invokes a command in the view
 */
class TargetRunnable
implements Runnable
{
	final Preferences2 target;
	final TextEditorPanel owner; 
	
	TargetRunnable(TextEditorPanel owner, Preferences2 target)
	{
		this.owner = owner;
		this.target = target;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		final CommandView view = (CommandView) owner.editorPeer.view;
		view.getCommands().invoke(target);
	}
}
