/*
 * Runnable that sets the stored name as text through the editor pane's callbacks; the pane must be
 * an EditableTextPane or the cast throws ClassCastException.
 */
package com.quarelia;

class ServiceNotifyTask implements Runnable {

	final String name;
	final TextEditorPanel owner;

	ServiceNotifyTask(TextEditorPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public void run() {
		((EditableTextPane)owner.editorPeer.pane).getCallbacks().setText(name);
	}

}
