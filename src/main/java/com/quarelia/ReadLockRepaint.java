/*
 * Updates the target component and, if it sits in a container, reports a preference change and
 * repaints. All of this runs under the document's read lock when the document is an
 * AbstractDocument.
 */
package com.quarelia;

import java.awt.Container;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

class ReadLockRepaint implements Runnable
{
	final ComponentElementBase target;

	ReadLockRepaint(final ComponentElementBase target) {
		this.target = target;
	}

	@Override
	public void run() {
		final Document document = this.target.getDocument();
		try {
			if (document instanceof AbstractDocument) {
				((AbstractDocument) document).readLock();
			}
			this.target.updateComponent();
			final Container container = this.target.getContainer();
			if (container != null) {
				this.target.preferenceChanged(null, true, true);
				container.repaint();
			}
		}
		finally {
			// The unlock runs in finally, so the read lock is released even when the update or
			// repaint throws.
			if (document instanceof AbstractDocument) {
				((AbstractDocument) document).readUnlock();
			}
		}
	}
}
