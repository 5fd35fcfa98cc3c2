/*
 * Lays out Handler panels held in an ordered list: one panel is added alone, two go into a split
 * pane with the first on top, and with more than two only the first two are shown and an error is
 * reported. Every add, remove and refresh3 call clears the container and rebuilds it from the
 * list. The container hides itself when the list empties and shows itself again once panels
 * return, calling the onPanelsEmptied hook on either change unless the caller asked to update the
 * parent. Its preferred width comes from a field, its minimum width is fixed, and it is a validate
 * root.
 */
package com.quarelia;

import com.quarelia.pub.KeyBindings;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SplitContainer extends BasePanel2 implements Refreshable3 {
	
	static final Color background;
	
	/**
	 * Width reported by getPreferredSize; the height always comes from the layout.
	 */
	private int preferredWidth;
	/**
	 * Order is top to bottom; entries are cast to PanelOwner when laid out, so each added Handler
	 * must also be one.
	 */
	private final ArrayList panels = new ArrayList();
	
	private static final String[] strings;
	// Decodes the obfuscated string table: two packed strings, each split into
	// length-prefixed chunks that are XOR-masked with their own salt.
	static {
		String[] s = new String[5];
		int si = 0;
		String packed = "";
		int len = packed.length();
		char key = 27;
		int salt = 65;
		boolean secondPart = false;
		int p = -1;
		if (packed.length() != 0) while(true) {
			p = p + 1;
			char[] ca = packed.substring(p, p + key).toCharArray();
			int i = 0;
			do {
				ca[i] = (char)(ca[i] ^ salt ^ (i%7 == 0 ? 0x24 : (i%7 == 1 ? 0x43 : (i%7 == 2 ? 0x2F : (i%7 == 3 ? 0x1C : (i%7 == 4 ? 0x60 : (i%7 == 5 ? 0x56 : 0x07)))))));
				i++;
			} while(i < ca.length);
			s[si++] = new String(ca).intern();
			p = p + key;
			if(p < len) {
				key = packed.charAt(p);
				continue;
			}
			if(secondPart) {
				break;
			}
			packed = "";
			len = packed.length();
			key = '\r';
			p = -1;
			salt = 35;
			secondPart = true;
		}
		strings = s; background = new Color(15266047); 
	}
	
	// ========================================================================
	
	public void setPreferredWidth(int preferredWidth) {
		this.preferredWidth = preferredWidth;
	}
	
	protected SplitContainer(int preferredWidth) {
		super(new StringGridBagLayout());
		this.preferredWidth = preferredWidth;
		setBackground(background);
	}

	protected void updateLayout() {
		// Passing true suppresses the onPanelsEmptied hook when visibility changes.
		rebuildLayout(true);
	}

	// ========================================================================
	
	public List getPanels() {
		// Read-only view; changes go through addPanel and removePanel.
		return Collections.unmodifiableList(panels);
	}

	public boolean contains(final Handler panel) {
		return panels.contains(panel);
	}
	
	public void addPanel(final Handler panel, boolean top, boolean refresh) {
		int[] flags = ComponentUtil.getGuard();
		// A panel already present is ignored without rebuilding.
		if(contains(panel)) {
			return;
		}
		
		// Inserting at index 0 makes the new panel the split pane's top component.
		panels.add(top ? 0 : panels.size(), panel);
		
		if(FeatureFlags.isEnabled()) {
			// With the feature on, the panel receives a button bound to ctrl-Q whose listener acts
			// on this container and panel; otherwise it receives null.
			FontAwareButton button = new FontAwareButton(null, strings[0], Messages.get(strings[2]));
			button.addActionListener(new SplitActionListener(this, panel));
			panel.handle(this, button);
			StyledButton.bindKeys(button, KeyBindings.INSTANCE.ctrlQKeys);
			if(flags == null) {
				panel.handle(this, null);
			}
		}
		else {
			panel.handle(this, null);
		}
		
		rebuildLayout(refresh);
	}
	
	public void removePanel(Handler panel, boolean flush) {
		// Rebuilds even when the panel was not in the list.
		panels.remove(panel);
		if(flush) {
			panel.flush();
		}
		rebuildLayout(false);
	}
	
	private void rebuildLayout(boolean updateParent) {
		int[] flags = ComponentUtil.getGuard();
		// Clears all children so the layout is always rebuilt from the list alone.
		removeAll();
		if(panels.size() == 0) {
			// An empty list on a hidden container does nothing; a visible one hides and may call
			// the hook.
			if(!isVisible()) {
				return;
			} else {
				setVisible(false);
				if(!updateParent)
					onPanelsEmptied();
				return;
			}
		}
		if(panels.size() == 1) {
			add((PanelOwner)panels.get(0), strings[3]);
			if(flags == null) {
				ISplitPane s = createSplitPane(0);
				s.setTopComponent((PanelOwner)panels.get(0));
				s.setBottomComponent((PanelOwner)panels.get(1));
				add(s, strings[4]);
			}
		}
		else {
			// Only indexes 0 and 1 are placed; extra panels are reported but stay out of the
			// layout.
			ISplitPane s = createSplitPane(0);
			s.setTopComponent((PanelOwner)panels.get(0));
			s.setBottomComponent((PanelOwner)panels.get(1));
			add(s, strings[4]);
			if(panels.size() > 2) { ErrorReporter2.report(strings[1]); }
		}
		
		if(!isVisible()) {
			setVisible(true);
			if(!updateParent)
				onPanelsEmptied();
		}
		// Needed after swapping children so Swing lays out and paints the new ones.
		revalidate();
		repaint();
	}

	/**
	 * Empty hook, called on both hide and show when updateParent is false.
	 */
	protected void onPanelsEmptied() {
	}

	// ========================================================================

	protected ISplitPane createSplitPane(int p) {
		// Overridable factory; the layout code always passes 0.
		return new ISplitPane(p);
	}

	// ========================================================================
	
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(preferredWidth, super.getPreferredSize().height);
	}
	
	@Override
	public Dimension getMinimumSize() {
		return new Dimension(155, super.getMinimumSize().height);
	}

	// ========================================================================

	@Override
	public void refresh3() {
		rebuildLayout(false);
	}

	
	@Override
	public boolean isValidateRoot() {
		// Makes revalidate calls from inside this container stop here instead of laying out its
		// ancestors.
		return true;
	}
	
}
