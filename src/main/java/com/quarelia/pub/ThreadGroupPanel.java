/*
 * Nested panel for a thread group node. Each update rebuilds the child list from the node's thread
 * snapshots and then its child groups, reusing panels keyed by thread id and ThreadGroup. The
 * content is laid out again only when the resulting component list differs. selectByName walks
 * those maps one path step at a time, expanding groups down to a named thread.
 */
package com.quarelia.pub;

import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.ThreadGroupNode;
import com.quarelia.util.ThreadSnapshot2;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

class ThreadGroupPanel extends AbstractViewPanel<ThreadGroupNode> {
	
	final Map<ThreadGroup,ThreadGroupPanel> groupPanels = new HashMap<ThreadGroup,ThreadGroupPanel>();
	final Map<Long,ThreadPanel> threadPanels = new HashMap<Long,ThreadPanel>();
	
	public ThreadGroupPanel() {
		contentPanel.setOpaque(false);
	}
	
	@Override
	protected void update() {
		//  Reset the map, based on the current list of panels
		final Map<ThreadGroup,ThreadGroupPanel> oldGroupPanels = new HashMap<ThreadGroup,ThreadGroupPanel>(groupPanels);
		final Map<Long,ThreadPanel> oldThreadPanels = new HashMap<Long,ThreadPanel>(threadPanels);
		groupPanels.clear();
		threadPanels.clear();
		
		//  Copy the list of contained components for comparison
		final ArrayList<Component> oldComponents = new ArrayList<Component>();
		for (int i=0;i<contentPanel.getComponentCount();++i) oldComponents.add(contentPanel.getComponent(i));
		
		//  Populate the new set of components
		final ArrayList<Component> newComponents = new ArrayList<Component>();
		for (final ThreadSnapshot2 ti : node.threadInfos) {
			// Reusing the panel for a known thread id keeps the same component instance, so the
			// list comparison below can find no change.
			ThreadPanel tp = oldThreadPanels.get(ti.threadId);
			if (tp==null) tp = new ThreadPanel();
			tp.bindNode(ti);
			threadPanels.put(ti.threadId, tp);
			newComponents.add(tp);
		}
		for (final ThreadGroupNode g : node.childGroups) {
			ThreadGroupPanel gp = oldGroupPanels.get(g.group);
			if (gp==null) gp = new ThreadGroupPanel();
			// A group whose panel rejects the node is left out of both the map and the layout.
			if (!gp.bindNode(g)) continue;
			groupPanels.put(g.group, gp);
			newComponents.add(gp);
		}
		
		//  Refresh the panel layout if membership has changed
		if (!newComponents.equals(oldComponents)) {
			contentPanel.removeAll();
			for (final Component c : newComponents) {
				contentPanel.add(c, CONSTRAINT);
			}
			revalidate();
		}
	}
	
	void selectByName(String... steps) {
		if (steps==null || steps.length==0) return;
		// Groups are searched before threads, so a group and a thread sharing a name resolve to
		// the group; an unmatched name leaves everything as it was.
		for (final ThreadGroupPanel tgp : groupPanels.values()) {
			if (steps[0].equals(tgp.node.group.getName())) {
				tgp.getExpander().setExpanded(true);
				tgp.setAutoScroll(isAutoScroll());
				tgp.selectByName(ArrayUtils2.copyFrom(steps, 1));
				return;
			}
		}
		for (final ThreadPanel tp : threadPanels.values()) {
			if (steps[0].equals(tp.node.threadInfo.getThreadName())) {
				tp.getExpander().setExpanded(true);
				if (isAutoScroll()) {
					// getSize is read when the queued task runs, after the expand call above has
					// returned.
					SwingUtilities.invokeLater(() -> tp.scrollRectToVisible(new Rectangle(tp.getSize())));
				}
				return;
			}
		}
	}
	
	
	/**
	 * Constraint used for every child added in update, built once at class load by the static
	 * block below.
	 */
	private static final String CONSTRAINT;
	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 1;
					break;
				case 4:
					key = 4;
					break;
				case 5:
					key = 16;
					break;
				default:
					key = 49;
					break;
			}
			chars[index] = (char)(chars[index] ^ (64 ^ key));
			++index;
		} while (index < chars.length);
		CONSTRAINT = new String(chars).intern();
	}
}
