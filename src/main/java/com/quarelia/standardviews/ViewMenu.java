/*
 * Builds the popup context menu for one view of a DataTable2, picked by its index, and handles
 * clicks on its fixed items. The constructor stores the target, the table and the index, creates
 * the MenuBinder, registers itself as listener on each fixed item, then calls rebuild. Rebuild
 * clears the menu and adds sections again based on the view's ViewState, the feature flags and
 * what the target allows. Labels and icon names are read from the STRINGS table, filled once by
 * the static initializer. Clicks reach actionPerformed, which opens a dialog or forwards to the
 * target's views, summary settings or transfer calls for the same view index.
 */
package com.quarelia.standardviews;

import com.quarelia.ActionChainBuilder2;
import com.quarelia.BaseEditorPanel;
import com.quarelia.BooleanToggle;
import com.quarelia.CaptionLabel;
import com.quarelia.CaseInsensitiveName;
import com.quarelia.CellDecorator;
import com.quarelia.ComponentFactory;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.DecimalSlider;
import com.quarelia.ErrorLogMenu;
import com.quarelia.FeatureFlags;
import com.quarelia.GroupBinder;
import com.quarelia.IntegerSlider;
import com.quarelia.ItemUtils;
import com.quarelia.MenuBase;
import com.quarelia.MenuBinder;
import com.quarelia.MenuContributor;
import com.quarelia.OptionGroupBase;
import com.quarelia.OptionMenus;
import com.quarelia.SafePopupMenu;
import com.quarelia.SettingRegistry;
import com.quarelia.SharedOptions;
import com.quarelia.AbstractAttribute;
import com.quarelia.TokenFinder;
import com.quarelia.ValueProvider4;
import com.quarelia.WheelMenuItem;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.TextUtil;
import com.quarelia.util.TypeTokens;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ViewMenu
extends SafePopupMenu
implements ActionListener {

	/**
	 * Labels, message keys and icon names, read by fixed index by the item fields and by rebuild.
	 */
	private static final String[] STRINGS;

	static {
		final String[] table = new String[41];
		// The returned count is the next free slot, so the second call appends after the entries
		// of the first.
		final int count = unpack(table, 0, "", '\u0015', 48);
		unpack(table, count, "", '\u001f', 83);
		STRINGS = table;
	}

	/** Splits a packed string into length-prefixed chunks and XOR-decodes each one into the table. */
	private static int unpack(final String[] table, int count, final String packed, final int firstLength, final int key) {
		if (packed.isEmpty()) return count;
		int chunkLength = firstLength;
		int pos = 0;
		while (true) {
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				// Each char is combined with the key and with a value that depends on its
				// position, and that value repeats every seven chars.
				chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
				i++;
			} while (i < chars.length);
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packed.length()) {
				return count;
			}
			// The char right after a chunk is its successor's length and is not part of any entry,
			// so pos then moves past it.
			chunkLength = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * Gives the position-dependent value for slots 0 to 6. Callers pass i % 7, so the default
	 * branch covers slot 6.
	 */
	private static int mask(final int slot) {
		switch (slot) {
		case 0:
			return 119;
		case 1:
			return 1;
		case 2:
			return 69;
		case 3:
			return 82;
		case 4:
			return 61;
		case 5:
			return 44;
		default:
			return 30;
		}
	}

	/**
	 * Each fixed item is created once per menu and added again on every rebuild. Only its text and
	 * enabled state change between rebuilds.
	 */
	private final JMenuItem toggleFirstItem        = new WheelMenuItem(Messages.get(STRINGS[1]), IconLoader.load(STRINGS[3]));
	private final JMenuItem toggleSecondItem       = new WheelMenuItem(Messages.get(STRINGS[29]), IconLoader.load(STRINGS[18]));
	private final JMenuItem resetItem              = new WheelMenuItem(Messages.get(STRINGS[28]), IconLoader.load(STRINGS[24]));
	private final JMenuItem showItemA              = new WheelMenuItem(Messages.get(STRINGS[23]), IconLoader.load(STRINGS[4]));
	private final JMenuItem showItemB              = new WheelMenuItem(Messages.get(STRINGS[19]), IconLoader.load(STRINGS[35]));
	private final JMenuItem detailsItem            = new WheelMenuItem(Messages.get(STRINGS[9]));
	private final JMenuItem hideItem               = new WheelMenuItem(Messages.get(STRINGS[39]));
	private final JMenuItem showHiddenItem         = new WheelMenuItem(Messages.get(STRINGS[30]));
	private final JMenuItem exportItem             = new WheelMenuItem(Messages.get(STRINGS[26]));
	private final JMenuItem copyItem               = new WheelMenuItem(Messages.get(STRINGS[14]));
	private final JMenuItem pasteItem              = new WheelMenuItem(Messages.get(STRINGS[33]));
	private final ErrorLogMenu          updateListener   = new DialogContext(this);

	ActionTarget                       app;
	String            viewModel;
	DataTable2                     model;
	int                            viewIndex;
	private JMenu                  chartMenu;
	private JMenu                  tableMenu;
	/**
	 * Created in the constructor before rebuild runs, because rebuild adds its submenus.
	 */
	private final MenuBinder           menuHelper;

	/** The view, its table and the component above which the menu's dialogs are shown (ShowDialogListener3). */
	final ActionTarget                 view;
	final DataTable2                   panel;
	final java.awt.Component           frame;

	public ViewMenu(final ActionTarget app, final DataTable2 model, final int viewIndex) {
		super();

		this.app = app;
		this.viewIndex = viewIndex;
		this.model = model;
		this.viewModel = model.getName(viewIndex);
		this.view = app;
		this.panel = model;
		this.frame = app;

		// The MenuBinder is bound to the same target, table and view index as this menu. It must
		// exist before the rebuild call below.
		menuHelper = new MenuBinder(app, model, viewIndex, true);

		// Every fixed item reports to this menu, and actionPerformed tells them apart by event
		// source.
		showItemA.addActionListener(this);
		showItemB.addActionListener(this);

		toggleFirstItem.addActionListener(this);
		toggleSecondItem.addActionListener(this);
		resetItem.addActionListener(this);

		detailsItem.addActionListener(this);
		hideItem.addActionListener(this);
		showHiddenItem.addActionListener(this);

		exportItem.addActionListener(this);
		copyItem.addActionListener(this);
		pasteItem.addActionListener(this);

		rebuild();
	}

	/**
	 * Can be called again to refresh the menu. It removes all entries first, so nothing is added
	 * twice.
	 */
	void rebuild() {
		removeAll();

		final ViewState viewSettings = app.views.getState(viewIndex);
		final ItemRef             contextItem  = app.views.getItemRef(viewIndex);

		// Label
		ComponentFactory.addLabel(this, Messages.format(STRINGS[16], new Object[]{TextUtil.truncate(model.getTitle(viewIndex), 30)}));

		updateListener.clear();
		updateListener.install(this);

		// Only views that are not fixed get the toggle and reset submenu.
		if (!viewSettings.fixed) {
			final JMenu viewMenu = new MenuBase(Messages.get(STRINGS[20]));
			viewMenu.add(toggleFirstItem);
			viewMenu.add(toggleSecondItem);
			viewMenu.add(resetItem);
			add(viewMenu);

			// Reset only makes sense when there is a context item to reset.
			resetItem.setEnabled(contextItem.present);
			if (contextItem.present) {
				if (contextItem.count>1) {
					toggleFirstItem.setText(Messages.get(STRINGS[12]));
					toggleSecondItem.setText(Messages.get(STRINGS[15]));
				} else {
					toggleFirstItem.setText(Messages.get(STRINGS[21]));
					toggleSecondItem.setText(Messages.get(STRINGS[6]));
				}
				// A single item can only be toggled in the direction it is not already in. For
				// count 1 and vertical true, the first item is disabled and the second enabled.
				// For count 2, both are enabled.
				toggleFirstItem.setEnabled(contextItem.count != 1 || !contextItem.vertical);
				toggleSecondItem.setEnabled(contextItem.count != 1 || contextItem.vertical);
			} else {
				toggleFirstItem.setText(Messages.get(STRINGS[21]));
				toggleSecondItem.setText(Messages.get(STRINGS[6]));
				toggleFirstItem.setEnabled(true);
				toggleSecondItem.setEnabled(true);
			}
		}

		if (app.hasSummaryMenu()) {

			// Fixed views get the two show items here in place of the toggle submenu.
			if (viewSettings.fixed) {
				final JMenu viewMenu = new MenuBase(Messages.get(STRINGS[36]));
				viewMenu.add(showItemA);
				viewMenu.add(showItemB);
				add(viewMenu);
			}

			addSummaryRow();
		}

		if (FeatureFlags.isAdvancedEnabled()) {
			final JMenu linksMenu = new MenuBase(Messages.get(STRINGS[38]));

			if (ViewFeatures.chartLinks.isAvailable(app, true)) {

				{
					final List<CellDecorator> items = ItemUtils.collectItems(model);
					final boolean hasItems = items != null && !items.isEmpty();
					final List<SortableName> valueList = new ArrayList<SortableName>(items.size() + 1);
					if (hasItems) {
						// The missing-value choice goes first only when real items exist. With
						// three items the list holds four entries, and with none it stays empty.
						valueList.add(Constants.MissingValue);
					}
					for (final CellDecorator expr : items) {
						valueList.add(new SortableName(expr.getValue()));
					}

					chartMenu = OptionMenus.createValueMenu(app.getChart(), StandardViews.chartLinkSpec, model, viewIndex, Constants.MissingValue
							, Messages.get(STRINGS[25]), STRINGS[31], valueList);
					// With no items, an italic caption tells the user the value menu has nothing
					// to choose from.
					if (!hasItems) {
						final CaptionLabel noItemsLabel = new CaptionLabel(Messages.get(STRINGS[0]));
						noItemsLabel.setFont(noItemsLabel.getFont().deriveFont(Font.ITALIC));
						chartMenu.add(noItemsLabel);
					}
					{
						// The item's wording depends on whether items exist. Its listener opens
						// the dialog shown above the frame component.
						final JMenuItem newChartItem  = new WheelMenuItem(hasItems ? Messages.get(STRINGS[8]) : Messages.get(STRINGS[5]), IconLoader.load(STRINGS[22]));
						newChartItem.addActionListener(new ShowDialogListener3(this));
						chartMenu.addSeparator();
						chartMenu.add(newChartItem);
					}
					linksMenu.add(chartMenu);
				}
			}

			final List<SortableName> tables    = BaseEditorPanel.collectTables(model);

			tableMenu = OptionMenus.createViewValueMenu(app.getChart(), StandardViews.tableLinkSpec, app, model, viewIndex, Constants.MissingValue
					, Messages.get(STRINGS[27]), STRINGS[32], tables);
			// Binds the table menu to the same link spec, target and view index that it was
			// created with.
			BaseEditorPanel.bindMenu(app, model, tableMenu, StandardViews.tableLinkSpec, app, viewIndex, null);
			linksMenu.add(tableMenu);

			linksMenu.add(BooleanToggle.createItem(SharedOptions.selectionToggle, model, viewIndex, app.getViewKey(), null, Messages.get(STRINGS[37]), null));

			if (linksMenu.getMenuComponentCount() > 0) {
				add(linksMenu);
			}
		}

		final JMenu editMenu = new MenuBase(Messages.get(STRINGS[40]));

		if (FeatureFlags.isDetailsEnabled()) {
			editMenu.add(detailsItem);
		}
		if (app.canHideViews()) {
			editMenu.add(hideItem);
			editMenu.add(showHiddenItem);
		}

		if (app.canEditViews()) {
			editMenu.addSeparator();
			// Export is offered only for views that are not fixed. Copy is offered for those too,
			// or for a fixed view whose copy the views allow.
			if (!viewSettings.fixed) {
				editMenu.add(exportItem);
			}
			if (!viewSettings.fixed || app.views.isCopyAllowed(viewIndex)) {
				editMenu.add(copyItem);
			}
			editMenu.add(pasteItem);

			editMenu.addSeparator();
			// All three transfer items follow the session's hasLevel(1) check. When it fails they
			// stay visible but disabled. Export gets its state set even when it was not added.
			exportItem.setEnabled(app.getSession().getAccess().hasLevel(1));
			copyItem.setEnabled(app.getSession().getAccess().hasLevel(1));
			pasteItem.setEnabled(app.getSession().getAccess().hasLevel(1));

			menuHelper.addAppMenu(editMenu.getPopupMenu(), app);
			menuHelper.addViewMenu(editMenu.getPopupMenu());
			menuHelper.addGridMenu(editMenu.getPopupMenu());
			menuHelper.addPropertyMenu(editMenu.getPopupMenu());
		}

		// The edit submenu can be empty when the details flag is off and the target can neither
		// hide nor edit views. In that case it is left out.
		if (editMenu.getMenuComponentCount() > 0) {
			add(editMenu);
		}

		if (app.canEditViews()) {
			menuHelper.addChartMenu(this);
			addSeparator();
			menuHelper.addDefaultMenu(this);
		}

		// The grouped and repeated option items are added after this label on every rebuild,
		// whatever the view's state.
		ComponentFactory.addLabel(this, Messages.get(STRINGS[17]));

		add(OptionMenus.createOptionItem(app.getChart(), ViewSpecs.groupedSpec, model, viewIndex, ViewSpecs.groupedSpec.getDefault(),
				Messages.get(STRINGS[2]), null, ViewSpecs.markerGroup));

		add(OptionMenus.createOptionItem(app.getChart(), ViewSpecs.repeatedSpec, model, viewIndex, ViewSpecs.repeatedSpec.getDefault(), 
				Messages.get(STRINGS[34]), null, ViewSpecs.markerGroup));
	}

	/**
	 * Called from rebuild only when the target has a summary menu. It adds nothing unless the
	 * advanced flag is on, the summary is forced or the overall summary row is enabled, and the
	 * view is not a summarized one on a dashboard.
	 */
	private void addSummaryRow() {
		if (!FeatureFlags.isAdvancedEnabled()) {
			return;
		}
		if (!app.summary.isForced() && !app.summary.getSettings().options.showOverallSummaryRow) {
			return;
		}
		if (app.summary.getSettings().isDashboard() && model.getView(viewIndex).isSummarized()) {
			return;
		}
		final ViewState viewSettings = app.views.getState(viewIndex);

		final ArrayList     options3        = SettingRegistry.collectOptions(model, viewIndex, true, false, false);

		SortableName mode;
		// A fixed view always starts the group from the missing value. Other views start from the
		// option value stored at index 2.
		if (viewSettings.fixed) {
			mode = Constants.MissingValue;
		} else {
			mode = SettingRegistry.getOptionValue(model, viewIndex, 2);
		}

		final OptionGroupBase panel = new OptionGroupBase(model, model.getName(viewIndex), app.getChart(), ViewSpecs.primarySpec, mode, options3, null, false);
		new GroupBinder(panel);
		add(panel.createMenu(Messages.get(STRINGS[13]), null));

		{
			final AbstractAttribute option = app.summary.getSettings().getSummarySource(viewIndex);

			// When the summary source provides values, a chain menu is built on the parent table,
			// at the view whose key is this view's source key, filtered by the source's types.
			if (option instanceof ValueProvider4) {
				final ValueProvider4 valueProperty = (ValueProvider4)option;

				final TokenFinder tokenFinder = new TokenFinder(valueProperty.getTypes());

				final DataTable2 parentModel      = model.getParent();
				final int              parentViewIndex2 = parentModel.indexOf(model.getView(viewIndex).getSourceKey());

				add(new ActionChainBuilder2(parentModel, parentModel.getName(parentViewIndex2)
						, app.getChart(), ViewSpecs.secondarySpec, Constants.MissingValue, null
						, false, Constants.MissingValue, tokenFinder, null).createMenu(Messages.format(STRINGS[10], new Object[]{valueProperty.getName6()}), null));
			}
			if (option!=null) {
				final Class<?> valueClass2 = option.getValueClass(model, viewIndex);

				// The paired option is offered only for numeric sources, whether primitive or
				// boxed.
				if (valueClass2==TypeTokens.NUMERIC || valueClass2==TypeTokens.NUMERIC_OBJECT) {
					add(OptionMenus.createOptionItem(app.getChart(), ViewSpecs.pairedSpec, model, viewIndex, ViewSpecs.pairedSpec.getDefault(),
							Messages.get(STRINGS[7]), null, ViewSpecs.markerList));

					final String paired2Value = ViewSpecs.pairedSpec.getValue(model.getName(viewIndex), app.getChart());
					// The slider appears only when a paired value is set and differs from the none
					// marker's text.
					if (paired2Value!=null && !paired2Value.equals(ViewSpecs.noneMarker.getText())) {
						final DecimalSlider bayesSlider = new IntegerSlider(Messages.get(STRINGS[11]), model.getName(viewIndex), app.getChart(), model, ViewSpecs.indexedSpec, 0, 2, 4, null, null, null, 0);
						bayesSlider.setPreferredWidth(150);
						add(bayesSlider.toMenuItem());
					}
				}

			}
		}
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource() == toggleFirstItem || e.getSource() == toggleSecondItem) {
			// The boolean tells which direction was picked: true for the first item, false for the
			// second.
			app.views.toggle(viewIndex, e.getSource() == toggleFirstItem);
		}
		if (e.getSource() == resetItem) {
			app.views.reset(viewIndex);
		}

		if (e.getSource() == detailsItem) {

			final SelectionDialog2 dialog = new SelectionDialog2();
			dialog.show(app, model.getTitle(viewIndex));
		}
		if (e.getSource() == hideItem) {
			// Hide passes false and show-hidden passes true for the same view.
			app.hideViews(viewIndex, false);
		}
		if (e.getSource() == showHiddenItem) {
			app.hideViews(viewIndex, true);
		}

		if (e.getSource() == exportItem) {
			// The flags tell the transfers apart: export passes (true, false), copy (false, false)
			// and paste (false, true).
			app.transferView(viewIndex, true, false);
		}
		if (e.getSource() == copyItem) {
			app.transferView(viewIndex, false, false);
		}
		if (e.getSource() == pasteItem) {
			app.transferView(viewIndex, false, true);
		}
		if (e.getSource() == showItemA) {
			app.summary.getSettings().showColumns(viewIndex);
		}
		if (e.getSource() == showItemB) {
			app.summary.getSettings().showOptions(viewIndex);
		}
	}

}
