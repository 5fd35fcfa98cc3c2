/*
 * Shows one check box for each item value a subclass supplies, ties each box to the matching node
 * of a data table, and keeps box state, subclass model and an optional summary menu in step.
 * rebuildItems asks createItems for the values and builds each box through addItem,
 * updateComponent and createCheckBox. onBoxChanged stores one box's new state with setItemSelected
 * and then calls applyItem. selectItems and deselectItems change many boxes under the updating
 * flag and then call onSelectionChanged once. An optional ItemController filters items, answers
 * change events and sets menu text.
 */
package com.quarelia;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.RepaintManager;

import com.quarelia.util.Localization;
import com.quarelia.util.TextUtil;

public abstract class CheckBoxGroup<VT> extends OptionBase implements Filter2, Observable {

	/**
	 * Stays null when the group is built with a null id, so every use below checks it first.
	 */
	protected ItemController helper;

	protected DataTable2 dataSource;

	/**
	 * True only while selectItems or deselectItems loop over the boxes, so that onBoxChanged then
	 * stores state but skips applyItem and the layout pass for each box.
	 */
	protected boolean updating = false;

	/**
	 * Maps each item value to the component added for it in the latest rebuildItems pass; values
	 * that were skipped have no entry.
	 */
	private final HashMap componentMap = new HashMap();

	private final ChangeNotifier2 listeners = new ChangeNotifier2();

	/**
	 * The menu last given to bindMenu, kept so that refresh6 can bring its text up to date after a
	 * rebuild.
	 */
	private TextLabelDisplay selectionMenu = null;

	private static final String[] strings;

