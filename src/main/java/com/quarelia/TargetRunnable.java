package com.quarelia;

/**
 * Runnable that adds an action handler to the editor pane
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
		((EditableTextPane)owner.editorPeer.pane).getCallbacks().addListener(target);
	}
}
