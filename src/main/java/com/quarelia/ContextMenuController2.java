package com.quarelia;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

public class ContextMenuController2 implements ActionListener {

	private final ProjectRegistry project;
	final com.quarelia.pub.AppContext2 session;
	private final ClassNode viewState;

	private final WheelMenuItem copyItem;
	private final WheelMenuItem helpItem;
	private final JMenuItem shareItem;
	private final JMenuItem editItem;
	private final JMenuItem deleteItem;

	private final ArrayList<JMenuItem> colourItems = new ArrayList<JMenuItem>();
	private final TabTransferHandler menuHelper;

	private final ChoiceMenuButton filterItem;
	private JMenu submenu = new MenuBase(Messages.getMessage(strings[10]));

	private static final String[] strings;

	static {
		// Decodes the packed menu texts chunk by chunk
		String[] decoded = new String[15];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u001d';
		int pos = -1;
		if (packed.length() > 0) outer: while (true) {
			int key = 121;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				boolean checkEnd = chars.length > 1;
				while (true) {
					if (checkEnd && chars.length <= index) {
						break;
					}
					int mask;
					switch (index % 7) {
					case 0:
						mask = 102;
						break;
					case 1:
						mask = 32;
						break;
					case 2:
						mask = 32;
						break;
					case 3:
						mask = 70;
						break;
					case 4:
						mask = 36;
						break;
					case 5:
						mask = 123;
						break;
					default:
						mask = 95;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
					checkEnd = true;
				}
				String value = new String(chars).intern();
				decoded[count++] = value;
				if (stage == 0) {
					if ((pos += chunkLength) >= packedLength) {
						break outer;
					}
					chunkLength = packed.charAt(pos);
				} else {
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					chunkLength = '\u0003';
					pos = -1;
				}
				key = 21;
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
		strings = decoded;
	}

	public ContextMenuController2(ProjectRegistry project, com.quarelia.pub.AppContext2 session, ClassNode viewState) {
		boolean rcMode = Flags4.isRcMode();
		this.project = project;
		this.session = session;
		this.viewState = viewState;

		submenu.setIcon(IconLoader.loadIcon(strings[14]));

		this.copyItem = new WheelMenuItem(Messages.getMessage(strings[5]));
		this.copyItem.setFontStyle(Font.BOLD);
		this.copyItem.addActionListener(this);
		ComponentUtil.bindKeys(copyItem, com.quarelia.pub.KeyBindings.INSTANCE.ctrlTShiftNKeys);

		this.shareItem = new WheelMenuItem(Messages.getMessage(strings[4]) + strings[7]);
		this.shareItem.addActionListener(this);

		this.deleteItem = new WheelMenuItem(Messages.getMessage(strings[9]));
		this.deleteItem.addActionListener(this);
		ComponentUtil.bindKeys(deleteItem, com.quarelia.pub.KeyBindings.INSTANCE.ctrlShiftTKeys);

		this.editItem = new WheelMenuItem(Messages.getMessage(strings[6]));
		this.editItem.addActionListener(this);
		ComponentUtil.bindKeys(editItem, com.quarelia.pub.KeyBindings.INSTANCE.shiftBKeys);

		ResourceFetcher r = new ResourceFetcher(session.getProjectStore().getFileSource(), ViewSettings.forKey(project.owner.getKey().getKey()));
		this.filterItem = new BoundTextEditor(this, session.getProjectStore(), r, session, (FilterSupport.instance == null ? Messages.getMessage(strings[8]) : Messages.getMessage(strings[11])),
				(FilterSupport.instance == null ? Messages.getMessage(strings[3]) : Messages.getMessage(strings[12])), true, false, this.project, viewState);
		this.filterItem.rebuildMenu();

		for (com.quarelia.pub.ActionDescriptor action : com.quarelia.pub.ActionRegistry.getAll()) {
			WheelMenuItem item = new WheelMenuItem(action.getId(), IconLoader.loadIcon(action.getTooltip()));
			item.addActionListener(new ActionDispatcher(this, session, project, action, viewState));
			colourItems.add(item);
			if (!rcMode)
				break;
		}

		this.helpItem = new WheelMenuItem(Messages.getMessage(strings[0]) + strings[13]);
		this.helpItem.addActionListener(this);

		this.menuHelper = new BoundHandler(this, project, (ReportView) null, true);

		if (com.quarelia.bean.BeanContext.getCurrent() == null) {
			Flags4.setSecondaryMode(!rcMode);
		}
	}

	public void populateMenu(JPopupMenu m) {
		addSubmenu(m, Messages.getMessage(strings[2]));
	}

	public void addSubmenu(JPopupMenu m, String title) {
		submenu.removeAll();
		submenu.setText(title);
		addItems(submenu.getPopupMenu(), false);
		m.add(submenu);
	}

	public void addItems(JPopupMenu m, boolean addHeader) {
		boolean secondaryMode = Flags4.isSecondaryMode();
		if (addHeader) {
			MenuHelper.addLabel(m, Messages.getMessage(strings[1]));
		}

		m.add(this.copyItem);
		m.add(this.shareItem);
		m.addSeparator();
		m.add(this.editItem);
		m.add(this.deleteItem);
		m.add(this.filterItem);
		m.addSeparator();

		for (JMenuItem item : this.colourItems) {
			m.add(item);
			if (secondaryMode)
				break;
		}
		m.addSeparator();

		menuHelper.populateMenu(m, false, true);
		m.add(this.helpItem);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean rcMode = Flags4.isRcMode();
		if (e.getSource() == copyItem) {
			ProjectActions.saveSnapshot(session, project, viewState);
			if (rcMode)
				return;
		}

		if (e.getSource() == shareItem) {
			ProjectActions.saveIfChanged(session, project, viewState);
			if (rcMode)
				return;
		}

		if (e.getSource() == deleteItem) {
			ProjectActions.resetProject(session, project, viewState);
			if (rcMode)
				return;
		}

		if (e.getSource() == editItem) {
			ProjectActions.reloadProject(session, project, viewState);
			if (rcMode)
				return;
		}

		if (e.getSource() == helpItem) {
			OpenFilePanel.open(this.session, this.project);
		}
	}
}
