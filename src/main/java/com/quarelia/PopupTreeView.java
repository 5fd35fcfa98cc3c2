package com.quarelia;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MapValue;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValueUtils;

public class PopupTreeView extends AbstractTileView {

	private static final String[] labels;

	public PopupTreeView(ViewContext2  viewContext, DeviceRef deviceRef) {
		super(viewContext, deviceRef);
		updateItems();
	}

	@Override
	protected Collection<BaseTile> collectItems() {
		boolean z = EditorPopupMenuPanel.isNotTestMode();
		Set<BaseTile> result = new LinkedHashSet();
		List<AdditionalVisibleItemState> orphans = SettingsHelper.getAdditionalVisibleItems(this.deviceRef, this.prefs);
		NamedItemList store = NamedItemList.get(this.viewContext.table, true);
		List<AdditionalVisibleItemState> removed = new ArrayList();
		for (AdditionalVisibleItemState i : orphans) {
			if (!store.hasItem(i.fieldOrQueryName)) {
				removed.add(i);
				if (!z) {
					continue;
				}
			}
			if (i.visibleState) {
				result.add(new ExtraButtons(this.tileContext, i.fieldOrQueryName, this));
			}
			if (z) {
				break;
			}
		}
		if (!removed.isEmpty()) {
			System.err.println(labels[2] + ObjectDescriber.describeSafely(removed));
			ErrorReporter2.report((Object) labels[13]);

			orphans.removeAll(removed);

			SettingsHelper.setAdditionalVisibleItems(this.deviceRef, this.prefs, orphans, false);
		}
		if (Bean.getRegistryInstance() == null) {
			EditorPopupMenuPanel.setTestMode(!z);
		}
		return result;
	}

	@Override
	protected Comparator<BaseTile> createComparator() {
		if (isSortByFreq()) {
			return super.createComparator();
		}
		return null;
	}

	@Override
	public void layoutItem(BaseTile item, JComponent parent, Point p) {
		if (!(FeatureFlags.isEnabled())) {
			return;
		}
		ExtraButtons treeNode = (ExtraButtons) item;
		buildNodeMenu(treeNode).show(parent, p.x, p.y);
	}

	private JPopupMenu buildNodeMenu(final ExtraButtons treeNode) {
		DataTable2 context = this.viewContext.table;
		ActionTarget2 target = this.viewContext.table.getSettings().getTarget();

		NamedItemList store = NamedItemList.get(context, false);
		ViewTarget query = store.getItemCopyByName(treeNode.name);

		boolean b = EditorPopupMenuPanel.isTestMode();

		JPopupMenu popup = new SafePopupMenu();

		MenuHelper.addLabel(popup, Messages.format(labels[4], new Object[]{TextUtils.abbreviate(query.name, 20)}));

		JMenuItem calcItem = new WheelMenuItem();
		calcItem.addActionListener(new DialogActionListener3(this, target, query));
		popup.add(calcItem);

		JMenuItem viewItem = new WheelMenuItem();
		viewItem.addActionListener(new DividerActionListener(this, target, query));
		popup.add(viewItem);
		texts: {
			if (target.getState().isReady()) {
				calcItem.setText(Messages.get(labels[9]));
				calcItem.setIcon(IconLoader.load(labels[18]));
				viewItem.setText(Messages.get(labels[20]));
				viewItem.setIcon(IconLoader.load(labels[3]));
				if (b) {
					break texts;
				}
			}
			calcItem.setText(Messages.get(labels[15]));
			calcItem.setIcon(IconLoader.load(labels[19]));
			viewItem.setText(Messages.get(labels[14]));
			viewItem.setIcon(IconLoader.load(labels[12]));
		}

		JMenuItem addViewItem = new WheelMenuItem(Messages.get(labels[0]) + labels[1]);
		addViewItem.addActionListener(new ActionForwarder20(this, target, query));
		popup.add(addViewItem);

		popup.addSeparator();

		JCheckBoxMenuItem showLine = new StyledCheckBoxMenuItem(Messages.get(labels[11]));
		boolean show = RevealState.load(target.getTable(), false).isRevealed(query);
		showLine.setSelected(show);
		showLine.addActionListener(new ToggleListener(this, target, query, showLine));
		popup.add(showLine);

		JMenuItem setInclusiveLine = new WheelMenuItem(Messages.get(labels[6]) + labels[8]);
		setInclusiveLine.addActionListener(new ActionDispatchListener(this, target, query));
		popup.add(setInclusiveLine);

		JMenuItem setExclusiveLine = new WheelMenuItem(Messages.get(labels[5]) + labels[8]);
		setExclusiveLine.addActionListener(new Closeable2(this, target, query));
		popup.add(setExclusiveLine);

		popup.addSeparator();

		JMenuItem clearQueryLine = new WheelMenuItem(Messages.get(labels[16]) + labels[8]);
		clearQueryLine.addActionListener(new ActionListener2(this, target, query));
		popup.add(clearQueryLine);

		popup.addSeparator();

		JMenuItem nameLine = new WheelMenuItem(Messages.get(labels[7]) + labels[8]);
		nameLine.addActionListener(new NameActionListener(this, target, query));
		popup.add(nameLine);

		popup.addSeparator();

		boolean execute = treeNode.isSelectable2();
		JCheckBoxMenuItem freezeTextBox = new StyledCheckBoxMenuItem(Messages.get(labels[17]), execute);
		freezeTextBox.setToolTipText(Messages.get(labels[10]));
		freezeTextBox.addItemListener(new FrozenStateItemListener(this, query));
		popup.add(freezeTextBox);

		return popup;
	}

