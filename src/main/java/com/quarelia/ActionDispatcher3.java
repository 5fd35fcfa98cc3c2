/*
 * Runs a forwarded action on the chart of the active workspace panel. When that panel holds an
 * AppContext2 whose chart holder is set, the chart's produced data goes to the action in a
 * DataSetResult, along with the task queue and log entry.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.CodedException;

public class ActionDispatcher3 {

	static boolean dispatchAction(boolean definitionMode, TaskQueue chore, ForwardXrayAction action,
			ActivityLog entry) throws Exception {

		// Definition mode is refused with a coded error before the workspace is read.
		if (definitionMode)
			throw new CodedException(errorMessage);

		WorkspacePanel window = action.context.getWorkspace().getActivePanel();
		if (window.getContent() instanceof AppContext2) {
			AppContext2 frame = (AppContext2) window.getContent();

			DataProducer chart = frame.chartHolder.get();
			if (chart != null) {
				return action.execute(
						new DataSetResult(chart.produce(), null, null, false),
						null, chore, entry);
			}
		}
		// Reached when the panel holds no AppContext2 or its holder has no chart, so no action
		// runs.
		return false;
	}

	private static final String errorMessage;
	static {
		errorMessage = decode("", 54);
	}

	private static String decode(String encoded, int key) {
		if (encoded.isEmpty()) return encoded;
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0: mask = 93; break;
			case 1: mask = 112; break;
			case 2: mask = 39; break;
			case 3: mask = 56; break;
			case 4: mask = 2; break;
			case 5: mask = 100; break;
			default: mask = 126; break;
			}
			// Each character is XORed with the key combined with a mask chosen by its position
			// modulo seven.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < length);
		return new String(chars).intern();
	}
}
