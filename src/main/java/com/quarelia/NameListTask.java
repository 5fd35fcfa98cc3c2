/*
 * Lists the names of the views that the session's style registry reports as visible, in registry
 * order, and fails with a ScriptException when the session has no preferences panel. The text for
 * that failure is built once in the static initializer.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;

import javax.script.ScriptException;

import com.quarelia.util.Task5;

class NameListTask extends Task5<String[], ScriptException> {
 
    /**
     * Set by XORing each input char with key ^ one of seven values picked by position mod 7.
     */
    private static final String emptyMessage;

    final ScriptDriver session;

	static {
		// decode the obfuscated string constant
		int key = 90;
		String str;
		
		String input = ""
				;
		char[] chars = input.toCharArray();
		int pos = 0;
		if (input.length() > 0) do {
			int mod;
			switch (pos % 7) {
			case 0:
				mod = '{';
				break;
			case 1:
				mod = '5';
				break;
			case 2:
				mod = 'U';
				break;
			case 3:
				mod = 'd';
				break;
			case 4:
				mod = 'c';
				break;
			case 5:
				mod = '^';
				break;
			default:
				mod = 'W';
			}
			chars[pos] = (char) (chars[pos] ^ (key ^ mod));
			pos++;
		} while (pos < chars.length);

		str = new String(chars);
		str = str.intern();
		emptyMessage = str;
	}

    NameListTask(ScriptDriver session) {
        super();
        this.session = session;
    }

    @Override
	@SuppressWarnings("unused")
    public String[] call() throws ScriptException {
		int[] indices = ScriptDriver.getFlags();
		String[] names;
        if (this.session.getApi().getPreferences() == null) {
            throw new ScriptException(emptyMessage);
        } else {
            ProjectRegistry registry = this.session.getApi().getPreferences().getStyles();
            // Sized to the total view count as an upper bound, since hidden views are skipped.
            ArrayList<String> list = new ArrayList<String>(registry.getViews().size());
            Iterator<ReportView> iterator = registry.getViews().iterator();
            while(iterator.hasNext()) {
                ReportView view = iterator.next();
                if(registry.isVisible(view.name)) {
					list.add(view.name);
				}

				if (indices != null) {
					break;
				}
            }

            // The zero-length argument lets toArray allocate a String[] of exact size; with no
            // visible views the result is empty, not null.
            names = list.toArray(new String[0]);
        }

        return names;
    }
}
