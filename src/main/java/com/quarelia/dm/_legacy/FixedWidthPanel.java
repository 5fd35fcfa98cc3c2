/*
 * Provides the parsing step for fixed-width text imports, where the user sets column breakpoints
 * and a tab length. loadSettings copies both from the data source into tabSettings, and
 * saveSettings writes them back. refreshControls and saveSettings dereference tabSettings, so
 * loadSettings must run before them. Clicking the button loads the resource's lines and cuts
 * header and data ranges using the dialog's row selection. It then opens the tab stop dialog and,
 * if the user confirms, stores the result and reparses.
 */
package com.quarelia.dm._legacy;

import com.quarelia.TextType;
import com.quarelia.ImportDialog;
import com.quarelia.ImportOptionsPanel;
import com.quarelia.FileDataSource;
import com.quarelia.PanelException;
import com.quarelia.PanelMode;
import com.quarelia.ProductRegistry;
import com.quarelia.Resource2;
import com.quarelia.TabStopPanel;
import com.quarelia.StyledButton;
import com.quarelia.TabStopOption;
import com.quarelia.TextLines;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.ErrorInfo;
import com.quarelia.dm._legacy.ImportException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;

import java.awt.event.ActionEvent;

public class FixedWidthPanel extends ImportOptionsPanel {
	
	/**
	 * Message keys and text fragments, looked up by fixed index and filled once by the static
	 * initializer below.
	 */
	private static final String[] strings;
	
	static {
		String[] decoded = new String[11];
		int count = 0;
		String s = "";
		int n = -1, index = 12;
		if (s.length() > 0) while (true) {
			// The prefix ++n runs before n + index, so with the initial length 12 the first
			// segment covers chars 0 to 11, char 12 holds the next segment's length, and the
			// following segment starts at char 13.
			decoded[count++] = decode(s.substring(++n, n + index), 118);
			if ((n = n + index) >= s.length()) break;
			index = s.charAt(n);
		}
		// A second packed run with its own starting length and key keeps filling the array from
		// the current count.
		s = "";
		n = -1;
		index = 16;
		if (s.length() > 0) while (true) {
			decoded[count++] = decode(s.substring(++n, n + index), 45);
			if ((n = n + index) >= s.length()) break;
			index = s.charAt(n);
		}
		strings = decoded;
	}
	
	/**
	 * Decodes one segment of the packed string table.
	 */
	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Each char is XORed with the key combined with one of seven masks, chosen by position
			// modulo 7, so applying the same key again restores the input; intern makes equal
			// results share one instance.
			switch (i % 7) {
			case 0: mask = 127; break;
			case 1: mask = 61; break;
			case 2: mask = 17; break;
			case 3: mask = 114; break;
			case 4: mask = 72; break;
			case 5: mask = 108; break;
			default: mask = 80; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	/**
	 * The owning dialog, kept so updateSplit can read the selected header and data row ranges.
	 */
	private ImportDialog rangeSelection;
	/**
	 * Breakpoints and tab length being edited; replaced only by loadSettings or a confirmed
	 * dialog.
	 */
	private TabStopOption tabSettings;
	private StyledButton statusLabel;
	
	public FixedWidthPanel(ImportDialog frame, boolean editMode) {
		super(frame, editMode);
		this.rangeSelection = frame;
	}
	
	@Override
	public PanelMode getMode() {
		return PanelMode.PARSING;
	}
	

	@Override
	protected void buildPanel() throws PanelException {
		String[] strings = FixedWidthPanel.strings;

		// Placeholder label; refreshControls rewrites it with a breakpoint summary.
		statusLabel = new StyledButton(Messages.get(strings[2]) + strings[3]);

		statusLabel.setFontSize(textSize);
		statusLabel.configureAppearance();
		statusLabel.addActionListener(this);
		statusLabel.setToolTipText(Messages.get(strings[8]));

		// Layout component
		addSection(Messages.get(strings[0]) + "", statusLabel);
	}
	
	/**
	 * Read the loaded settings into the UI
	 */
	@Override
	protected void loadSettings(FileDataSource settings) {
		tabSettings = new TabStopOption(
			settings.fixedWidthBreakpoints,
			settings.fixedWidthTabLength
		);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource()==statusLabel) {
			updateSplit();
		}
	}
	
