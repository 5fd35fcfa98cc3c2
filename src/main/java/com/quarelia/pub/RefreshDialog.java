/*
 * Non-modal dialog that shows a live tree of thread groups, captured by ThreadGroupNode.capture()
 * into a ThreadGroupPanel inside a white scroll pane. A repeating 50 ms Swing timer is bound to a
 * CloseAction for this dialog. refresh() re-captures the tree while the dialog is showing, and
 * stops the timer once it is not. The title, layout constraints and initial selection come from
 * the strings table filled in the static block.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;
import com.quarelia.ContextMenuOwner;
import com.quarelia.FlowLayout2;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.util.ThreadGroupNode;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;

public class RefreshDialog 
	extends JDialog
	implements ContextMenuOwner
{
	
	final Timer refreshTimer = new Timer(50, new CloseAction(this));
	private final ThreadGroupPanel logView;
	
	
	public RefreshDialog(Frame parent)
	{
		super(parent, strings[0], false);
		// Excluded from application-modal blocking, so it stays usable while another modal dialog
		// is open.
		this.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		addWindowListener(new DocsContext(this));
		
		logView = new ThreadGroupPanel();
		logView.setRoot(ThreadGroupNode.capture());
		logView.getView().setAutoScroll(true);
		logView.selectByName(strings[4], strings[1]);
		
		JPanel logViewPanel = new JPanel(new FlowLayout2());
		logViewPanel.setBackground(Color.WHITE);
		logViewPanel.add(logView,strings[2]);
		logViewPanel.add(Box.createGlue(),strings[3]);
		
		JScrollPane scrollPane = new ScrollPaneWithFont(logViewPanel);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		setContentPane(scrollPane);
		setPreferredSize(new Dimension(700,540));

		refreshTimer.setRepeats(true);
		// Coalescing merges queued timer events into one when the event thread falls behind, so
		// slow captures do not pile up.
		refreshTimer.setCoalesce(true);
		
		BaseAction.install(this, this.getRootPane());
		
	}
	
	
	final void refresh() {
		if(!isShowing()) {
			refreshTimer.stop();
		} else {
			logView.setRoot(ThreadGroupNode.capture());
		}
	}

	

	/**
	 * Index 0 is the title, 2 and 3 are layout constraints, and 4 and 1 are the arguments to
	 * selectByName.
	 */
	private static final String[] strings;
	// Decode the string table from its length-prefixed, XOR-masked parts.
	static {
		String[] decoded = new String[5];
		int count = 0;
		String s = "";
		int length = s.length();
		int chunk = 0x07;
		int pos = -1;
		int key = 111;
		boolean lastPart = false;
		if (length > 0) while(true) {
			pos++;
			char[] cs = s.substring(pos, pos + chunk).toCharArray();
			int i = 0;
			do {
				int mask;
				switch(i % 7) {
					case 0: mask = 109; break;
					case 1: mask = 60; break;
					case 2: mask = 54; break;
					case 3: mask = 21; break;
					case 4: mask = 46; break;
					case 5: mask = 78; break;
					default: mask = 52; break;
				}
				cs[i] = (char) (cs[i] ^ (key ^ mask));
				i++;
			} while(i < cs.length);
			decoded[count++] = new String(cs).intern();
			if((pos += chunk) < length) {
				chunk = s.charAt(pos);
				continue;
			}
			if(lastPart) break;
			s = "";
			length = s.length();
			chunk = 0x07;
			pos = -1;
			key = 99;
			lastPart = true;
		}
		strings = decoded;
	}
}
