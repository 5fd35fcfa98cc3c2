package com.quarelia;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.KeyBindings;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtils;
import com.quarelia.util.ValueUtils;

/**
 * Encapsulates the code that creates a popup menu for a single report of a project.
 */
public class ItemContextMenu implements ActionListener {

	public final WheelMenuItem openItem;
	public final ItemTransferHandler<Node2> holder;
	public final AppContext2 owner;

	private JMenuItem editItem;
	private JMenuItem removeItem;
	private JMenuItem newItem;
	private JMenuItem duplicateItem;
	private JMenuItem closeItem;
	private JMenuItem ignoreItem;

	private JMenu submenu;
	private RefreshableStringList subMenuBuilder;

	public final ProjectRegistry project;

	private JMenuItem deleteItem;
	private JMenuItem renameItemButton;
	private final String itemName;
	private final ClassNode context;

	private static final String[] STRINGS;

	// Decodes the string table used for message keys and icon names
	static {
		String[] decoded = new String[27];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u000b';
		int offset = -1;
		if (packed.length() == 0) STRINGS = decoded; else outer: while (true) {
			int seed = 80;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				int previousStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int finalLimit = limit;
							switch (currentStage) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\u0007';
									offset = -1;
									break;
							}
							seed = 79;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int mask = key;
					char[] target = buffer;
					int position = index;
					while (true) {
						char[] output = target;
						int outputPosition = position;
						int currentMask = mask;
						char current = target[position];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 104;
								break;
							case 1:
								salt = 47;
								break;
							case 2:
								salt = 76;
								break;
							case 3:
								salt = 107;
								break;
							case 4:
								salt = 113;
								break;
							case 5:
								salt = 118;
								break;
							default:
								salt = 122;
								break;
						}
						output[outputPosition] = (char) (current ^ (currentMask ^ salt));
						index++;
						if (key != 0) {
							pending = 1;
							break;
						}
						mask = key;
						target = buffer;
						position = key;
					}
				}
			}
		}
	}

	public ItemContextMenu(ProjectRegistry project2, String itemName, AppContext2 owner, ClassNode context) {
		this.project = project2;
		this.itemName = itemName;
		this.owner = owner;
		this.context = context;
		{
			ReportView item = project.findReport(itemName);
			this.holder = item != null ? Flags4.enabled() ? new TabTransferHandler(project, item, false) : null : null;
		}
		
		this.openItem = new WheelMenuItem(Messages.format(STRINGS[12], StringUtils.abbreviate(itemName, 40)));
		openItem.addActionListener(this);
		openItem.setFontStyle(Font.BOLD);
		
		if (FeatureFlags.isAdvanced()) {
			this.newItem = new WheelMenuItem(Messages.get(STRINGS[1])+STRINGS[11]);
			newItem.addActionListener(this);
			this.duplicateItem = new WheelMenuItem(Messages.get(STRINGS[15])+STRINGS[26]);
			duplicateItem.addActionListener(this);
			this.editItem = new WheelMenuItem(Messages.get(STRINGS[23]));
			editItem.addActionListener(this);
			ComponentUtil.bindShortcut(editItem, KeyBindings.INSTANCE.editShortcut);
		}

		this.removeItem = new WheelMenuItem(Messages.get(STRINGS[18]));
		removeItem.addActionListener(this);
		ComponentUtil.bindShortcut(removeItem, KeyBindings.INSTANCE.removeShortcut);

		this.closeItem = new WheelMenuItem(Messages.get(STRINGS[25]));
		closeItem.addActionListener(this);

		this.ignoreItem = new WheelMenuItem(Messages.get(STRINGS[7])+STRINGS[26]);
		ignoreItem.addActionListener(this);

		this.subMenuBuilder = new RefreshableStringList(this);
		this.submenu = subMenuBuilder.createSubMenu(Messages.get(STRINGS[20]));
		
		
		if (FeatureFlags.isAdvanced()) {
			this.deleteItem = new WheelMenuItem(Messages.get(STRINGS[22])+STRINGS[26]);
			deleteItem.setIcon(IconLoader.load(STRINGS[5]));
			deleteItem.addActionListener(this);
			this.renameItemButton = new WheelMenuItem(Messages.get(STRINGS[16])+STRINGS[26]);
			renameItemButton.setIcon(IconLoader.load(STRINGS[14]));
			renameItemButton.addActionListener(this);
		}
	}

	/**
	 * Adds the items to the menu. Some can be hidden.
	 */
	public void populateMenu(JPopupMenu menu, boolean editting, boolean remove, boolean report, boolean all) {

		ReportView item = project.findReport(itemName); 
		
		if (editting && editItem != null && item != null) {
			editItem.setEnabled(project.isEditable(item));
			menu.add(editItem);
		}

		if (remove && removeItem!=null && item != null) {
			removeItem.setEnabled(project.isEditable(item));
			menu.add(removeItem);
		}
		if (report && project.session.getUser().canEditReports()==true) { 
			menu.add(newItem);
			menu.add(duplicateItem);
			menu.addSeparator();
			deleteItem.setEnabled(project.getReportCount() > 1);
			menu.add(deleteItem);
			renameItemButton.setEnabled(project.getReportCount() > 1);
			menu.add(renameItemButton);
		}
		
		if (all && closeItem != null) {
			menu.addSeparator();
			closeItem.setEnabled(project.getReportCount() > 1);
			menu.add(closeItem);
			
			ignoreItem.setEnabled(project.getReportCount() > 1);
			menu.add(ignoreItem);
			
			menu.add(submenu);

			subMenuBuilder.refreshItems();
		}
		
		refreshState();
	}

	/**
	 * Shows the menu with all its items at the point of the invoker.
	 */
	public void show(JComponent invoker, int x, int y) {
		final JPopupMenu menu = new JPopupMenu();
		populateMenu(menu, true, true, true, true);
		menu.show(invoker, x, y);
	}

	final void refreshState() {
		final int count = project.getReportCount();

		if (project.session.getUser().canEditReports()==true) { 
			deleteItem.setEnabled(count > 1);
			renameItemButton.setEnabled(count > 1);
		}
		closeItem.setEnabled(count > 1);
		ignoreItem.setEnabled(count > 1);
	}
	

	@Override
	public void actionPerformed(final ActionEvent e) {
		final boolean fallThrough = Flags4.disabled();
		final ClassNode item = project.tabState.getTabOrder().find(itemName);
		final ReportView report = project.findReport(itemName);

		if (openItem != null && e.getSource() == openItem) {
			String itemName = ClassNode.nameOf(item);
			ReportView report2 = project.findReport(itemName);
			project.open(report2.name, true, true, true, null, null);
			if (!fallThrough) return;
		}
		
		if (newItem != null && e.getSource() == newItem) {
			renameItem();
			if (!fallThrough) return;
		}

		if (duplicateItem != null && e.getSource() == duplicateItem && !item.isLocked()) {
			ProjectActions.saveNamedSnapshot(owner, project, report, context);
			refreshState();
			if (!fallThrough) return;
		}

		if (deleteItem != null && e.getSource() == deleteItem && !item.isLocked()) {
			if (!MessageDialogs.confirm(owner, Messages.get(STRINGS[8]), Messages.format(STRINGS[4],itemName),
					Messages.get(STRINGS[19]), Messages.get(STRINGS[9]))) {
				return;
			}
			project.deleteReport(itemName,owner);
			refreshState();
			if (!fallThrough) return;
		}

		if (renameItemButton != null && e.getSource() == renameItemButton && !item.isLocked()) {	
			if (!MessageDialogs.confirm(owner, Messages.get(STRINGS[2]), Messages.format(STRINGS[24], itemName),
					Messages.get(STRINGS[0]), Messages.get(STRINGS[10]))) {
				return;
			}
			project.resetReport(itemName,owner);
			refreshState();
			if (!fallThrough) return;
		}
		
		if (editItem != null && e.getSource() == editItem && !item.isLocked()) {
			project.editReport(report, owner);
			if (!fallThrough) return;
		}

		if (removeItem!=null && e.getSource() == removeItem && !item.isLocked()) {
			project.removeReport(report, owner);
			if (!fallThrough) return;

		}

		if (closeItem != null && e.getSource() == closeItem && !item.isLocked()) {
			setItemChecked(report.name, false);
			subMenuBuilder.refreshItems();
			if (!fallThrough) return;
		}
		
		if (ignoreItem != null && e.getSource() == ignoreItem && !item.isLocked()) {
			deselectOthers(report, owner);
			subMenuBuilder.refreshItems();
			refreshState();
		}
		
		
	}

	private void setItemChecked(String itemName, boolean b) {
		boolean fallThrough = Flags4.disabled();
		Map<String, Boolean> items = project.tabState.getTabOrder().toVisibilityMap(false);
		if (ValueUtils.equalObjects(items.get(itemName), b)) return;
		
		// Enforce that we leave at least one item open
		if (!b) {
			items.remove(itemName);
			
			boolean found = false;
			for (Boolean on : items.values()) {
				if (on.booleanValue()) {
					found = true;
					if (!fallThrough) break;
				}
				if (fallThrough) break;
			}
			
			if (!found) {
				subMenuBuilder.refreshItems();
				return;
			}
		}
		
		// Store the new state
		project.setReportOpen(itemName, b, owner);
		
		// Update tab strip
		for (TabStripPanel tabStrip : owner.tabStrips) {
			tabStrip.setTabState(itemName, b);
			if (fallThrough) break;
		}
	}

	private void deselectOthers(ReportView itemName, Component parent) {
		boolean stopEarly = Flags4.disabled();
		List<ReportView> items = new ArrayList<ReportView>(project.getReports());
		items.remove(itemName);
		for (ReportView item : items) {
			setItemChecked(item.name, false);
			if (stopEarly) break;
		}
	}

	/**
	 * Renames the selected report.
	 */
	private void renameItem() {
		boolean found = false;
		boolean modal = Flags4.enabled();
		
		// Stop if a tab strip already shows this report
		Iterator<TabStripPanel> tabs = owner.tabStrips.iterator();
		while (tabs.hasNext()) {
			if (tabs.next().showTab(itemName)) {
				found = true;
				if (modal) break;
			}
			if (!modal) break;
		}
		
		if (found) {
			return;
		}
		
		String newName = itemName;
		String msg = "";
		do {
			newName = MessageDialogs.prompt(owner, Messages.get(STRINGS[3]), msg+Messages.format(STRINGS[13], itemName), newName);
			if (newName==null) return;
			if (newName.equals(itemName)) return;
			if (newName.equalsIgnoreCase(itemName) && modal || project.findReport(newName)==null && modal) break;
			
			msg = STRINGS[17] + Messages.get(STRINGS[21]) + STRINGS[6];
		} while (modal);
		
		project.renameReport(itemName, newName);
	}
	
}
