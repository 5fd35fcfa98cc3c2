/*
 * Background task that opens an editor for an action option. The static block builds the two
 * message keys that label its progress nodes. In run, both child nodes are added while the
 * project's tracker has this task's node started, and the tracker is ended before the real work.
 * ModeState is then initialized, the editor is created with the load node, attached to the owner,
 * and opened in the project with the name node.
 */
package com.quarelia;

import com.quarelia.bean.ModeState;
import com.quarelia.util.BackgroundTask;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

class ProjectLoadTask extends BackgroundTask {

	private static final String[] decodedKeys;
	final ActionOption target;
	final com.quarelia.pub.ActionContext project;

	final ElementType2 owner;

	// Decodes the obfuscated message keys; each part is preceded by its length
	static {

		String[] array = new String[2];
		int i = 0;

		String key = "";
		int keyLength = key.length();

		int y = -1;
		// The first part's length is ten, the value of the newline char; each later length is read
		// from the character just after the previous part.
		char ch = '\n';
		if (keyLength > 0) for (;;) {
			y++;

			char[] str = key.substring(y, y + ch).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 122;
					break;
				case 1:
					mask = 47;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 62;
					break;
				case 4:
					mask = 77;
					break;
				case 5:
					mask = 80;
					break;
				default:
					mask = 65;
					break;
				}
				// Each char is XORed with 45 combined with a mask chosen by its position modulo 7,
				// so the seven masks repeat along the part.
				str[j] = (char) (str[j] ^ (45 ^ mask));
				j++;
			} while (j < str.length);

			// Parts are stored in order; run reads index 1 for the load node and index 0 for the
			// name node.
			array[i++] = new String(str).intern();
			y += ch;
			if (y < keyLength) {

				ch = key.charAt(y);

			} else {
				break;
			}
		}
		decodedKeys = array;

	}

	ProjectLoadTask(ElementType2 type,
			com.quarelia.pub.ActionContext context, ActionOption option) {

		owner = type;
		project = context;
		target = option;

	}

	@Override
	public void run() throws Exception {

		TaskNode node = project.tracker
				.startTask(getNode());

		TaskNode loadNode = getNode().addChild(
				Messages.get(decodedKeys[1]));
		TaskNode name = getNode().addChild(
				Messages.get(decodedKeys[0]));
		project.tracker.endTask(node);

		ModeState.init();

		AbstractEditor editor = AbstractEditor.create(
						project, target, loadNode, false);
		owner.attach(editor);
		// The name node is started only after the editor is built and attached, just before it is
		// passed to openEditor.
		name.start();
		project.openEditor(editor, name);

	}

}