	public ExtraButtons findNode(String fieldOrQueryName) {
		return (ExtraButtons) findItem(fieldOrQueryName);
	}

	@Override
	public boolean handleInput(ChangeEvent2 e) {
		boolean z = EditorPopupMenuPanel.isNotTestMode();
		for (Iterator i = itemIterator(); i.hasNext();) {
			ExtraButtons treeNode = (ExtraButtons) i.next();
			AbstractCachedBitSet result = treeNode.getActiveResult();
			if (result != null) {
				if (result.accept(e)) {
					return true;
				}
				if (z) {
					break;
				}
			}
		}
		return false;
	}

	@Override
	public AbstractCachedBitSet getSelection() {
		return collectStates(null);
	}

	@Override
	protected AbstractCachedBitSet getNodeState(AbstractPanelItem node) {
		return collectStates(((ExtraButtons) node).name);
	}

	private AbstractCachedBitSet collectStates(String exceptName) {
		boolean z = EditorPopupMenuPanel.isTestMode();
		List<AbstractCachedBitSet> list = null;
		for (Iterator i = itemIterator(); i.hasNext();) {
			ExtraButtons treeNode = (ExtraButtons) i.next();
			if ((exceptName == null) || (!(ValueUtils.equalIgnoreCase(exceptName, treeNode.name)))) {
				AbstractCachedBitSet result = treeNode.getActiveResult();
				if (result != null) {
					if (list == null) {
						list = new ArrayList(itemCount());
					}
					list.add(result);
					if (!z) {
						break;
					}
				}
			}
		}
		if (list == null) {
			return NoSelection.INSTANCE;
		}
		return new CacheGroup(list);
	}

