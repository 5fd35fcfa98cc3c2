/*
 * Prepares a load by starting a tracked task, creating a child progress node, then ending the
 * task. Mode state is then initialised, and the context loads the editor result, reporting under
 * that child node.
 */
package com.quarelia;

import com.quarelia.bean.ModeState;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.BackgroundTask;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

class SaveTask extends BackgroundTask {

	final ActionContext context;
	final EditorFactory result;

	SaveTask(

			ActionContext context,

			EditorFactory result) {
		this.context = context;
		this.result = result;
	}

	private final static String stringKey;

	// Decodes the message key: each character is XOR-ed with a key and a 7-step mask
	static {
		char[] chars = "".toCharArray();
		int charCount = chars.length;
		int position = 0;
		int key = 65;
		boolean checkEnd = charCount > 1;
		// Each character is XOR-ed once with key ^ mask. Because key stays 65, the inner loop
		// always stops after one character. A zero length skips the loop, and either path assigns
		// stringKey exactly once.
		if (charCount == 0) stringKey = new String(chars).intern(); else while (true) {
			if (!checkEnd) {
				int xorKey = key;
				int target = position;
				while (true) {
					int mask;
					switch (position % 7) {
						case 0:
							mask = 7;
							break;
						case 1:
							mask = 122;
							break;
						case 2:
							mask = 98;
							break;
						case 3:
							mask = 125;
							break;
						case 4:
							mask = 91;
							break;
						case 5:
							mask = 89;
							break;
						default:
							mask = 117;
							break;
					}
					// For example, at position 8, 8 % 7 = 1 picks mask 122, so the character is
					// XOR-ed with 65 ^ 122 = 59.
					chars[target] = (char) (chars[target] ^ (xorKey ^ mask));
					position++;
					if (key != 0) {
						break;
					}
					xorKey = key;
					target = key;
				}
				checkEnd = true;
				continue;
			}
			if (charCount <= position) {
				stringKey = new String(chars).intern();
				break;
			}
			checkEnd = false;
		}
	}

	@Override
	public void run() throws Exception {
		TaskNode versionNode = context.tracker.startTask(getTaskNode());

		TaskNode resourceNode = getTaskNode().createChild(Messages.get(SaveTask.stringKey));
		context.tracker.endTask(versionNode);
		ModeState.init();

		context.load(result, resourceNode);
	}
}
