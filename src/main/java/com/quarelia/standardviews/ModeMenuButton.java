package com.quarelia.standardviews;

import com.quarelia.StyledButton;
import com.quarelia.ChangeNotifier2;
import com.quarelia.Observable;
import com.quarelia.PageRadioMenuItem;
import com.quarelia.SafePopupMenu;
import com.quarelia.WeakTargetFilter;
import com.quarelia.WheelMenuItem;
import com.quarelia.standardviews.common.CustomListModel;
import com.quarelia.standardviews.common.EmptyListModel;
import com.quarelia.standardviews.common.ListModelKeys;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;

public class ModeMenuButton extends StyledButton implements Observable {
	final AlertsPanelView owner;

	private static final String[] strings;

	static {
		String[] decoded = new String[8];
		int count = decode("", '\u001a', 10, decoded, 0);
		decode("", '\u000b', 34, decoded, count);
		strings = decoded;
	}

	/** Unpacks length-prefixed, XOR-masked strings from a packed blob into {@code out}, starting at {@code index}. */
	private static int decode(String packed, int firstLength, int key, String[] out, int index) {
		if (packed.isEmpty()) return index;
		int[] mask = { 87, 47, 38, 75, 125, 28, 94 };
		int length = packed.length();
		int chunkLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			out[index++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) {
				return index;
			}
			chunkLength = packed.charAt(pos);
		}
	}

	public ModeMenuButton(AlertsPanelView owner) {
		super("");
		
		this.owner = owner;
		
		setKeyAndLabel(strings[3], Messages.getString(strings[4]));

		new ContextMenuComponent(this, this);

		new WeakTargetFilter(this, owner.getModel(), owner.getViewState(), StandardViewPanel3.MODE);
		
		
		refresh6();
	}

	private final ChangeNotifier2 selectionModel = new ChangeNotifier2();
	
	@Override
	public ChangeNotifier2 getListeners() {
		return selectionModel;
	}
	
	@Override
	public void refresh6() {
		String currentMode = owner.getDelegate().modeName.get();
		setText(Messages.format(strings[6], new Object[] { currentMode }));
		setIcon(StandardViewsPanel.iconFor(currentMode));
		this.revalidate();
	}

		
	/** Builds the menu listing the available modes and the layout actions. */
	final JPopupMenu createMenu() {
		JPopupMenu menu = new SafePopupMenu();
		
		String currentPageKey = AbstractColumnValueDialog.getCurrentKey();

		// find current mode
		String currentModeName = owner.getDelegate().modeName.get();

		for (final SortableName mode : StandardViewPanel3.MODES) {
			Icon icon = StandardViewsPanel.iconFor(mode.getText());
			JRadioButtonMenuItem item = new PageRadioMenuItem(mode.display(), icon);
			if (currentModeName.equals(mode.getText())) item.setSelected(true);
			item.addActionListener(new ModeSelectListener(this, mode));
			menu.add(item);
			
			if (currentPageKey == null) break;
		}

		menu.add(new JSeparator()); 

		// is the layout refreshable?
		AbstractLayout layout = owner.getController2().getGraphLayout();
		boolean isRefreshable = (layout != null && (layout instanceof RefreshableGraphLayout));
		boolean isDirty = isRefreshable && owner.getController2().isLayoutDirty();

		JMenuItem item1 = new WheelMenuItem(Messages.getString(strings[5]), IconLoader.getIcon(strings[7]));
		item1.setEnabled(isRefreshable && isDirty == false);
		item1.addActionListener(new ModeMenuAction(this));
		menu.add(item1);

		JMenuItem item2 = new WheelMenuItem(Messages.getString(strings[1]), IconLoader.getIcon(strings[0]));
		item2.setEnabled(isRefreshable && isDirty);
		item2.addActionListener(new RefreshActionListener2(this));
		menu.add(item2);

		menu.add(new JSeparator());

		JMenuItem item3 = new WheelMenuItem(Messages.getString(strings[2]));
		item3.addActionListener(new ModeChangeListener(this));
		menu.add(item3);

		return menu;
	}

	void applyMode(SortableName mode) {
		
		owner.getModel().getUpdateManager().beginUpdate();
		try {
			StandardViewPanel3.MODE.setValue(owner.getModel(), owner.getViewState(), mode.getText());			
			if (owner.getDelegate().listModel.get() instanceof CustomListModel) {
				EmptyListModel clearListModel = new EmptyListModel();
				ListModelKeys.LIST_MODEL.setValue(owner.getModel(), owner.getViewState(), clearListModel);
			}
		} finally {
			owner.getModel().getUpdateManager().endUpdate();
		}
	}

}