	@Override
	public boolean accept(AbstractCachedBitSet query) {
		boolean z = EditorPopupMenuPanel.isNotTestMode();
		if ((query instanceof NoSelection)) {
			setAllItems(false);
			return true;
		}
		if ((query instanceof CacheGroup)) {
			Set<AbstractCachedBitSet> queries = ((CacheGroup) query).getMembers();
			if (queries.isEmpty()) {
				setAllItems(false);
				return true;
			}

			Map<ExtraButtons, Boolean> enabledNodes = new HashMap();
			for (AbstractCachedBitSet f : queries) {
				if ((!(f instanceof LabelledCriterion)) && (!z)) {
					continue;
				}
				LabelledCriterion lf = (LabelledCriterion) f;
				String requestedName = lf.label;
				SelectionTreeNode q = lf.child;
				ExtraButtons treeNode = findNode(requestedName);
				if (treeNode == null) {
					return false;
				}
				AbstractCachedBitSet fromNode =  treeNode.getStateHolder().queryState.getSelection();
				// Enabled when the criterion matches the node's query, disabled when it matches its negation
				boolean enabled;
				check: {
					if (ValueUtils.equalObjects(q, fromNode)) {
						enabled = true;
						if (!z) {
							break check;
						}
					}
					if (!ValueUtils.equalObjects(q, new NotFilter(fromNode))) {
						continue;
					}
					enabled = false;
				}
				enabledNodes.put(treeNode, new Boolean(enabled));
				if (z) {
					break;
				}
			}

			for (Iterator iterator = itemIterator(); iterator.hasNext();) {
				ExtraButtons node = (ExtraButtons) iterator.next();
				Boolean state = enabledNodes.get(node);
				node.box.setState(state, true);
				if (z) {
					break;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void setFrozen(boolean frozen) {
		boolean oz = EditorPopupMenuPanel.isTestMode();

		this.viewContext.table.getTransaction().beginUpdate();
		try {
			for (Iterator i = itemIterator(); i.hasNext();) {
				ExtraButtons treeNode = (ExtraButtons) i.next();
				FrozenState settings = new FrozenState();
				settings.frozenState = frozen;
				saveNodeSettings(this.viewContext.table, treeNode.name, settings);
				if (!oz) {
					break;
				}
			}
		} finally {
			this.viewContext.table.getTransaction().endUpdate();
		}
	}

	static FrozenState loadNodeSettings(DataTable2 table, String fieldOrQuery) {
		MapValue<FrozenState> map = readSettingsMap(table);
		FrozenState settings = map.get(fieldOrQuery);
		if (settings == null) {
			return new FrozenState();
		}
		return settings.get2();
	}

	static void saveNodeSettings(DataTable2 table, String fieldOrQuery, FrozenState settings) {
		if (settings != null) {
			settings = settings.get2();
		}
		MapValue<FrozenState> map = readSettingsMap(table);
		map.put(fieldOrQuery, settings);
		writeSettingsMap(table, map);
	}

	static private MapValue<FrozenState> readSettingsMap(DataTable2 table) {
		MapValue<FrozenState> map = (MapValue<FrozenState>) Constants.store.get(table);
		if (map == null) {
			return new MapValue();
		}
		return map.get2();
	}

	static private void writeSettingsMap(DataTable2 table, MapValue<FrozenState> map) {
		if (map != null) {
			map = map.get2();
		}
		Constants.store.put(table, map);
	}

	/** Closes the view: hides the components of its items (as {@link #setExpanded(boolean)} with false). */
	public void close() {
		setExpanded(false);
	}

	@Override
	public void setExpanded(boolean expanded) {
		boolean z = EditorPopupMenuPanel.isNotTestMode();
		for (Iterator i = itemIterator(); i.hasNext();) {
			ExtraButtons treeNode = (ExtraButtons) i.next();
			if (!(treeNode.visibleComponent.isVisible())) {
				continue;
			}
			treeNode.visibleComponent.setVisible(expanded);
			if (z) {
				break;
			}
		}
	}

	// Decodes the label table
	static {
		String[] result = new String[21];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u000b';
		int pos = -1;
		if (dataLength == 0) labels = result; else outer: while (true) {
			int key = 9;
			pos++;
			String part = data.substring(pos, pos + partLength);
			int phase = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 99;
							break;
						case 1:
							mask = 124;
							break;
						case 2:
							mask = 107;
							break;
						case 3:
							mask = 18;
							break;
						case 4:
							mask = 117;
							break;
						case 5:
							mask = 48;
							break;
						default:
							mask = 46;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String decoded = new String(chars).intern();
				switch (phase) {
					case 0:
						result[count++] = decoded;
						if ((pos += partLength) < dataLength) {
							partLength = data.charAt(pos);
							break;
						}
						labels = result;
						break outer;
					default:
						result[count++] = decoded;
						if ((pos += partLength) < dataLength) {
							partLength = data.charAt(pos);
							continue outer;
						}
						data = "";
						dataLength = data.length();
						partLength = '%';
						pos = -1;
						break;
				}
				key = 88;
				pos++;
				part = data.substring(pos, pos + partLength);
				phase = 0;
			}
		}
	}
}