	// decode the string table: two sources, each a run of length-prefixed segments
	static {
		final String[] decoded = new String[5];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		int segmentLength = 2;
		int seed = 11;
		boolean lastSource = false;
		int pos = -1;
		if (source.length() > 0) while (true) {
			pos++;
			final char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				final int key;
				switch (index % 7) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 87;
					break;
				case 4:
					key = 18;
					break;
				case 5:
					key = 88;
					break;
				default:
					key = 55;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < sourceLength) {
				segmentLength = source.charAt(pos);
				continue;
			}
			if (lastSource) break;
			source = "";
			sourceLength = source.length();
			segmentLength = 4;
			seed = 98;
			lastSource = true;
			pos = -1;
		}
		strings = decoded;
	}

	@Override
	public ItemController getModel() {
		return this.helper;
	}

	@Override
	public boolean isWholeWord() {
		return true;
	}

	/**
	 * Selects every box when match is true and clears every box when false, through selectItems
	 * with no single item.
	 */
	@Override
	public void setWrap(boolean match) {
		selectItems(match, null);
	}

	@Override
	public boolean isCaseSensitive() {
		return true;
	}

	/**
	 * Counts a row as hidden when its box is selected; a null component gives false.
	 */
	@Override
	protected boolean isRowHidden(final JComponent c) {
		final JCheckBox cb = asCheckBoxItem(c);
		return (cb != null) && cb.isSelected();
	}

	@Override
	protected boolean isVisibleItem(final JComponent c) {
		final JCheckBox cb = asCheckBoxItem(c);
		return (cb != null);
	}

	@Override
	protected String getItemText(final JComponent c) {
		final JCheckBox cb = asCheckBoxItem(c);
		return (cb == null) ? null : cb.getText();
	}

	/**
	 * Subclasses return true to switch getSummaryText to its count form and to make updateMenu
	 * always raise the menu.
	 */
	protected boolean isSummarized() {
		return false;
	}

	/**
	 * Construct a CheckboxGroup to select items from a DataTable.
	 * 
	 * @param wrap
	 *            Passed on to the base pane
	 * @param dataSource
	 *            Data table of available items
	 * @param id
	 *            Identifier for this group, or null for no item controller
	 * @param createItems
	 *            Whether to build the check boxes immediately
	 */
	protected CheckBoxGroup(final boolean wrap, final DataTable2 dataSource, final String id, final boolean createItems) {
		super(wrap);
		this.dataSource = dataSource;

		// Without an id there is no controller, so accepts, addMenu, attachPopup and addItem skip
		// the controller steps.
		if (id != null) {
			helper = new ItemController(this, id);
		}

		new ComponentClassResolver(this, this);
		// When false, the caller must run rebuildItems or refresh6 later. A super constructor that
		// calls the overridable createItems runs before the subclass's own fields are set.
		if (createItems) {
			rebuildItems();
		}
	}

	protected abstract VT[] createItems();

	protected boolean isItemVisible(final AbstractNode node) {
		return true;
	}

	/**
	 * Copies componentMap into previous before clearing it, so addItem can still find each value's
	 * old component while the map refills with only the items added in this pass.
	 */
	protected void rebuildItems() {
		final VT[] newItems = createItems();

		final HashMap previous = new HashMap(componentMap);
		componentMap.clear();

		final DataTable2 context = dataSource;
		for (final VT v : newItems) {
			addItem(v, previous, context);
			if (BaseSelector.getMarkers() == null) break;
		}
		scheduleLayoutDeferred();
		revalidate();
	}

	private void addItem(final VT v, final HashMap previous, final DataTable2 context) {

		final JComponent existing = (JComponent) previous.get(v);
		final AbstractNode node = lookupEntry(v, context);
		JComponent c;
		resolve: {
			if (node == null) {
				c = updateComponent(v, null, existing);
				if (BaseSelector.getMarkers() != null) break resolve;
			}
			// A node that isItemVisible rejects leaves the value out of the group and out of
			// componentMap.
			if (!isItemVisible(node)) return;
			c = updateComponent(v, node, existing);
		}
		final JCheckBox cb = asCheckBoxItem(c);
		// A box that is not selected is dropped when the controller does not accept its value; a
		// selected box is kept whatever the controller says.
		if ((cb != null) && (helper != null) && !cb.isSelected() && !helper.accepts(v)) return;
		addItem(c, v);
		componentMap.put(v, c);
	}

	/**
	 * The default casts the value to String, so a group whose values are not strings must override
	 * this or get a ClassCastException.
	 */
	protected AbstractNode lookupEntry(final VT v, final DataTable2 context) {
		return context.find((String) v);
	}

	/**
	 * The default ignores existing and builds a new box each time; subclasses may override it to
	 * reuse the old component.
	 */
	protected JComponent updateComponent(final VT v, final AbstractNode node, final JComponent existing) {
		return createCheckBox(v, node);
	}

	protected ValueItem2<VT> asCheckBoxItem(final JComponent c) {
		return (ValueItem2<VT>) c;
	}

	protected abstract String getItemName(VT v);

	/**
	 * The label is cut to 50 characters by TextUtil.shorten, while the value keeps the full item.
	 * The initial state comes from isItemSelected. The box is bound to the node's container and
	 * index only when a node was found.
	 */
	public ValueItem2<VT> createCheckBox(final VT v, final AbstractNode node) {
		final boolean selected = isItemSelected(v, (RenderableSource) node);
		final String itemName = getItemName(v);
		final String toolTip = getItemTooltip(v, node);
		final ValueItem2<VT> cb = new ValueItem2<VT>(TextUtil.shorten(itemName, 50), selected, v);

		if (node != null) {
			NodeEditor.bindVariable(cb, node.getContainer(), node.getIndex());
		}

		if (toolTip != null) {
			cb.setToolTipText(toolTip);
		}
		cb.setMargin(new Insets(0, 1, 0, 1));
		cb.setOpaque(false);
		cb.addItemListener(new CheckBoxItemListener(this, cb, v));
		cb.setMultiClickThreshhold(350);

		return cb;
	}

	protected String getItemTooltip(final VT v, final AbstractNode node) {
		return null;
	}

	protected abstract boolean isItemSelected(VT v, RenderableSource src);

	protected abstract void setItemSelected(VT v, RenderableSource src, boolean selected);

	protected void onBoxChanged(final JCheckBox c, final VT v, final boolean selected) {

		// Paints pending dirty regions at once, so the box shows its new state before the lookup
		// and model work below run.
		RepaintManager.currentManager(c).paintDirtyRegions();

		final AbstractNode node = lookupEntry(v, dataSource);
		setItemSelected(v, node, selected);

		// During a bulk change the caller calls onSelectionChanged and lays out once at the end,
		// so this branch is skipped here.
		if (!updating) {
			applyItem(v, (RenderableSource) node);
			scheduleLayoutDeferred();
		}
	}

	@Override
	public void refresh6() {
		// Wrapped components are cleared before the rebuild so no old boxes stay. The menu is
		// updated only after the rebuild, so it reads the new boxes.
		clearWrappers();
		rebuildItems();
		if (selectionMenu != null) {
			updateMenu(selectionMenu);
		}

		refreshFilter(false);
	}

	@Override
	public boolean accepts(final ChangeEvent2 ev) {
		// The controller decides first. Apart from silent events, every other event is rejected.
		if ((helper != null) && helper.accepts(ev)) return true;
		if (ev.isSilent()) return true;
		return false;
	}

	@Override
	public ChangeNotifier2 getListeners() {
		return listeners;
	}

	protected void addListener(final SelectorSet rs) {
		listeners.add(rs);
	}

	public abstract void onSelectionChanged();

	public abstract void applyItem(VT v, RenderableSource src);

	public void deselect(final VT t) {
		selectItems(false, t);
	}

	/**
	 * Select/deselect all items. Select/deselect one item by passing a reference.
	 * 
	 * @param all
	 *            Whether to select or deselect
	 * @param single
	 *            Specific item or null to apply all or reverse for specific item
	 */
	protected boolean selectItems(final boolean all, final VT single) {

		// Raised for the loop so that the onBoxChanged calls each setSelected may trigger do not
		// apply items one by one.
		updating = true;
		boolean changed = false;
		for (final Iterator i = getWrappedComponents().iterator(); i.hasNext();) {
			final ValueItem2<VT> item = asCheckBoxItem((JComponent) i.next());

			// Each box gets the all value, except the box whose value equals single, which gets
			// the opposite. For example, all=false with single=x clears every box but sets x's
			// box.
			boolean selection = all;
			if ((single != null) && single.equals(item.value)) {
				selection = !selection;
			}

			if (item.isSelected() != selection) {
				item.setSelected(selection);
				changed = true;
				if (BaseSelector.getMarkers() == null) break;
			}
		}
		updating = false;

		// The listener call and layout run only if some box actually changed; the return value
		// reports this to the caller.
		if (!changed) return false;

		onSelectionChanged();
		scheduleLayoutDeferred();
		return true;
	}

	public void deselectItems(final ArrayList vv) {

		updating = true;
		boolean changed = false;
		for (final Iterator i = getWrappedComponents().iterator(); i.hasNext();) {
			final ValueItem2<VT> item = asCheckBoxItem((JComponent) i.next());

			// Any box whose value is in vv is set unselected, and changed is set even when that
			// box was already clear.
			if (vv.contains(item.value)) {
				item.setSelected(false);
				changed = true;
			}
			if (BaseSelector.getMarkers() == null) break;

		}
		updating = false;

		if (!changed) return;

		onSelectionChanged();
		scheduleLayoutDeferred();
	}

	public void bindMenu(final TextLabelDisplay m) {
		selectionMenu = m;
		updateMenu(m);
	}

	public void updateMenu(final TextLabelDisplay menu) {

		// A null menu is ignored, so the result of the controller's resolveMenu can be passed in
		// directly.
		if (menu == null) return;

		// Compute selection state
		boolean any = false;
		final ArrayList wrapped = getWrappedComponents();
		for (final JComponent wrapped2 : (ArrayList<JComponent>) wrapped) {
			final JCheckBox cb = asCheckBoxItem(wrapped2);
			if (cb.isSelected()) {
				any = true;
				if (BaseSelector.getMarkers() != null) break;
			}
			if (BaseSelector.getMarkers() == null) break;
		}

		menu.setRaised(any);

		// A raised menu shows the summary text in place of its own; otherwise the override is
		// removed and the menu shows its normal text.
		if (isSummarized() || any) {
			menu.setRaised(true);
			menu.setOverrideText(getSummaryText(wrapped));
			if (BaseSelector.getMarkers() == null) menu.setOverrideText(null);
		} else {
			menu.setOverrideText(null);
		}
		menu.revalidate();
	}

	/**
	 * In count form, no selection gives the entry at index 3, one selection gives that box's text,
	 * all boxes selected gives index 4, and otherwise the count, a space and index 2, e.g. 3 of 5
	 * gives "3 " plus that text. The other form joins the texts of the selected boxes with the
	 * entry at index 0 and returns null when none is selected.
	 */
	protected String getSummaryText(final ArrayList<JComponent> wrappedComponents) {
		if (isSummarized()) {
			int count = 0;
			String answer = null;
			for (final JComponent wrappedComponent : wrappedComponents) {
				final JCheckBox cb = asCheckBoxItem(wrappedComponent);
				if (cb.isSelected()) {
					count++;
					if (answer == null) {
						answer = cb.getText();
					}
				}
				if (BaseSelector.getMarkers() == null) break;
			}
			if (count == 0) return Localization.translate(strings[3]);
			// Checked before the all-selected case, so a single-box group with its box selected
			// shows that box's text.
			if (count == 1) return answer;
			if (count == wrappedComponents.size()) return Localization.translate(strings[4]);
			return count + " " + Localization.translate(strings[2]);
		} else {
			String answer = null;
			for (final JComponent wrappedComponent : wrappedComponents) {
				final JCheckBox cb = asCheckBoxItem(wrappedComponent);
				if (!cb.isSelected()) continue;
				if (answer == null) {
					answer = cb.getText();
					if (BaseSelector.getMarkers() == null) answer += strings[0] + cb.getText();
				} else {
					answer += strings[0] + cb.getText();
				}
				if (BaseSelector.getMarkers() == null) break;
			}
			return answer;
		}
	}

	public TextLabelDisplay createMenu(final String id, final String tooltipPrefix) {
		// The id serves as both of the first two constructor arguments of the menu.
		return addMenu(new TextLabelDisplay(id, id, false, tooltipPrefix));
	}

	/**
	 * Takes the primary text from the controller if there is one, attaches the popup handler, then
	 * binds the menu, which also sets its first summary.
	 */
	public TextLabelDisplay addMenu(final TextLabelDisplay m) {
		if (helper != null) {
			m.setPrimaryText(helper.getPrimaryText());
		}
		new CheckBoxPopupHandler(this, this, m);
		bindMenu(m);

		return m;
	}

	@Override
	public void attachPopup(final JPopupMenu popup, final JComponent invoker) {
		if (helper != null) {
			// The controller is reset before the base class attaches the popup.
			helper.reset();
		}
		super.attachPopup(popup, invoker);
	}

	public void addItem(final JComponent c, final VT v) {
		if (helper != null) {
			updateMenu(helper.resolveMenu(c, wrapComponents, v));
			if (BaseSelector.getMarkers() != null) return;
		}

		// Without a controller the component is only added to the wrapped list, with no menu
		// update.
		wrapComponent(c);
	}

	@Override
	public void refresh() {
		refresh6();
	}

	@Override
	public DataTable2 getContext() {
		return dataSource;
	}

	@Override
	public abstract Key2 getSession();

	/**
	 * A null object gives null; any other object is cast to String and prefixed with the entry at
	 * index 1, so a non-string throws ClassCastException.
	 */
	@Override
	public String describe(final Object o) {
		if (o == null) return null;
		final String it = (String) o;
		return strings[1] + it;
	}
}
