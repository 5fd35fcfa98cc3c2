/*
 * Builds and maintains the option menu of a PivotView: two styled buttons, a copy item and a list
 * of entries bound to view properties. buildMenu clears and refills items and components from the
 * view's current model and property values, then refreshes the mode entry, syncs visibility and
 * disables the copy item. reset disposes the chart popup and drops the cached entries.
 * updateVisibility reads the view state to show, hide, enable or disable the buttons and toggles.
 * createHandler wraps this host in a ViewportPanel.
 */
package com.quarelia.standardviews;

import com.quarelia.BooleanToggle;
import com.quarelia.StyledButton;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.DecimalSlider;
import com.quarelia.IntegerSlider;
import com.quarelia.PopupMenuItem2;
import com.quarelia.ViewFactory;
import com.quarelia.ViewKey;
import com.quarelia.WheelMenuItem;
import com.quarelia.pub.ViewPanel;
import com.quarelia.util.Messages;

import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ViewportHost {

	final PivotView view;
	private final StyledButton filterButton;
	private final StyledButton resetButton;
	private BooleanToggle openItem;
	private AbstractViewNameFilter modeItem;
	final ArrayList items;
	final ArrayList components;
	private PopupMenuItem2 chartPanel;
	private BooleanToggle exportItem;
	private BooleanToggle linkItem;
	private BooleanToggle toggleItem;
	private JMenuItem actionItem;
	/**
	 * Labels and keys, indexed 0 to 31 throughout the constructor and buildMenu.
	 */
	private static final String[] strings;

	static {
		// decode the packed string table: two packed sources, each made of length-prefixed chunks
		String[] decoded = new String[32];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = '\u0012';
		int position = -1;
		int key = 12;
		boolean secondPass = false;
		if (packed.length() == 0) strings = decoded; else while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int length = chars.length;
			int index = 0;
			boolean checkFirst = length > 1;
			while (true) {
				if (checkFirst) {
					if (length <= index) {
						break;
					}
					checkFirst = false;
					continue;
				}
				int mask;
				switch (index % 7) {
					case 0:
						mask = 92;
						break;
					case 1:
						mask = 110;
						break;
					case 2:
						mask = 46;
						break;
					case 3:
						mask = 67;
						break;
					case 4:
						mask = 23;
						break;
					case 5:
						mask = 34;
						break;
					default:
						mask = 110;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
				checkFirst = true;
			}
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondPass) {
				strings = decoded;
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0012';
			position = -1;
			key = 119;
			secondPass = true;
		}
	}

	ViewportHost(final PivotView view) {
		super();
		// The two buttons and the copy item are created once here and reused by every buildMenu,
		// so their listeners are attached only once.
		this.filterButton = new StyledButton(Messages.get(strings[10]), strings[28], true, 1000.0F);
		this.filterButton.setKeyAndLabel(strings[18], Messages.get(strings[13]));
		this.resetButton = new StyledButton(Messages.get(strings[26]), strings[24]);
		this.resetButton.setKeyAndLabel(strings[17], Messages.get(strings[4]));
		this.items = new ArrayList();
		this.components = new ArrayList();
		this.chartPanel = null;
		this.actionItem = new WheelMenuItem(Messages.get(strings[16]));
		this.actionItem.addActionListener(new ClipboardCopyListener(this));
		this.view = view;
		this.filterButton.addActionListener(new ButtonActionListener3(this));
		this.resetButton.addActionListener(new ActionDelegate2(this));
	}

	/**
	 * Only the chart popup is disposed; the other entries are simply dropped from the lists.
	 */
	void reset() {
		//dispose the chart panel
		if (this.chartPanel != null) {
			this.chartPanel.dispose();
			this.chartPanel = null;
		}
		//reset items
		this.openItem = null;
		// With modeItem null, refreshLayout cannot run until buildMenu sets it again.
		this.modeItem = null;
		this.items.clear();
		this.components.clear();
	}

	void buildMenu() {
		this.items.clear();
		this.components.clear();
		DataTable2 model = view.getModel();
		ViewKey key = view.getLayoutInfo();

		// Without a model both lists stay empty and the method returns before refreshLayout,
		// updateVisibility and setItemEnabled run.
		if (model == null) {
			return;
		}
		this.components.add(filterButton);
		this.components.add(resetButton);
		// The chart popup survives rebuilds and is created again only after reset has disposed it.
		if (chartPanel == null) {
			this.chartPanel = new PopupMenuItem2(strings[5], Messages.get(strings[27]), view.getModel(), view.getLayoutInfo(), view.getDelegate().cornerTopLeft, 2);
			this.chartPanel.getItem().setLabel(null, false);
		}
		this.components.add(chartPanel.getItem());

		items.add(ViewFactory.createView(key, EvaluatorRegistry.groupProperty, view, model, view.resolveModeName(), Messages.get(strings[0]), null));
		items.add(BooleanToggle.create(EvaluatorRegistry.showAll, view, EvaluatorRegistry.showAll.getDefault(), Messages.get(strings[8]), null, false));
		items.add(new JPopupMenu.Separator());

		DecimalSlider rowsSlider = new IntegerSlider(Messages.get(strings[23]), view, EvaluatorRegistry.rowLimit, -1, 2, 15, null, null, null, -1);
		rowsSlider.configure(0.0, 15.0, 450, -1.0, Messages.get(strings[20]), 1.0, 1.0, 2.0);
		items.add(rowsSlider.getComponent());
		items.add(new JPopupMenu.Separator());
		items.add(BooleanToggle.create(EvaluatorRegistry.copyValues, view, EvaluatorRegistry.copyValues.getDefault(), Messages.get(strings[6]), null));
		items.add(BooleanToggle.create(EvaluatorRegistry.copyHeaders, view, EvaluatorRegistry.copyHeaders.getDefault(), Messages.get(strings[11]), null));
		// The sort mode entry appears only when copying values or headers is on; the precision
		// slider additionally needs the current sort mode to match the default or alternate mode
		// name.
		boolean showOptions = EvaluatorRegistry.copyValues.getProperty(view) || EvaluatorRegistry.copyHeaders.getProperty(view);
		if (showOptions) {
			items.add(ViewFactory.createView(key, EvaluatorRegistry.sortMode, view, model, EvaluatorRegistry.sortMode.getDefaultValue(), Messages.get(strings[29]), null));
		}
		String modeName = EvaluatorRegistry.sortMode.getCurrent(view);
		boolean isBasicMode = modeName.equals(EvaluatorRegistry.defaultModeName.getName()) || modeName.equals(EvaluatorRegistry.altModeName.getName());
		if (showOptions && isBasicMode) {
			DecimalSlider similaritySlider = new IntegerSlider(Messages.get(strings[25]), view, EvaluatorRegistry.precision, 0, 2, 4, null, null, null, 0);
			similaritySlider.setPreferredWidth(150);
			items.add(similaritySlider.getComponent());
		}
		// linkItem is kept so updateVisibility can enable or hide it from the copy options.
		items.add(linkItem = BooleanToggle.create(EvaluatorRegistry.sharedOption, view, Messages.get(strings[22]), null));
		items.add(new JPopupMenu.Separator());
		items.add(BooleanToggle.create(EvaluatorRegistry.linkProperty, view, EvaluatorRegistry.linkProperty.getDefault(), Messages.get(strings[15]), null));
		items.add(BooleanToggle.create(EvaluatorRegistry.readOnly, view, Messages.get(strings[7]), null));
		items.add(BooleanToggle.create(EvaluatorRegistry.fixedHeader, view, Messages.get(strings[30]), null));
		items.add(exportItem = BooleanToggle.create(EvaluatorRegistry.fitToWindow, view, Messages.get(strings[12]), null));
		items.add(new JPopupMenu.Separator());
		items.add(BooleanToggle.create(EvaluatorRegistry.wrapCells, view, true, Messages.get(strings[21]), null));
		modeItem = new FilterableViewName(this, view, EvaluatorRegistry.scopeKey, true);
		items.add(modeItem);

		items.add(new JPopupMenu.Separator());
		items.add(BooleanToggle.create(ViewMenuOptions.showLegend, view, null, Messages.get(strings[3]), null));
		// toggleItem is assigned only here, so with export enabled the field keeps any toggle from
		// an earlier build, which updateVisibility then disables and hides.
		if (!view.isExportEnabled()) {
			items.add(toggleItem = BooleanToggle.create(ViewMenuOptions.showFilter, view, null, Messages.get(strings[9]), null));
		}
		this.items.add(openItem = BooleanToggle.create(EvaluatorRegistry.autoScale, view, EvaluatorRegistry.autoScale.getDefault(), Messages.get(strings[2]), null));
		// The legend entry is added only when legendMode gives a current index of zero or more,
		// given -1 as the fallback.
		if (EvaluatorRegistry.legendMode.getCurrentIndex(view, -1) >= 0) {
			JMenuItem legendItem = new WheelMenuItem(Messages.get(strings[14]));
			legendItem.addActionListener(new ViewSourceActionListener(this));
			items.add(legendItem);
		}
		DecimalSlider zoomSlider = new IntegerSlider(Messages.get(strings[19]), view, Constants.fontSize, 9, 20, 32, null, null, null, Constants.fontSize.getDefaultValue().intValue());
		zoomSlider.setLabel(strings[1]);
		items.add(zoomSlider.getComponent());
		this.items.add(new JPopupMenu.Separator());
		JMenuItem selItem = new WheelMenuItem(Messages.get(strings[31]));
		selItem.addActionListener(new SelectAllActionListener(this));
		// actionItem is the constructor's instance, so its listener is not attached again on each
		// build.
		this.items.add(actionItem);
		this.items.add(selItem);

		this.refreshLayout();
		this.updateVisibility();
		// The copy item starts disabled after every build; setItemEnabled(true) turns it back on.
		this.setItemEnabled(false);
	}

	void setItemEnabled(boolean enabled) {
		this.actionItem.setEnabled(enabled);
	}

	void updateVisibility() {
		if (this.openItem != null) {
			this.openItem.setVisible(!view.isExportEnabled());
		}
		// The reset button shows when the column or row state has data; the filter button shows
		// when either dataIndex is zero or more, e.g. column -1 and row 0 still shows it.
		this.resetButton.setVisible(view.viewState.columnState.hasData() || view.viewState.rowState.hasData());
		this.filterButton.setVisible(view.viewState.columnState.dataIndex >= 0 || view.viewState.rowState.dataIndex >= 0);
		if (this.exportItem != null) {
			this.exportItem.setEnabled(view.isColumnsEnabled() || view.isRowsEnabled());
			// Visibility follows the enabled state, so disabled toggles are hidden instead of
			// greyed.
			this.exportItem.setVisible(this.exportItem.isEnabled());
		}
		if (this.linkItem != null) {
			this.linkItem.setEnabled(EvaluatorRegistry.copyValues.getProperty(view) || EvaluatorRegistry.copyHeaders.getProperty(view));
			this.linkItem.setVisible(this.linkItem.isEnabled());
		}
		if (this.toggleItem != null) {
			this.toggleItem.setEnabled(!view.isExportEnabled());
			this.toggleItem.setVisible(this.toggleItem.isEnabled());
		}
	}

	/**
	 * Requires buildMenu to have run since the last reset, because modeItem is dereferenced
	 * without a null check.
	 */
	void refreshLayout() {
		this.modeItem.refresh();
	}

	ViewPanel createHandler() {
		return new ViewportPanel(this);
	}

}
