/*
 * When the owner panel's action fires, opens a dialog showing a browser over a newly created data
 * file. It tries to create the file twice: first with one label and flag true, then with another
 * label and flag false. A failed first try leaves a notice to show later, and a successful second
 * try adds a link line. The browser starts at the page URL kept from the last confirmed dialog,
 * and openDialog returns true only when a file exists and the user presses OK.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractCachedLoader;
import com.quarelia.BaseLabel;
import com.quarelia.DataOperationException;
import com.quarelia.DataTable;
import com.quarelia.Dialogs;
import com.quarelia.ParameterSpec;
import com.quarelia.PreferenceDimensionStore;
import com.quarelia.StringGridBagLayout;
import com.quarelia.TextPaneBrowser;
import com.quarelia.UiScale;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.AppInfo;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class OpenDialogAction implements ActionListener {
	
	final ExportOptionsPanel owner;
	/**
	 * Page the browser opens at. It stays null until a dialog is confirmed, and each OK replaces
	 * it with the browser's current page.
	 */
	String pageUrl = null;

	OpenDialogAction(final ExportOptionsPanel owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		openDialog();
	}
	
	boolean openDialog() {
		// Create the data file
		DataTable table = null;
		String fallbackMessage = null;
		String adminLink = null;
		// The scope is closed in the finally block on every exit, including the early return false
		// in the second catch.
		final ActivityLog activityLog = MessageDialogs.pushScope();
		try {
			try {
				table = owner.createDataFile(Messages.get(strings[7]) + " " + Messages.get(strings[2]), true);
			}
			catch (final DataOperationException e) {
				final ErrorInfo error = ErrorInfo.from(e);
				// The notice is kept rather than shown here. It reaches the user only if the
				// second attempt yields a file and the panel is built.
				fallbackMessage = Messages.get(strings[3]);
				if (error != null) fallbackMessage += " " + error.getSummary();
				fallbackMessage += strings[13] + Messages.get(strings[9]);
			}
			
			// Second attempt if the first gave no data file
			if (table == null) {
				try {
					table = owner.createDataFile(Messages.get(strings[12]), false);
					// The link line is set only when the second attempt succeeds. After a first
					// failure and a second success, the panel gets both the link label and the
					// notice.
					adminLink = strings[6] + AppInfo.BASE_URL + strings[15] + Messages.get(strings[0]);
				}
				catch (final DataOperationException e) {
					final ErrorInfo error = ErrorInfo.from(e);
					String message = Messages.get(strings[11]);
					// With verboseErrors the extra text goes before the error details. This
					// failure ends the method with false and shows its own message instead of the
					// browser dialog.
					if (owner.verboseErrors) message += strings[14] + Messages.get(strings[1]);
					if (error != null) message += strings[10] + error.getDetails();
					Dialogs.showMessage(owner, Messages.get(strings[16]), message);
					return false;
				}
			}
		}
		catch (final Exception e) {
			// Any other exception is shown and not rethrown. The null check below then decides
			// from whatever table holds whether to go on.
			ErrorInfo.show(owner, e);
		}
		finally {
			activityLog.close();
		}
		
		// No data file, exit
		if (table == null) return false;
		
		// Build the browser panel
		final ParameterSpec spec = new ParameterSpec(Messages.get(strings[4]), null, true, false, false, null, false);
		spec.loaded = false;
		spec.hidden = true;
		final TextPaneBrowser browser = AbstractCachedLoader.create(pageUrl, table, owner.project, null, spec);
		final JPanel panel = new JPanel(new StringGridBagLayout());
		panel.setOpaque(false);
		panel.add(browser.getComponent(), strings[17]);
		panel.setPreferredSize(new Dimension(UiScale.scaleSize(600), UiScale.scaleSize(400)));
		
		if (adminLink != null) {
			panel.add(new BaseLabel(adminLink), strings[8]);
		}
		
		// Starting the browser, and showing any notice, are handed to runWhenShowing with the
		// browser component rather than run at this point.
		EdtUtil.runWhenShowing(browser.getComponent(), new BrowserStartTask(this, browser));
		
		if (fallbackMessage != null) {
			EdtUtil.runWhenShowing(browser.getComponent(), new PanelMessageTask(this, panel, fallbackMessage));
		}
		
		final boolean ok = com.quarelia.MessageDialogs.showDismissibleFixed(
			/* parent dialog */ owner,
			/* Dialog title */ Messages.get(strings[5]),
			/* panel */ panel,
			/* OK Button Name */ Dialogs.OK_LABEL,
			/* Close Button Name */ Dialogs.CLOSE_LABEL,
			false,
			/* dimensions */ new PreferenceDimensionStore(strings[18]));
		// Cancel or Close returns false and leaves the previous pageUrl in place.
		if (!ok) return false;
		
		pageUrl = browser.getPageUrl();
		return true;
	}
	
	private static final String[] strings;
	static {
		final String[] decoded = new String[19];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = 'G';
		int offset = -1;
		int key = 40;
		boolean lastBlock = false;
		// Two packed blocks are read in turn, with keys 40 and then 71. Each part's chars are
		// XORed with the key combined with a mask that cycles over seven positions. The next
		// part's length is read from the char that follows the part.
		if (packed.length() > 0) while (true) {
			final char[] chars = packed.substring(++offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 79;
						break;
					case 1:
						mask = 83;
						break;
					case 2:
						mask = 61;
						break;
					case 3:
						mask = 57;
						break;
					case 4:
						mask = 126;
						break;
					case 5:
						mask = 95;
						break;
					default:
						mask = 122;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			if (lastBlock) break;
			// Switch to the second packed block
			packed = "";
			packedLength = "".length();
			partLength = '\r';
			offset = -1;
			key = 71;
			lastBlock = true;
		}
		strings = decoded;
	}
}
