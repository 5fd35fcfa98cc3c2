/*
 * Background task that opens the project's current view for an option. It adds one labelled child
 * progress node while the project's tracker has this task's status started, then ends the tracker
 * entry. ModeState is initialized before openView receives the child node. The static block builds
 * that label's key by XORing each character with 110 combined with a mask that cycles every seven
 * positions.
 */
package com.quarelia;

import com.quarelia.bean.ModeState;
import com.quarelia.util.BackgroundTask;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

class ProjectTask extends BackgroundTask {

	private static final String decodedKey;
	final com.quarelia.pub.ActionContext project;
	final ActionOption callback;

	final ElementType2 owner;

	// Decodes the obfuscated message key; the first character is always decoded
	static {

		char[] str = "".toCharArray();
		int i = 0;
		if (str.length != 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 82;
				break;
			case 1:
				mask = 35;
				break;
			case 2:
				mask = 97;
				break;
			case 3:
				mask = 114;
				break;
			case 4:
				mask = 14;
				break;
			case 5:
				mask = 38;
				break;
			default:
				mask = 4;
				break;
			}
			// Example: at position 8 the switch sees 8 % 7 = 1, so the mask is 35, the same as at
			// position 1.
			str[i] = (char) (str[i] ^ (110 ^ mask));
			i++;
		} while (i < str.length);
		decodedKey = new String(str).intern();
	}

	ProjectTask(ElementType2 type,
			com.quarelia.pub.ActionContext context, ActionOption option) {

		owner = type;
		project = context;
		callback = option;

	}

	@Override
	public void run() throws Exception {

		TaskNode node = project.tracker
				.startTask(getStatus());

		TaskNode child = getStatus().addChild(Messages.get(decodedKey));
		project.tracker.endTask(node);

		ModeState.init();

		project.getCurrentView().openView(project, callback, child);

	}

}
