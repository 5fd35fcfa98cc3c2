/*
 * Turns change events into whole-percent progress on its owning ProgressWorker, firing a property
 * change unless the owner is cancelled or its tracker total is not positive.
 */
package com.quarelia.dm._legacy;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProgressListener2 implements ChangeListener {
	final ProgressWorker owner;
	private static final String propertyName;

	// Decodes the property name
	static {
		char[] chars = "".toCharArray();
		int key = 91;
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 52;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 74;
					break;
				case 4:
					mask = 15;
					break;
				case 5:
					mask = 10;
					break;
				default:
					mask = 51;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		propertyName = new String(chars).intern();
	}

	ProgressListener2(ProgressWorker owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (!owner.isCancelled()) {
            if (owner.tracker.getTotal() > 0) {
                long total = owner.tracker.getTotal();
                // Computed in double then truncated: 37 done of 200 gives 18.5, sent as 18; the
                // check above avoids dividing by zero.
                int newValue = (int) (100.0 * owner.tracker.getDone() / total);
                // A null old value keeps the event from being dropped as unchanged.
                owner.firePropertyChange(propertyName, null, newValue);
            }
        }
    }
}
