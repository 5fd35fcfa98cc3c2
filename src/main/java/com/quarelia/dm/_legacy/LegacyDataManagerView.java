/*
 * Builds the menu and toolbar entries of a data-manager extension for a document view and routes
 * their clicks to the node canvas, an item-actions helper and the workspace's model store. The
 * constructor creates the items and buttons once and registers this object as the ActionListener
 * of the plain ones; getFileItems and getToolbarItems then put those same instances into fresh
 * lists on every call. refresh updates enabled states at once and queues more work on the event
 * thread. Labels come from a static string table filled during class initialisation, and a static
 * Bean array acts as a shared cache whose nullness decides whether branches return early and
 * whether loops go past their first element.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ActionContext2;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.BooleanToggle;
import com.quarelia.BoundCheckBox;
import com.quarelia.ColourOption;
import com.quarelia.DecimalSlider;
import com.quarelia.ElementType2;
import com.quarelia.IntegerSlider;
import com.quarelia.MenuBase;
import com.quarelia.OperationNode;
import com.quarelia.OperationRegistry;
import com.quarelia.PageRadioMenuItem;
import com.quarelia.Registry;
import com.quarelia.SafePopupMenu;
import com.quarelia.Settings3;
import com.quarelia.StyledButton;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.DataQuery;
import com.quarelia.ViewActionRegistry;
import com.quarelia.WheelBlockingButton;
import com.quarelia.WheelMenuItem;
import com.quarelia.bean.Bean;
import com.quarelia.pub.AbstractExtension;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.KeyBindings;
import com.quarelia.util.ActionOwner;
import com.quarelia.util.CacheSupport;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValueUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class LegacyDataManagerView extends AbstractExtension implements ActionListener {

	/**
	 * The document view passed to the constructor; its content can be null, so menu building,
	 * updateItemStates and updateLabels check it before reaching the canvas.
	 */
	protected final DocumentView host2;
	/**
	 * The workspace's model store; the constructor registers the page listener on it, and
	 * updateItemStates and the auto-check item read it.
	 */
	protected final ModelManager selection;
	/**
	 * Helper built with this view that carries out the bulk operations behind the selection items
	 * and the three action buttons.
	 */
	private final ItemActions actions;

	/**
	 * Adapter registered with the store in the constructor and removed again in onInit.
	 */
	private final PageEventAdapter listener;

	private final JMenuItem addItem;
	private final JMenuItem editItem;
	private final JMenuItem importItem;
	private final JMenuItem removeItem;
	private final JMenuItem renameItem;
	private final JMenuItem selectAllItem;
	private final JMenuItem deselectAllItem;
	/**
	 * Menu-item form of the slider from createSlider.
	 */
	private JMenuItem settingsItem;
	private final JMenuItem autoSaveToggle;
	private final JMenuItem integerSlider;
	private final JMenuItem fontToggle;

	private final JMenuItem refreshItem;

	private final JMenuItem exportItem;
	private final JMenuItem exportOptionItem;
	private final JMenuItem exportAllItem;

	private final JMenuItem copyItem;
	private final JMenuItem pasteItem;
	private final JMenuItem cutItem;
	private final JMenuItem duplicateItem;
	private final JMenuItem deleteAllItem;

	/**
	 * Replaced by a new panel on each getFileItems call, and only when the host has content.
	 */
	private RecentSelectionTreePanel sourceMenu;

	private final BooleanToggle filterToggle;

	private final BooleanToggle sortToggle;

	private final BooleanToggle groupToggle;

	private final JCheckBoxMenuItem autoCheckItem;

	private final JMenuItem helpItem;

	private final JMenuItem aboutItem;
	private StyledButton openButton;
	private StyledButton saveButton;
	private BoundCheckBox dataSelector;
	public final BoundCheckBox secondarySelector;
	public final StyledButton clearButton;
	private final StyledButton runButton;
	private final StyledButton toggleButton;

	LegacyDataManagerView(DocumentView host) {
		super(host);
		// Read before any field is set; the static initializer already stored an array, so this is
		// null only if some caller has since passed null to setCache.
		Bean[] args = LegacyDataManagerView.getCache();

		this.listener = new PageEventAdapter(this);

		/*
		 * CONTEXT MENU ITEMS
		 */
		this.addItem = new WheelMenuItem(Messages.getString(strings[33]));
		this.editItem = new WheelMenuItem(Messages.getString(strings[15]));
		this.importItem = new WheelMenuItem(Messages.getString(strings[3]), IconLoader.getIcon(strings[50]));
		this.removeItem = new WheelMenuItem(Messages.getString(strings[6]), IconLoader.getIcon(strings[44]));
		this.renameItem = new WheelMenuItem(Messages.getString(strings[47]), IconLoader.getIcon(strings[55]));
		this.selectAllItem = new WheelMenuItem(Messages.getString(strings[17]));
		this.deselectAllItem = new WheelMenuItem(Messages.getString(strings[14]));

		this.refreshItem = new WheelMenuItem(Messages.getString(strings[67]));

		this.openButton = new StyledButton(Messages.getString(strings[66]), strings[30]);
		this.openButton.setKeyAndLabel(strings[45], Messages.getString(strings[9]));
		this.saveButton = new StyledButton(Messages.getString(strings[13]), strings[10]);
		this.saveButton.setKeyAndLabel(strings[64], Messages.getString(strings[73]));

		this.host2 = host;
		// Must run before updateAutoCheck and before ItemActions is built, since both may read the
		// store.
		this.selection = WorkspaceHost.getInstance(host.getWorkspace()).getStore();
		this.selection.addListener(this.listener);

		this.actions = new ItemActions(this);

		this.addItem.addActionListener(this);
		// Uses the first entry of the Ctrl-A key bindings as the shortcut for this item.
		this.addItem.setAccelerator(KeyBindings.INSTANCE.ctrlAKeys[0]);
		this.editItem.addActionListener(this);
		this.importItem.addActionListener(this);
		this.removeItem.addActionListener(this);
		this.renameItem.addActionListener(this);
		this.selectAllItem.addActionListener(this);
		this.deselectAllItem.addActionListener(this);

		this.settingsItem = createSlider(host).asMenuItem();
		host.getDelegate();
		this.autoSaveToggle = BooleanToggle.create(ErrorValue.autoSave,
				host,
				Messages.getString(strings[60]), null);

		host.getDelegate();
		host.getDelegate();
		// The slider starts at the bound setting's current value, read here as an int.
		this.integerSlider = new IntegerSlider(Messages.getString(strings[31]), this.host2, ErrorValue.sliderValue, 1, 50, 100, "", strings[18], strings[54], ErrorValue.sliderValue.getValue()
				.intValue()).asMenuItem();

		host.getDelegate();
		this.fontToggle = BooleanToggle.create(
				ErrorValue.fontOption,
				host,
				Messages.getString(strings[75]), null);

		this.refreshItem.addActionListener(this);

		// Colour options take the workspace frame as parent for their dialogs, plus the workspace
		// and host context.
		this.exportItem = new ColourOption(host.getWorkspace().getFrame(), ErrorValue.exportColour, host.getWorkspace(), host.getContext(), Messages.getString(strings[27]));
		host.getDelegate();
		this.exportOptionItem = BooleanToggle.create(
				ErrorValue.exportOption,
				host,
				Messages.getString(strings[53]), null);
		this.exportAllItem = new ColourOption(host.getWorkspace().getFrame(), ErrorValue.exportAllColour, host.getWorkspace(), host.getContext(), Messages.getString(strings[78]));

		this.copyItem = new ColourOption(host.getWorkspace().getFrame(), ErrorValue.copyColour, host.getWorkspace(), host.getContext(), Messages.getString(strings[23]));
		this.pasteItem = new ColourOption(host.getWorkspace().getFrame(), ErrorValue.pasteColour, host.getWorkspace(), host.getContext(), Messages.getString(strings[59]));
		this.cutItem = new ColourOption(host.getWorkspace().getFrame(), ErrorValue.cutColour, host.getWorkspace(), host.getContext(), Messages.getString(strings[32]));
		this.duplicateItem = new ColourOption(host.getWorkspace().getFrame(), ErrorValue.duplicateColour, host.getWorkspace(), host.getContext(), Messages.getString(strings[20]));
		this.deleteAllItem = new ColourOption(host.getWorkspace().getFrame(), ErrorValue.deleteAllColour, host.getWorkspace(), host.getContext(), Messages.getString(strings[65]));

		host.getDelegate();
		this.filterToggle = BooleanToggle.create(ErrorValue.filterOption, host, Messages.getString(strings[7]), null);
		host.getDelegate();
		this.sortToggle = BooleanToggle.create(ErrorValue.sortOption, host, Messages.getString(strings[38]), null);
		host.getDelegate();
		this.groupToggle = BooleanToggle.create(ErrorValue.groupOption, host, Messages.getString(strings[77]), null);

		this.autoCheckItem = new StyledCheckBoxMenuItem(Messages.getString(strings[68]));
		// Syncs the check box with the store's propagation flag; it depends on selection, which
		// was assigned earlier.
		updateAutoCheck();
		this.autoCheckItem.addActionListener(this);

		this.helpItem = new WheelMenuItem(Messages.getString(strings[2]));
		this.helpItem.setToolTipText(Messages.getString(strings[40]));
		this.helpItem.addActionListener(this);

		this.aboutItem = new WheelMenuItem(Messages.getString(strings[24]) + strings[72]);
		this.aboutItem.addActionListener(this);

		/*
		 * TOOLBAR ITEMS
		 */

		this.dataSelector = new BoundCheckBox(ErrorValue.dataSelection, host, Messages.getString(strings[69]), strings[11]);

		this.secondarySelector = new BoundCheckBox(ErrorValue.secondarySelection, host,
				Messages.getString(
						strings[62]), strings[21]);

		// Both popup helpers are built only for their effect on this view and the given button; no
		// reference to them is kept here.
		new ItemPopupController(this, this.openButton);
		new ViewPopupMenu(this, this.saveButton);

		this.clearButton = new StyledButton();
		this.clearButton.setIcon(IconLoader.getIcon(strings[34]));
		this.clearButton.setFocusable(false);
		this.clearButton.addActionListener(this);

		this.clearButton.setKeyAndLabel(strings[63], Messages.getString(strings[51]));

		this.runButton = new StyledButton("", strings[70]);
		this.runButton.setFocusable(false);
		this.runButton.addActionListener(this);

		this.runButton.setKeyAndLabel(strings[39], Messages.getString(strings[74]));

		this.toggleButton = new StyledButton("", strings[12]);

		this.toggleButton.setKeyAndLabel(strings[71], Messages.getString(strings[48]));

		this.toggleButton.setFocusable(false);
		this.toggleButton.addActionListener(this);

		// When the cache had been cleared, the shared name table of Bean is reset to a new
		// five-slot array.
		if (args == null) {
			Bean.setNames(new String[5]);
		}
	}

	/**
	 * Requires host2.content to be non-null; callers that can run without content check it first.
	 */
	public NodeCanvas getController() {
		return this.host2.content.getFlowPanel().getBlocks();
	}

	/**
	 * Enabled states change at once, while the label and visibility updates go through the event
	 * queue.
	 */
	void refresh() {
		updateItemStates();
		refreshLater();
	}

	/**
	 * Detaches the store listener added in the constructor, so store events stop reaching this
	 * view after init.
	 */
	@Override
	public void onInit() {
		super.onInit();

		this.selection.removeListener(this.listener);
	}

	/**
	 * Picks the action by identity of the event source. Each branch returns when the cache is
	 * non-null; otherwise later checks still run, but a source equals at most one field, so only
	 * one branch acts.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Bean[] cachedArgs = LegacyDataManagerView.getCache();

		Object source = e.getSource();

		if (source == this.addItem) {
			// Selects every node on the canvas.
			getController().selectAll();

			if (cachedArgs != null) {
				return;
			}
		}

		if (source == this.editItem) {
			// Selects only nodes inside the visible area.
			getController().selectNodesInView();

			if (cachedArgs != null) {
				return;
			}
		}

		if (source == this.importItem) {
			getController().refreshLayout(true);

			if (cachedArgs != null) {
				return;
			}
		}

		if (source == this.removeItem) {
			getController().getOverlay().removeSelected();

			if (cachedArgs != null) {
				return;
			}
		}

		if (source == this.renameItem) {
			getController().getOverlay().renameSelected();

			if (cachedArgs != null) {
				return;
			}
		}

		if (source == this.selectAllItem) {
			this.actions.setAll(true);

			if (cachedArgs != null) {
				return;
			}
		}

		if (source == this.deselectAllItem) {
			this.actions.setAll(false);

			if (cachedArgs != null) {
				return;
			}
		}

		if (source == this.clearButton) {
			this.actions.refreshList();

			if (cachedArgs != null) {
				return;
			}
		}

		if (source == this.refreshItem) {
			this.actions.confirmSave();

			if (cachedArgs != null) {
				return;
			}
		}

		if (source == this.runButton) {
			this.actions.refreshAll();

			if (cachedArgs != null) {
				return;
			}
		}

		if (source == this.toggleButton) {
			this.actions.applySelection();

			if (cachedArgs != null) {
				return;
			}
		}

		if (source == this.autoCheckItem) {
			// Flips the store's downstream-propagation flag to the opposite of its current value.
			this.selection.setPropagateChangesDownstream(!this.selection.isPropagatingDownstream());

			if (cachedArgs != null) {
				return;
			}
		}

		if (source == this.helpItem) {
			// Shows the help with no parent component.
			ActionOwner.show(null, CacheSupport.instance);

			if (cachedArgs != null) {
				return;
			}
		}

		if (source == this.aboutItem) {
			this.actions.exportList();
		}
	}

	/*
	 * MENU CONSTRUCTION
	 */

	@Override
	public List getFileItems() {
		// A new list each call but the same item objects; Swing lets a component have only one
		// parent, so adding an item to a newly built menu moves it out of any earlier one.
		List<Object> items = new ArrayList<Object>();

		items.add(this.addItem);
		items.add(this.editItem);
		items.add(new JPopupMenu.Separator());
		items.add(this.refreshItem);
		items.add(new JPopupMenu.Separator());
		items.add(this.importItem);
		Bean[] args = LegacyDataManagerView.getCache();
		items.add(this.removeItem);
		items.add(this.renameItem);

		// Groups select-all and deselect-all under one submenu.
		JMenu submenu = new MenuBase(ItemContextMenu.menuLabel);
		submenu.add(this.selectAllItem);
		submenu.add(this.deselectAllItem);

		items.add(submenu);
		items.add(this.settingsItem);
		JMenu menuItems = new MenuBase(Messages.getString(strings[1]));
		menuItems.setIcon(IconLoader.getIcon(strings[37]));

		items.add(menuItems);

		menuItems.add(this.autoSaveToggle);
		menuItems.add(this.integerSlider);
		menuItems.add(this.fontToggle);

		WheelBlockingButton exportSubmenu = new WheelBlockingButton(Messages.getString(strings[29]));
		items.add(exportSubmenu);

		WheelBlockingButton plotOptions = new WheelBlockingButton(Messages.getString(strings[76]));
		exportSubmenu.add(plotOptions);
		plotOptions.add(this.exportItem);
		plotOptions.add(this.exportOptionItem);
		plotOptions.add(this.exportAllItem);
		WheelBlockingButton copyAdd = new WheelBlockingButton(Messages.getString(strings[56]));
		exportSubmenu.add(copyAdd);
		copyAdd.add(this.copyItem);
		copyAdd.add(this.pasteItem);
		copyAdd.add(this.cutItem);
		copyAdd.add(this.duplicateItem);
		copyAdd.add(this.deleteAllItem);

		// The recent-selection submenu needs the host's content, so without content it is left out
		// entirely.
		if (this.host2.content != null) {
			WheelBlockingButton removeMenu = new WheelBlockingButton(Messages.getString(strings[57]));
			this.sourceMenu = new RecentSelectionTreePanel(this.host2.content);
			removeMenu.add(this.sourceMenu);
			items.add(removeMenu);
		}

		items.add(new JPopupMenu.Separator());
		items.add(this.sortToggle);
		items.add(this.filterToggle);
		items.add(this.groupToggle);

		items.add(this.autoCheckItem);
		items.add(new JPopupMenu.Separator());
		items.add(this.helpItem);
		items.add(new JPopupMenu.Separator());
		items.add(this.aboutItem);

		// When no Bean is active, the shared cache is replaced by a new five-slot array.
		if (Bean.getActive() == null) {
			LegacyDataManagerView.setCache(new Bean[5]);
		}

		return items;
	}

	@Override
	public List getToolbarItems() {
		// Toolbar order here is the order the caller receives: selectors around the five buttons.
		List<Object> items = new ArrayList<Object>();

		items.add(this.dataSelector);

		items.add(this.openButton);

		items.add(this.saveButton);
		items.add(this.runButton);
		items.add(this.clearButton);
		items.add(this.toggleButton);

		items.add(this.secondarySelector);

		return items;
	}

	/**
	 * Builds a radio menu with one entry per sort order and preselects the one whose text matches
	 * the host's current sortOrder value.
	 */
	final JPopupMenu createPopupMenu() {
		Bean[] analysisOutputs = LegacyDataManagerView.getCache();

		JPopupMenu menu = new SafePopupMenu();

		String selected = this.host2.getDelegate().sortOrder.getValue();

		SortableName[] array = { ErrorValue.primarySortOrder, ErrorValue.secondarySortOrder, ErrorValue.tertiarySortOrder };

		int i = 0;

		// The loop stops after the first entry when the cache is null; otherwise it visits all
		// three sort orders.
		while (i < array.length) {
			SortableName f = array[i];

			JRadioButtonMenuItem mi = new PageRadioMenuItem(f.display());
			// Each entry carries its own listener bound to its sort order, so the handler needs no
			// lookup on click.
			mi.addActionListener(new SortChoiceListener(this, f));

			menu.add(mi);

			if (ValueUtils.equalObjects(f.getText(), selected)) {
				mi.setSelected(true);
			}

			i++;

			if (analysisOutputs == null) {
				break;
			}
		}

		return menu;
	}

	/**
	 * Enables the four node-dependent items only when the store has at least one top-level node;
	 * for example, with zero nodes add, edit, remove and rename are all disabled.
	 */
	final void updateItemStates() {
		if (this.host2.content == null) {
			return;
		}

		int n = this.selection.getTopLevelNodes().size();
		this.addItem.setEnabled(n > 0);
		this.editItem.setEnabled(n > 0);
		this.removeItem.setEnabled(n > 0);
		this.renameItem.setEnabled(n > 0);
	}

	public void refreshLater() {
		// Runs the ActionRunner later on the event thread rather than inside the current call.
		EdtUtil.invokeLater2(new ActionRunner(this));
	}

	final void updateAutoCheck() {
		this.autoCheckItem.setSelected(this.selection.isPropagatingDownstream());
	}

	/**
	 * Sets button texts and visibility for either the selected nodes or all nodes. Every break
	 * leaves the labelled block only when the cache is non-null; with a null cache later
	 * assignments also run and the last one wins.
	 */
	final void updateLabels() {
		Bean[] cachedArgs = LegacyDataManagerView.getCache();

		if (this.host2.content == null) {
			return;
		}

		Collection chosen;

		labels: {
			// With active items the labels describe the canvas selection, and chosen holds the
			// selected nodes.
			if (this.actions.hasActiveItems()) {
				chosen = getController().getSelectedNodes();
				this.aboutItem.setText(Messages.getString(strings[61]) + strings[26]);
				this.clearButton.setText(Messages.getString(strings[41]));
				this.runButton.setText(Messages.getString(strings[35]));
				this.toggleButton.setText(Messages.getString(strings[19]));
				this.toggleButton.setToolTipText(Messages.getString(strings[4]));

				if (cachedArgs != null) {
					break labels;
				}
			}

			// Otherwise chosen holds every node and the toggle text reflects stale and modified
			// state.
			chosen = getController().getNodes();
			this.aboutItem.setText(Messages.getString(strings[43]) + strings[26]);
			this.clearButton.setText(Messages.getString(strings[0]));
			this.runButton.setText(Messages.getString(strings[22]));

			// The combined label is checked first; for example, nodes that are stale but not
			// modified skip this and take the stale-only label below.
			if (this.actions.anyStale(chosen) && this.actions.anyModified(chosen)) {
				this.toggleButton.setText(Messages.getString(strings[52]));
				this.toggleButton.setToolTipText(Messages.getString(strings[16]));

				if (cachedArgs != null) {
					break labels;
				}
			}

			if (this.actions.anyStale(chosen)) {
				this.toggleButton.setText(Messages.getString(strings[49]));
				this.toggleButton.setToolTipText(Messages.getString(strings[36]));

				if (cachedArgs != null) {
					break labels;
				}
			}

			if (this.actions.anyModified(chosen)) {
				this.toggleButton.setText(Messages.getString(strings[42]));
				this.toggleButton.setToolTipText(Messages.getString(strings[8]));

				if (cachedArgs != null) {
					break labels;
				}
			}

			// Fallback text when no chosen node is stale or modified.
			this.toggleButton.setText(Messages.getString(strings[25]));
			this.toggleButton.setToolTipText(Messages.getString(strings[28]));
		}

		// Visibility comes from chosen after the block: clear shows for any non-empty set, and run
		// and toggle only when the helper reports a matching node.
		this.clearButton.setVisible(!chosen.isEmpty());
		this.runButton.setVisible(this.actions.anyAvailable(chosen));
		this.toggleButton.setVisible(this.actions.anyEnabled(chosen));
		this.toggleButton.setErrorState(this.actions.anyPending(chosen));
	}

	/**
	 * Clicks the open button in code, so its listeners fire as for a user click.
	 */
	public void doDefaultAction() {
		this.openButton.doClick();
	}
	/*
	 * RESOURCES
	 */

	public static List<ElementType2> getItems(boolean addable) {
		// Returns types from the addable or the other registry list that pass isAllowed; with a
		// null cache only the first registry entry is examined.
		Bean[] cachedArgs = LegacyDataManagerView.getCache();

		List<ElementType2> items = new ArrayList<ElementType2>();

		for (ElementType2 item : addable ? Registry.getAddableTypes() : Registry.getOtherTypes()) {
			if (isAllowed(item)) {
				items.add(item);
			}

			if (cachedArgs == null) {
				break;
			}
		}

		return items;
	}

	/**
	 * Restricted types are rejected unless current settings allow them; the rest pass only when
	 * visible and not an OperationNode. For example, a visible OperationNode returns false.
	 */
	public static boolean isAllowed(ElementType2 item) {
		if (item.isRestricted() && !Settings3.current.allowsRestricted()) {
			return false;
		}

		return item.isVisible() ? !(item instanceof OperationNode) : false;
	}

	public static List<AbstractTreeSpec> getAddedItems() {
		return LegacyDataManagerView.filterByType(true);
	}

	public static List<AbstractTreeSpec> getOtherItems() {
		return LegacyDataManagerView.filterByType(false);
	}

	/**
	 * Splits registry specs by whether they implement ActionContext2: true keeps only those, false
	 * keeps only the others, so each examined spec goes to exactly one of getAddedItems and
	 * getOtherItems.
	 */
	private static List<AbstractTreeSpec> filterByType(boolean actionsOnly) {
		Bean[] cachedArgs = LegacyDataManagerView.getCache();

		List<AbstractTreeSpec> items = new ArrayList<AbstractTreeSpec>();

		for (AbstractTreeSpec item : OperationRegistry.getSpecs(false)) {
			boolean isAction = item instanceof ActionContext2;

			if (isAction && actionsOnly) {
				items.add(item);
			}

			if (!isAction && !actionsOnly) {
				items.add(item);
			}

			// With a null cache the loop ends after the first spec.
			if (cachedArgs == null) {
				break;
			}
		}

		return items;
	}

	/**
	 * Gives the view actions only for a factory that exists, is not closed and is loaded; in all
	 * other cases an immutable empty list is returned.
	 */
	public static List<DataQuery> getItemsFor(EditorFactory fac) {
		return fac != null && !fac.getState().isClosed()
				&& fac.getState().isLoaded() ? ViewActionRegistry.getActions()
						: Collections.emptyList();
	}

	/**
	 * The slider starts at the current ratio setting, and the change listener is added after
	 * construction so it sees only later changes.
	 */
	public static DecimalSlider createSlider(DocumentView host) {
		DecimalSlider slider = new FlowRefreshSlider(
				Messages.getString(strings[58]), host,
				ErrorValue.ratio, 0.0, 0.5, 1.0, strings[5], null,
				strings[46], ErrorValue.ratio.getDoubleValue(), host);

		slider.addChangeListener(new SliderChangeListener(host));
		return slider;
	}

	/**
	 * Replaces the shared array that the branches and loops above test for null.
	 */
	public static void setCache(Bean[] cache) {
		LegacyDataManagerView.cachedArgs = cache;
	}

	public static Bean[] getCache() {
		return LegacyDataManagerView.cachedArgs;
	}

	/**
	 * Shared by every instance and all static helpers of this class.
	 */
	private static Bean[] cachedArgs;

	/**
	 * Filled once by the static initializer; entries are looked up by index and passed to
	 * Messages, IconLoader or button keys.
	 */
	private static final String[] strings;

	// Decodes the string table from its length-prefixed chunks.
	static {
		// Room for 79 entries; count is the next free slot and grows by one per decoded chunk.
		String[] decoded = new String[79];
		int count = 0;
		// Seeds the cache before anything else, so getCache is non-null from class initialisation
		// on.
		Bean[] cache = new Bean[3];
		String encoded = "";
		int encodedLength = "".length();
		LegacyDataManagerView.setCache(cache);
		// Length of the first chunk; each later length is read as a char from the encoded text
		// just after the previous chunk.
		char chunkLength = '\n';
		int index = -1;

		if (encoded.length() == 0) { strings = decoded; } else decoding:
		while (true) {
			// The first part uses seed 110; the second part switches to 21.
			int seed = 110;
			index++;
			// The chunk starts one past the length character and spans chunkLength characters.
			String chunk = encoded.substring(index, index + chunkLength);
			int part = -1;

			while (true) {
				char[] chars = chunk.toCharArray();
				int pos = 0;

				do {
					int key;
					// The key cycles through seven values by position, and each character is XORed
					// with seed ^ key; XOR applied twice with the same value restores the input.
					switch (pos % 7) {
						case 0:
							key = 67;
							break;
						case 1:
							key = 93;
							break;
						case 2:
							key = 13;
							break;
						case 3:
							key = 34;
							break;
						case 4:
							key = 53;
							break;
						case 5:
							key = 85;
							break;
						default:
							key = 51;
							break;
					}

					chars[pos] = (char) (chars[pos] ^ (seed ^ key));
					pos++;
				} while (pos < chars.length);

				// Interning makes equal entries share one String instance.
				String value = new String(chars).intern();

				// Second-part chunks store their value and end decoding once the index reaches the
				// end of the input.
				if (part == 0) {
					decoded[count++] = value;
					index += chunkLength;
					if (index >= encodedLength) {
						strings = decoded;
						break decoding;
					}
					chunkLength = encoded.charAt(index);
				} else {
					// First-part chunks continue while input remains; at its end the state is
					// reset for the second part.
					decoded[count++] = value;
					index += chunkLength;
					if (index < encodedLength) {
						chunkLength = encoded.charAt(index);
						continue decoding;
					}
					encoded = "";
					encodedLength = "".length();
					chunkLength = '\u001f';
					index = -1;
				}

				// Prepares the second part: the new seed, the index past the length character and
				// the next chunk.
				seed = 21;
				index++;
				chunk = encoded.substring(index, index + chunkLength);
				part = 0;
			}
		}
	}
}