	/**
	 * Shows the split dialog for the loaded lines and applies the chosen tab settings.
	 */
	private void updateSplit() {
		// Get source text
		Resource2 resourceLocation = null;
		// If no resource is available, the dialog is simply not shown.
		try {
			resourceLocation = input.getResource();
		} catch (final ImportException ex) {
			return;
		}
		
		String[] lines;
		try {
			// A WrappedException ends the action with no message, while any other failure is shown
			// to the user.
			lines = TextLines.loadLines(getDialogParent(), resourceLocation, input.getEncoding());
		} catch (final WrappedException e) {
			return;
		} catch (final Exception e) {
			ErrorInfo.show(getDialogParent(), e);
			return;
		}
		
		// Get subsections of those lines for splitting
		String[] headerLines = null;
		// Rows are 1-based and -1 means no header, so header rows 1 to 3 become copyRange2(lines,
		// 0, 3); the header is skipped if its end lies past the last line.
		final int headerLineCount = rangeSelection.getHeaderStartRow();
		if (headerLineCount!=-1) {
			final int headerEnd = rangeSelection.getHeaderEndRow();
			if (headerEnd<=lines.length) {
				headerLines = ArrayUtils2.copyRange2(lines, headerLineCount-1, headerEnd);
			}
		}
		
		String[] dataLines = null;
		final int dataStart = rangeSelection.getFirstRow();
		if (dataStart<=lines.length) {
			final int dataEnd = rangeSelection.getLastRow();
			// A last row of -1 takes everything to the end; otherwise the end is clamped, so rows
			// 5 to 200 of 100 lines become copyRange2(lines, 4, 100). If the first row is past the
			// end, dataLines stays null.
			if (dataEnd==-1) {
				dataLines = ArrayUtils2.copyFrom(lines, dataStart-1);
			} else {
				dataLines = ArrayUtils2.copyRange2(lines, dataStart-1, Math.min(lines.length, dataEnd));
			}
		}
		
		// Show dialog to split the lines
		final TabStopOption newTabSettings = TabStopPanel.showDialog(getDialogParent(), headerLines, dataLines, tabSettings, true, FixedWidthPanel.strings[9]);
		// A null result means the dialog was cancelled, so the old settings stay and nothing is
		// reparsed.
		if (newTabSettings==null) return;
		
		this.tabSettings = newTabSettings;
		disableActions();
		reparse();
	}
	
	@Override
	protected boolean isSupported() {
		// A resource is required as well, because updateSplit reads lines from it.
		return (
			ProductRegistry.isActive(input.getProductId()) &&
			input.getFormat()==TextType.FIXED_WIDTH &&
			input.hasResource()
		);
	}
	
	@Override
	protected void refreshControls() {
		// Update state
		super.refreshControls();
		
		String tabText;
		// Null or empty breakpoints, exactly one, or a count passed to the format, e.g. 3
		// breakpoints formats strings[7] with 3.
		if (tabSettings.breakpoints==null || tabSettings.breakpoints.length==0) {
			tabText = Messages.get(strings[4]);
		} else if (tabSettings.breakpoints.length==1) {
			tabText = Messages.get(strings[6]);
		} else {
			tabText = Messages.format(strings[7], new Object[]{ Integer.valueOf(tabSettings.breakpoints.length) });
		}
		String buttonText = Messages.get(strings[1]);
		this.statusLabel.setText(tabText + strings[5] + buttonText + strings[10]);
		
		// The button ends up enabled only if checkLoaded throws neither exception.
		this.statusLabel.setEnabled(true);
		try {
			input.checkLoaded();
			this.statusLabel.setEnabled(true);
		} catch (LocalizedException2 ex) {
			this.statusLabel.setEnabled(false);
		} catch (ImportException ex) {
			this.statusLabel.setEnabled(false);
		}
	}

	@Override
	public void saveSettings(FileDataSource settings) throws ImportException {
		// The breakpoints array reference is assigned, not copied, so the settings and this panel
		// share it.
		settings.fixedWidthBreakpoints = tabSettings.breakpoints;
		settings.fixedWidthTabLength = tabSettings.tabSize;
	}
}
