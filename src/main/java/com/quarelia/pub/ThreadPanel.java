/*
 * Panel showing one thread snapshot: a frames area listing the stack trace and an info area with
 * labels, two check boxes and a button. update keeps the longest unchanged leading run of frame
 * labels, replaces everything after it, then refreshes the text fields from the node.
 * actionPerformed sends stop, interrupt, suspend and resume requests to the node, each behind a
 * yes/no confirmation except resuming. Label texts and layout constraints come from the STRINGS
 * table built at class load.
 */
package com.quarelia.pub;

import com.quarelia.BaseLabel;
import com.quarelia.FontAwareButton2;
import com.quarelia.StringGridBagLayout;
import com.quarelia.ThemedCheckBox;
import com.quarelia.util.Locales;
import com.quarelia.util.TextFormat;
import com.quarelia.util.ThreadSnapshot2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class ThreadPanel extends AbstractViewPanel<ThreadSnapshot2> {
	
	/**
	 * Frames currently shown, index-aligned with frameLabels; every removal and addition in update
	 * touches both lists together so they stay the same length.
	 */
	private final ArrayList<StackTraceElement> stackFrames = new ArrayList<StackTraceElement>();
	private final ArrayList<JLabel> frameLabels = new ArrayList<JLabel>();
	
	private final JPanel infoPanel = new JPanel(new StringGridBagLayout());
	private final JPanel framesPanel = new JPanel(new StringGridBagLayout());
	private final JLabel stateLabel = new BaseLabel();
	private final JLabel titleLabel2 = new BaseLabel();
	private final JLabel countLabel = new BaseLabel();
	private final JLabel detailLabel = new BaseLabel();
	private final JLabel statusLabel = new BaseLabel();
	private final JButton killButton;
	private final JCheckBox suspendCheck;
	private final JCheckBox restartCheck;
	private final JLabel nameLabel = new BaseLabel();
	private final JLabel extraLabel = new BaseLabel();
	
	public ThreadPanel() {
		contentPanel.setOpaque(true);
		contentPanel.setBackground(new Color(0xe0e0e0));
		contentPanel.setBorder(BorderFactory.createMatteBorder(1, 14, 3, 5, Color.WHITE));
		framesPanel.setOpaque(false);
		infoPanel .setOpaque(false);
		contentPanel.add(framesPanel, STRINGS[22]);
		contentPanel.add(infoPanel,   STRINGS[26]);
		framesPanel.add(nameLabel, STRINGS[13]);
		nameLabel.setForeground(Color.BLACK);
		nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD));
		infoPanel.add(new BaseLabel(STRINGS[17]), STRINGS[2]);
		infoPanel.add(titleLabel2, STRINGS[27]);
		infoPanel.add(new BaseLabel(STRINGS[1]), STRINGS[0]);
		infoPanel.add(stateLabel, STRINGS[21]);
		infoPanel.add(new BaseLabel(STRINGS[19]), STRINGS[0]);
		infoPanel.add(countLabel, STRINGS[21]);
		infoPanel.add(new BaseLabel(STRINGS[28]), STRINGS[0]);
		infoPanel.add(detailLabel, STRINGS[21]);
		infoPanel.add(new BaseLabel(STRINGS[11]), STRINGS[0]);
		infoPanel.add(statusLabel, STRINGS[21]);
		infoPanel.add(extraLabel, STRINGS[20]);
		restartCheck = new ThemedCheckBox(STRINGS[15]);
		// The panel listens to both check boxes and the button itself; actionPerformed tells them
		// apart by event source.
		restartCheck.addActionListener(this);
		restartCheck.setOpaque(false);
		restartCheck.setMargin(new Insets(0, 0, 0, 0));
		infoPanel.add(restartCheck, STRINGS[25]);
		suspendCheck = new ThemedCheckBox(STRINGS[29]);
		suspendCheck.addActionListener(this);
		suspendCheck.setForeground(new Color(0x880000));
		suspendCheck.setOpaque(false);
		suspendCheck.setMargin(new Insets(0, 0, 0, 0));
		infoPanel.add(suspendCheck, STRINGS[16]);
		killButton = new FontAwareButton2(STRINGS[12]);
		killButton.addActionListener(this);
		killButton.setForeground(new Color(0x880000));
		killButton.setOpaque(false);
		infoPanel.add(killButton, STRINGS[6]);
	}

	
	@Override
	protected void update() {
		final StackTraceElement[] stackTrace = node.threadInfo.getStackTrace();
		// First drop frames beyond the new trace length from the end backwards; for example, 12
		// shown frames and a 9-frame trace remove indexes 11, 10 and 9.
		for (int index=stackFrames.size()-1;index>=stackTrace.length;--index) {
			stackFrames.remove(index);
			framesPanel.remove(frameLabels.remove(index));
		}
		// Shown [a,b,c,d] and new [a,b,x,d,e]: indexes 0 and 1 match, index 2 removes c and d and
		// appends x, then d and e are appended as new labels.
		for (int i=0;i<stackTrace.length;++i) {
			final StackTraceElement e = stackTrace[i];
			//  Check whether it's past the end of the current stack, or if not
			//  that the existing element is a different stack entry
			if (i>=stackFrames.size() || !stackFrames.get(i).equals(e)) {
				//  If so, we first need to remove any existing labels from here onwards
				for (int index=stackFrames.size()-1;index>=i;--index) {
					stackFrames.remove(index);
					framesPanel.remove(frameLabels.remove(index));
				}
				//  Add and display the element
				stackFrames.add(e);
				JLabel label = new BaseLabel(e.toString());
				label.setToolTipText(e.toString());
				frameLabels.add(label);
				framesPanel.add(label, STRINGS[4]);
				label.setForeground(node.colorFor(e));
			}
		}
		titleLabel2.setText(node.getPriorityName());
		stateLabel.setText(TextFormat.capitalize(node.threadInfo.getThreadState().toString(), Locales.DEFAULT));
		// The lock text is prefixed with STRINGS[7]; when the result equals STRINGS[8], the name
		// label is emptied and hidden.
		String name = STRINGS[7] + node.getLockInfo();
		if (name.equals(STRINGS[8])) name = "";
		nameLabel.setText(name);
		nameLabel.setVisible(name.length()>0);
		countLabel.setText(node.getBlockedStats());
		detailLabel.setText(node.getWaitedStats());
		statusLabel.setText(node.getCpuTime());
		// An interrupted thread shows restartCheck ticked and disabled, so no second interrupt can
		// be requested while the flag holds; its text switches between STRINGS[3] and STRINGS[14].
		restartCheck.setSelected(node.interrupted);
		restartCheck.setEnabled(!node.interrupted);
		restartCheck.setText(node.interrupted ? STRINGS[3] : STRINGS[14]);
		// The box mirrors the snapshot's suspended flag, so any click is overwritten on the next
		// update.
		suspendCheck.setSelected(node.threadInfo.isSuspended());
		extraLabel.setText(node.getMonitorDump());
	}
	
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		// The superclass handler runs for every event before the source checks below.
		super.actionPerformed(e);
		if (e.getSource()==killButton) {
			// Stopping happens only on a yes answer; any other choice, including closing the
			// dialog, does nothing.
			if (JOptionPane.showConfirmDialog(ThreadPanel.this, STRINGS[5], STRINGS[23], JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
				node.stopThread();
			}
		}
		if (e.getSource()==restartCheck) {
			// A no answer does not undo the box's own toggle; the next update resets it from
			// node.interrupted.
			if (JOptionPane.showConfirmDialog(ThreadPanel.this, STRINGS[9], STRINGS[18], JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
				node.interruptThread();
			}
		}
		if (e.getSource()==suspendCheck) {
			// Unticking resumes at once with no confirmation; ticking suspends only after a yes,
			// and a refused suspend leaves the box ticked until update restores it from the
			// snapshot.
			if (!suspendCheck.isSelected()) { node.resumeThread();return; }
			if (JOptionPane.showConfirmDialog(ThreadPanel.this, STRINGS[24], STRINGS[10], JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) node.suspendThread();
		}
	}
	
	
	/**
	 * Thirty slots read by fixed index as label texts and layout constraints, filled once at class
	 * load.
	 */
	private static final String[] STRINGS;
	static {
		//  Two packed strings of length-prefixed chunks, each chunk xor-decoded
		final String[] array = new String[30];
		int count = 0;
		String packed = "";
		int length = packed.length();
		int chunkLength = 17;
		int pos = -1;
		int seed = 59;
		boolean secondPart = false;
		// Chunks are read until the first packed string ends, then the loop switches to the second
		// with its own first chunk length and seed, and stops when that one ends too.
		if (length > 0) while (true) {
			++pos;
			// The ++pos above skips the length character that was read at the end of the previous
			// pass; pos starts at -1 so the first chunk begins at 0.
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 43;
						break;
					case 1:
						key = 17;
						break;
					case 2:
						key = 55;
						break;
					case 3:
						key = 10;
						break;
					case 4:
						key = 22;
						break;
					case 5:
						key = 102;
						break;
					default:
						key = 89;
						break;
				}
				// Each character is xored with the seed combined with one of seven keys picked by
				// its index within the chunk, so the key cycle restarts at every chunk.
				chars[index] = (char)(chars[index] ^ (seed ^ key));
				++index;
			} while (index < chars.length);
			// Chunks fill the array in order, so STRINGS indexes follow chunk order across both
			// packed strings.
			array[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < length) {
				// The character right after a chunk gives the next chunk's length.
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) break;
			secondPart = true;
			packed = "";
			length = packed.length();
			chunkLength = 7;
			pos = -1;
			seed = 66;
		}
		STRINGS = array;
	}
}
