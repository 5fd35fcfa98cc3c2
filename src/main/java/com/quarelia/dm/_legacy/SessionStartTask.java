/*
 * Sets up a session in the workspace and starts the runtime: it registers view settings when the
 * content view is an AppContext2, installs a shortcut action, adds a startup hook, then starts
 * AppRuntime.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AppRuntime;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.AppContext2;
import com.quarelia.pub.KeyBindings;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.BaseTask3;
import com.quarelia.util.Messages;

class SessionStartTask extends BaseTask3 {
	
	final MergeTask session; final ActionContext publisher;
	static private final String labelKey;

	// Decodes the packed message key
	static {
		char[] chars="".toCharArray();
		int[] mask={96,23,126,57,75,125,20};
		for (int j=0;j<chars.length;j++) {
			chars[j]=(char)(chars[j]^(57^mask[j%7]));
		}
		labelKey=new String(chars).intern();
	}
	
	SessionStartTask(MergeTask session,ActionContext publisher) {
		this.session=session; this.publisher=publisher;
	}

	@Override
	public void run() {
		WorkspacePanel workspace=this.publisher.getWorkspace();
		if (workspace.getContentView() instanceof AppContext2) {
			((AppContext2)workspace.getContentView()).registry.register(new ViewSettings(this));
		}
		// The action is labelled by the message for labelKey and bound to the default key stroke;
		// the same object is kept as the session's pending job and added to the publisher.
		this.session.pendingJob=new ShortcutAction(this,Messages.get(labelKey),KeyBindings.INSTANCE.defaultStroke);
		this.publisher.addAction(this.session.pendingJob);
		workspace.addStartupHook(new StartupCallback(this));
		AppRuntime.current().start();
	}
	
}
