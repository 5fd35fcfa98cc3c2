/*
 * Builds a Swing panel of four labels and two buttons and shows it in a dialog with a single close
 * action. The buttons are then enabled or disabled from the state reported by the instance
 * ProviderRegistry returns. Label texts and message keys come from a static table that
 * decodeSegments and decode fill once when the class loads. host and both buttons are static
 * fields, so each call to open replaces them. buildPanel assigns the buttons before it calls
 * updateButtons, and both buttons share one DialogButtonListener.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import com.quarelia.util.Messages;

public class MainPanel {

	static ClosableFrame host;
	static JButton primaryButton, secondaryButton;

	private static final String[] STRINGS;

	// The texts are stored XOR-encoded in two packed blocks and decoded once on class load.
	static {
		// Holds 21 decoded texts; the first call fills slots from 0 and returns the next free
		// index, where the second call continues.
		String[] strings = new String[21];
		int count = decodeSegments("", 23, 80, strings, 0);
		decodeSegments("", 6, 78, strings, count);
		STRINGS = strings;
	}

	// Each segment is preceded by a char holding its length; the first length is passed in.
	private static int decodeSegments(String packed, int firstLength, int seed, String[] target, int count) {
		int segmentLength = firstLength;
		// Starts at -1 so the increment at the top of the loop lands on 0, because the first
		// segment has no length char in front of it.
		int position = -1;
		if (packed.length() == 0) return count; else while (true) {
			position++;
			// Example: with firstLength 3 and the chars a b c, then a char of value 2, then d e,
			// the segments taken are abc and de.
			target[count++] = decode(packed.substring(position, position + segmentLength), seed);
			position += segmentLength;
			if (position >= packed.length())
				return count;
			// The char itself is the next segment length; the increment at the top of the loop
			// then steps past it.
			segmentLength = packed.charAt(position);
		}
	}

	private static String decode(String encoded, int seed) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			// Each char is XORed with the seed combined with a key that repeats every seven
			// positions.
			chars[index] = (char) (chars[index] ^ (seed ^ keyAt(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		// Example: index 9 gives 9 % 7 = 2, so the key is 48.
		switch (index % 7) {
		case 0:
			return 88;
		case 1:
			return 52;
		case 2:
			return 48;
		case 3:
			return 116;
		case 4:
			return 85;
		case 5:
			return 49;
		default:
			return 97;
		}
	}

	static void updateButtons() {

		String cachedPath = Updater.getCachedPath();
		// Any non-null path from Updater counts as cached.
		boolean cached = (cachedPath != null);

		License provider = ProviderRegistry.getInstance();

		// With no registered instance, both buttons stay disabled.
		if (provider == null) {
			primaryButton.setEnabled(false);
			secondaryButton.setEnabled(false);
			return;
		}

		String state = provider.getState();

		if (state.equals(STRINGS[20]) || state.equals(STRINGS[11])) {
			primaryButton.setEnabled(true);
			secondaryButton.setEnabled(false);
			// When a cached path exists, execution falls through, so the later state checks may
			// still change the buttons.
			if (!cached)
				return;
		}

		if (state.equals(STRINGS[9])) {
			primaryButton.setEnabled(false);
			secondaryButton.setEnabled(false);
			if (!cached)
				return;
		}

		// This is the only state check that enables both buttons.
		if (state.equals(STRINGS[15])) {
			primaryButton.setEnabled(true);
			secondaryButton.setEnabled(true);
		}

	}

	public static void open(ClosableFrame host) {

		BaseAction2 closeAction = new BaseAction2(
				Messages.getString(STRINGS[18]), DialogConstants.STANDARD, false, false);

		BaseAction2[] actions = new BaseAction2[]{
				closeAction,
		};

		MainPanel.host = host;

		//Instantiates the dialog.
		Dialogs.show(
				MainPanel.host,
				Messages.getString(STRINGS[14]),
				buildPanel(),
				actions
		);
	}

	private static JPanel buildPanel() {

		// One listener instance is shared by both buttons.
		DialogButtonListener dl = new DialogButtonListener();

		String vdmInstall = TextFormatter.format(Messages.getString(STRINGS[10]) + STRINGS[13] + LicenseConstants2.installId);
		// The prefix is added after formatting, so TextFormatter.format never sees it.
		vdmInstall = STRINGS[6] + vdmInstall;

		final String vdmSiteShort = TextFormatter.format(Messages.getText(STRINGS[7]));

		primaryButton = new FontAwareButton2(Messages.getString(STRINGS[0]));
		primaryButton.setBackground(Color.WHITE);
		primaryButton.addActionListener(dl);

		secondaryButton = new FontAwareButton2(Messages.getString(STRINGS[12]));
		secondaryButton.setBackground(Color.WHITE);
		secondaryButton.addActionListener(dl);

		// Runs only after both buttons exist, because updateButtons dereferences them.
		updateButtons();

		JPanel rhs = new JPanel(new GridBagLayout());
		rhs.setOpaque(false);
		GridBagConstraints ccwrap = new GridBagConstraints();
		// REMAINDER makes each added component end its row, which stacks them in one column; only
		// the anchor changes between them.
		ccwrap.gridwidth = GridBagConstraints.REMAINDER;

		ccwrap.anchor = GridBagConstraints.WEST;
		String lblname = TextFormatter.format(STRINGS[4] + Messages.getString(STRINGS[2]) + STRINGS[5]);
		rhs.add(new BaseLabel(STRINGS[17] + lblname), ccwrap);

		rhs.add(new BaseLabel(STRINGS[8] + vdmInstall), ccwrap);

		ccwrap.anchor = GridBagConstraints.CENTER;
		rhs.add(primaryButton, ccwrap);

		ccwrap.anchor = GridBagConstraints.WEST;
		lblname = TextFormatter.format(STRINGS[16] + Messages.getString(STRINGS[19]) + STRINGS[1]);
		rhs.add(new BaseLabel(STRINGS[17] + lblname), ccwrap);
		rhs.add(new BaseLabel(STRINGS[3] + vdmSiteShort), ccwrap);

		ccwrap.anchor = GridBagConstraints.CENTER;
		rhs.add(secondaryButton, ccwrap);

		return rhs;
	}

}
