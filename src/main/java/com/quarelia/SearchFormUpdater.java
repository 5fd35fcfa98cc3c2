/*
 * Keeps a search form's panels, editors and value fields in step with change events from the
 * report view it is attached to. processChange is the entry point. It sorts an event by its
 * actions and flags, flushes or refreshes the affected panels, and walks each listed field to
 * decide whether its editor can take the change in place or must be dropped. When a full reload is
 * needed it rebuilds the panel set through startsWithMarkerChange and then reapplies colours
 * through refreshLayout. Every method reads and replaces entries in the host's shared editors map,
 * valueFields list and panels map, so a rebuild both consumes and rewrites that state.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import com.quarelia.pub.ColorUtil;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.SortableName;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;

public class SearchFormUpdater {

	private static final boolean DEBUG = false;
	
	/**
	 * These values match processChange's result codes: 0 when nothing needs repainting, 1 when a
	 * repaint is needed and the primary settings or the editor set changed, and 2 for a repaint
	 * alone.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_BUSY = 1;
	public static final int STATE_DONE = 2;
	
	/**
	 * These event tags are built in the static initialiser from lookupStrings entries.
	 * processChange tests for them with has: stateAlt can end it early, stateTop keeps variables
	 * from being reloaded, and stateCompact flushes the custom search panels and updates the list
	 * panels.
	 */
	public static final OrderedName stateBase;
	public static final OrderedName stateTop;
	public static final OrderedName stateAlt;
	
	static final OrderedName stateHidden;
	public static final OrderedName stateCompact;
	/** Tags the change of a field's search settings (search type, all terms required) that SettingsHelper posts. */
	public static final OrderedName searchChanged = new OrderedName("search.changed");
	
	/**
	 * The view whose editors, valueFields, panels, table and reportContext every method here reads
	 * and writes; it is set once in the constructor.
	 */
	final ViewContext2 host;
	
	/**
	 * Field initialisers run before the constructor body, so host is still null while these two
	 * handlers are being constructed.
	 */
	final ChangeHandler primaryBinder = new StateChangeHandler(this);
	final UpdateListener secondaryBinder = new SecondaryUpdateListener(this);
	
	public SearchFormUpdater(final ViewContext2 host) {
		this.host = host;
	}
	
	/**
	 * Calls reloadIndex on every editor in the host's map and skips null map values; no editor is
	 * removed from the map.
	 */
	public void disposeAll() {
		for (NodeEditor p : this.host.editors.values()) {
			if (p != null) {
				p.reloadIndex();
			}
		}
	}

	/**
	 * Returns true if the event carries any one of six actions. processChange uses it per field to
	 * mark that field dirty even when the event's scope does not match the field's index.
	 */
	public boolean needsFullReload(ChangeEvent2 e) {
		if (e.has(Constants.ACTION_RESET)) {
			return true;
		}
		if (e.has(Constants.ACTION_CLEAR)) {
			return true;
		}
		if (e.has(Constants.ACTION_ENABLE)) {
			return true;
		}
		if (e.has(Constants.ACTION_SYNC)) {
			return true;
		}
		if (e.has(Constants.ACTION_REFRESH)) {
			return true;
		}
		if (e.has(Constants.ACTION_APPLY)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true on the first clause that has a non-empty included set and a ListModeSpec mode
	 * holding ITEM_L's default key. Clauses with any other mode are ignored, and an empty clause
	 * list gives false. The result feeds primaryFlag in processChange.
	 */
	private static boolean matchesPrimary(ChangeEvent2 e) {
		for (ClauseNode c : e.getRule().getClauses()) {
			if (!c.getIncluded().isEmpty()) {
				if (c.getMode() instanceof ListModeSpec) {
					ListModeSpec lms = (ListModeSpec)c.getMode();
					if (lms.has(ItemRegistry4.ITEM_L.defaultKey)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * valueFields is cleared before the null check, so a table without a block source ends with no
	 * value fields at all. Otherwise one panel is created per variable, and null results from
	 * FieldFactory are dropped, so the list can be shorter than the variable list.
	 */
	void reloadVariables(boolean clear) {
		host.valueFields.clear();
		
		BlockSource bs = this.host.table.getBlockSource();
		if (bs == null) {
			return;
		}
		
		for (QueryItem g : bs.getVariables()) {
			DeviceRef ref = FieldFactory2.create(ControlType.VARIABLE, g.name);
			ValueFieldPanel p = (ValueFieldPanel)FieldFactory.create(this.host, ref, clear);
			if (p != null) {
				this.host.valueFields.add(p);
			}
		}
	}
	
	/**
	 * Compares against the fifth lookupStrings entry. A null s throws NullPointerException,
	 * because startsWith is called on it.
	 */
	public static boolean startsWithMarker(String s) {
		return s.startsWith(lookupStrings[4]);
	}
	
	/**
	 * Returns 0, 1 or 2, as described at STATE_IDLE. The method first does work that runs for
	 * every event (flushes, rebuild, list updates), then may return 0 early. After that it gathers
	 * four flags, optionally scans each field, rebuilds when fullReload is set, syncs tools and
	 * settings, and scrolls to a single newly added field.
	 */
	public int processChange(ChangeEvent2 e) {
		
		if (e.isFilterChanged()) {
			this.host.fireSummary();
		}

		// userCause later forces a full reload and also bypasses the hidden-state early return
		// below.
		boolean userCause = e.has(Constants.ACTION_SAVE) 
				|| e.has(Constants.ACTION_SHOW)
				|| e.has(Constants.ACTION_UPDATE);
		
		// If the host's action target has no session, the view is still invalidated but no query
		// is run.
		if (e.isMarked() || EventFilters.isRelevant(e)) {
			this.host.invalidateView();
			
			ActiveSession as = this.host.actionTarget.getSession();
			if (as != null) {
				as.getPrimaryView().executeAll(this.host.table, false);
			}
		}
		
		if (e.isStructural() || e.isMarked() || e.isRefreshing() || e.has(EventFlags.FLAG_LAYOUT)) {
			applyYesNoFields();
		}
		
		// The host is rebuilt here whatever the flags below decide, so even events that return 0
		// further down still repaint the host.
		if (this.host.reportContext.isAllowedBy(e) || this.host.colourChanged() || userCause || e.has(EventFlags.FLAG_LAYOUT) || e.isMarked() || e.isStructural() || e.isRefreshing()) {
			this.host.rebuild(true);
		}
		
		if (e.has(AccessRules.deviceGroup)) {
			for (ExpandablePanel ep : this.host.getPanels(ControlType.YES_NO)) {
				FieldListModel flm = (FieldListModel)ep.getData();
				flm.updateItems();
			}
		}
		
		if (e.isStructural() || e.isMarked()) {
			for (ExpandablePanel ep : this.host.getPanels(ControlType.GLOBAL_SEARCH, ControlType.CUSTOM_SEARCH, ControlType.YES_NO, ControlType.SAVED_QUERIES, ControlType.FIELD)) {
				((Stateful)ep.getData()).flush();
			}
		}

		if (e.has(Constants.ACTION_SAVE)) {
			for (ExpandablePanel ep : this.host.getPanels(ControlType.SAVED_QUERIES)) {
				((Stateful)ep.getData()).flush();
			}
		}
		
		if (e.has(SearchFormUpdater.stateCompact)) {
			for (ExpandablePanel ep : this.host.getPanels(ControlType.CUSTOM_SEARCH)) {
				((Stateful)ep.getData()).flush();
			}
		}
		
		ItemKey source = ItemRegistry4.ITEM_L.defaultKey;
		
		// This early return and the two that follow come after the flushes and rebuild above, so
		// those side effects have already happened when 0 is returned.
		if ((e.affects(CtxFlags.FLAG_A) || e.affects(EventFlags.FLAG_UPDATE)) && e.has(SearchFormUpdater.stateAlt)) {
			return 0;
		}
		
		boolean shiftFlag = e.has(CtxFlags.FLAG_B) || e.has(CtxFlags.FLAG_C) || e.has(CtxFlags.FLAG_D);
		
		// Because && binds tighter than ||, this reads !userCause && !shiftFlag && ((opaque &&
		// selected) || stateHidden). For example, an event tagged stateHidden with no user or
		// shift flag returns 0, even when the two report flags are absent.
		if (!userCause && !shiftFlag && (e.has(this.host.reportContext.opaqueFlag, false) && e.has(this.host.reportContext.selectedFlag, false) || e.has(SearchFormUpdater.stateHidden))) {
			return 0;
		}

		if (e.getScope() == 8 && e.isActiveChange() && e.getRule().getFlags() == FilterFlags.DEFAULT) {
			return 0;
		}
		
		// primaryFlag is only used at the end, to choose between result 1 and result 2 when a
		// repaint is needed.
		boolean primaryFlag = e.has(SearchFormUpdater.stateBase)
				|| e.has(ProjectRegistry.PRIMARY_KEY)
				|| e.has(SearchFormUpdater.stateTop) 
				|| e.has(ProjectRegistry.SECONDARY_KEY)
				|| matchesPrimary(e);
		
		// fullReload triggers the rebuild. resetRoots becomes includeNonFields, which clears and
		// re-adds the ordering wrappers. fullScan becomes nonSelectedFields and also skips
		// in-place commits in the field scan. repaintFlag decides whether the result is non-zero.
		boolean fullReload = false;
		boolean resetRoots = false;
		boolean fullScan = false;
		boolean repaintFlag = false;
		
		if (e.has(SearchFormUpdater.stateCompact)) {
			for (ExpandablePanel ep : this.host.getPanels(ControlType.YES_NO, ControlType.SAVED_QUERIES)) {
				ListPanel2 vfp = (ListPanel2)ep.getData();
				if (vfp.updateItems()) {
					repaintFlag = true;
				}
			}
		}

		if (e.affects((OptionValue)Constants.ACTION_DEFAULTS, (PanelSource)this.host.table, (Key2)source) 
				|| e.affects((OptionValue)Constants.ACTION_SECONDARY, (PanelSource)this.host.table, (Key2)source)) {
			// With stateTop present, only the existing value fields are refreshed. Otherwise they
			// are recreated first and both reload flags are set.
			if (!e.has(SearchFormUpdater.stateTop)) {
				reloadVariables(true);
				updateSecondaryItems();
				fullReload = true;
				resetRoots = true;
			} else {
				updateSecondaryItems();
			}
		}

		// A primary event sets all three reload flags. With a text field present, it repaints only
		// when the current model's settings are not locked.
		if (e.isPrimary()) {
			fullReload = true;
			resetRoots = true;
			fullScan = true;
			if (!repaintFlag) {
				if (this.host.hasTextField()) {
					repaintFlag = !this.host.table.getCurrentModel().getSettings().isLocked();
				} else {
					repaintFlag = true;
				}
			}
			this.host.hasPendingChanges();
		} else if (e.isStructural()) {
			fullReload = true;
			fullScan = true;
			if (!repaintFlag) {
				repaintFlag = !this.host.hasTextField();
			}
			if (e.has(ProjectRegistry.SECONDARY_KEY)) {
				fullReload = true;
				resetRoots = true;
				this.host.hasPendingChanges();
			}
		} else if (e.affects(CtxFlags.FLAG_E)) {
			fullReload = true;
			resetRoots = true;
			this.host.hasPendingChanges();
		}
		
		// A user action or any of the shift flags always forces the reload and root reset,
		// whatever branch ran above.
		if (userCause || shiftFlag) {
			fullReload = true;
			resetRoots = true;
		}
		
		// The per-field scan runs only while at least one of the three flags is still false. After
		// a primary event all three are true, so the scan is skipped even for a structural event.
		if ((!resetRoots || !fullScan || !fullReload) && (e.isStructural() || e.isRefreshing() || e.isNavigating() || e.isReloading())) {
			
			boolean changed = host.reportContext.checkChange(e);
			if (changed || e.has(EventFlags.FLAG_LAYOUT)) {
				fullReload = true;
				resetRoots = true;
				
				if (changed) {
					for (ExpandablePanel editor : host.panels.values()) {
						editor.refreshState();
					}
				}
			}

			// scopeDirty starts with every editor key plus the field names of readable yes/no
			// lists. Each field found below is removed from it, and any name left at the end
			// forces a full reload.
			List<String> scopeDirty = new ArrayList<String>(host.editors.keySet());
			Collection<ExpandablePanel> qps = host.getPanels(ControlType.YES_NO);
			for (ExpandablePanel ep : qps) {
				if (ep.isReadable()) {
					FieldListModel flm = (FieldListModel)ep.getData();
					scopeDirty.addAll(flm.getFieldNames());
				}
			}
			
			if (host.hasPendingChanges() || e.has(Constants.ACTION_FILTER)) {
				fullReload = true;
				resetRoots = true;
			}
			
			// Only FIELD entries are handled. Each is looked up first as an editor by name, then,
			// if no editor exists, as a row in the first yes/no list that holds it.
			for (DeviceRef ti : getFields()) {
				if (ti.type != ControlType.FIELD) {
					continue;
				}
				NodeEditor p = host.editors.get(ti.fieldOrVarName);
				DataField2 q = null;
				if (p == null) {
					for (ExpandablePanel qp : qps) {
						FieldListModel flm = (FieldListModel)qp.getData();
						q = flm.getFieldRow(ti.fieldOrVarName);
						if (q != null) {
							break;
						}
					}
				}
				
				// For a dispatched event, the scan looks for an editor whose cached index equals
				// the field's table index. The i2 >= 0 test keeps a missing field (index -1) from
				// matching an editor whose cached index is also -1.
				if (p == null && q == null && e.isDispatched()) {
					int index = this.host.table.indexOf(ti.fieldOrVarName);
					
					NodeEditor p2 = null;
					for (NodeEditor ep : host.editors.values()) {
						int i2 = ep.getCachedIndex();
						if (i2 >= 0 && i2 == index) {
							p2 = ep;
							break;
						}
					}
					
					if (p2 != null) {
						// A new editor is built only when the matched editor's selection is null
						// or not lazy. If the new editor refuses that selection, a repaint is
						// requested.
						AbstractCachedBitSet acbs = (AbstractCachedBitSet) p2.getData().getSelection();
						if (acbs == null || !acbs.isLazy()) {
							p = (NodeEditor)FieldFactory.create(this.host, ti, true);
							
							if (p != null) {
								if (!p.getData().accept(acbs)) {
									repaintFlag = true;
								}

								this.host.editors.put(ti.fieldOrVarName, p);
								scopeDirty.remove(ti.fieldOrVarName);
								fullReload = true;
								resetRoots = true;
								continue;
							}
						}
					}
				}
				
				// A field with neither an editor nor a list row has nothing to update in place, so
				// the panels must be rebuilt.
				if (p == null && q == null) {
					fullReload = true;
					resetRoots = true;
					continue;
				}

				scopeDirty.remove(ti.fieldOrVarName);
				int index = p == null ? q.getRowIndex() : p.getIndex();

				// A field is skipped only when its scope does not match, none of the six reload
				// actions is present, its index is unaffected, and the event is not structural.
				boolean dirty = e.matchesScope(null, this.host.table, index, this.host.reportContext.selectedFlag) || needsFullReload(e);
				if (!dirty && !e.isAffected(index) && !e.isStructural()) {
					continue;
				}
				
				fullReload = true;

				boolean typeReset = false;
				// List rows have no editor context, so they are compared as TYPE_ACTIVE. Identity
				// is checked first, and sameAs is called only for distinct instances.
				SortableName typeOld = p == null ? ReportContext.TYPE_ACTIVE : p.context;
				SortableName typeNew = this.host.reportContext.getTypeAt(index);
				if (typeOld != typeNew && !typeOld.sameAs(typeNew)) {
					typeReset = true;
				}
				
				boolean contextChanged = e.isDeleting() && e.isTargeted(index);
				
				boolean declarationChanged = false;
				// The declaration counts as changed when the resolver's answer for the editor's
				// reload index differs from whether its data is a read-only OptionCheckList. This
				// also marks the change as primary.
				if (p != null && EventFlags.resolver.resolve(this.host.actionTarget.getProject(), p.reloadIndex(), source).booleanValue()
						!= (p.getData() instanceof OptionCheckList && ((OptionCheckList)p.getData()).readOnly)) {
					declarationChanged = true;
					primaryFlag = true;
				}

				// With no context, type or declaration change, the field is updated in place. A
				// cleared index first tries a non-exact apply or commit and stops if that reports
				// a change; otherwise an exact one is tried. Rows also set resetRoots.
				if (!contextChanged && !typeReset && !declarationChanged) {
					if (checkChain(e, this.host, index) || fullScan) {
						continue;
					}
					if (p == null) {
						resetRoots = true;
						if (e.isCleared(index) && q.apply(e, false)) {
							repaintFlag = true;
							continue;
						}
						if (q.apply(e, true)) {
							repaintFlag = true;
						}
						continue;
					}
					if (e.isCleared(index) && p.commitValue(e, false, true)) {
						repaintFlag = true;
						continue;
					}
					if (p.commitValue(e, true, true)) {
						repaintFlag = true;
					}
					continue;
				}
				
				// Otherwise the editor is dropped from the map so the rebuild creates a fresh one.
				// A non-selectable field or row requests a repaint.
				if (!repaintFlag) {
					if (p == null) {
						repaintFlag = !q.isSelectable();
					} else {
						repaintFlag = !p.getData().isSelectable();
					}
				}
				
				if (p != null) {
					p.dispose();
				}
				this.host.editors.remove(ti.fieldOrVarName);
				resetRoots = true;
			}

			boolean affected = this.host.reportContext.isAllowedBy(e);
			if (e.isStructural() || e.isRefreshing() || e.isMarked() || affected) {
				for (ExpandablePanel qp : this.host.getPanels(ControlType.YES_NO, ControlType.SAVED_QUERIES)) {
					if (((ListPanel2)qp.getData()).updateItems()) {
						repaintFlag = true;
					}
				}

				RootPanel root = this.host.findRoot();
				if (root != null && root.getData().accept(e)) {
					repaintFlag = true;
				}
			}
			
			if (!scopeDirty.isEmpty()) {
				fullReload = true;
				resetRoots = true;
			}
			
			// Any global or custom search panel that is not collapsible forces a repaint.
			if (!repaintFlag) {
				for (ExpandablePanel ep : this.host.getPanels(ControlType.GLOBAL_SEARCH, ControlType.CUSTOM_SEARCH)) {
					if (!ep.isCollapsible()) {
						repaintFlag = true;
					}
				}
			}
		}
		
		//track a list of all fields before the update occurred
		List<DeviceRef> previousFields = new ArrayList<DeviceRef>(getFields());
		
		if (fullReload) {
			for (ExpandablePanel ep : this.host.getPanels(ControlType.GLOBAL_SEARCH, ControlType.CUSTOM_SEARCH)) {
				((Stateful)ep.getData()).flush();
			}
			
			// The focus owner is captured before the rebuild, because disposing and recreating
			// editors can take focus away from the form.
			Component focusHolder = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

			int beforeScan = this.host.editors.size();
			
			// Arguments map as resetRoots to includeNonFields and fullScan to nonSelectedFields,
			// with no user event, no progress task, no exact-match action, and selectAll set.
			if (startsWithMarkerChange(resetRoots, fullScan, e, false, null, false, true)) {
				repaintFlag = true;
			}

			// A change in the editor count, from creation or disposal during the rebuild, is
			// treated as a primary change.
			if (this.host.editors.size() != beforeScan) {
				primaryFlag = true;
			}

			refreshLayout();
			
			//restore the focus lost while rebuilding the panels
			if (focusHolder != null && SwingUtilities.isDescendingFrom(focusHolder, this.host) && focusHolder.isShowing()) {
				focusHolder.requestFocus();
			}
		}
		
		if (e.has(EventFlags.FLAG_UPDATE) || e.has(Constants.ACTION_UPDATE) || host.reportContext.checkChange(e)) {
			refreshAllSelections();
			// Panels animate unless the event is a reset.
			syncSearchSettingsFor(!e.has(Constants.ACTION_RESET));
		}
		
		if (e.has(Constants.ACTION_CLEAR)) {
			hideFieldPanels();
		}
		
		if (e.has(EventFlags.FLAG_UPDATE) || e.has(CtxFlags.FLAG_A)) {
			syncTextTools();
		}
		
		if (e.has(Constants.ACTION_SEARCH)) {
			syncSearchSettings();
		}
		
		if (e.has(EventFlags.FLAG_REFRESH) || e.has(Constants.ACTION_REFRESH) || e.has(EventFlags.FLAG_UPDATE) || e.has(Constants.ACTION_SYNC) || e.has(Constants.ACTION_REDRAW) || e.has(Constants.ACTION_LAYOUT) || e.has(Constants.ACTION_RESIZE) || host.reportContext.checkChange(e)) {		
			this.host.orderingList.revalidate();
		}

		List<DeviceRef> newFields = getFields();
		
		//keep only the fields added by this update
		newFields.removeAll(previousFields);
		
		// Scrolling happens only when exactly one field was added. For each clause that includes
		// the toolbar factory and matches the strategy entries, the new field's editor is
		// preferred. Failing that, the last showing panel whose descriptor was already listed is
		// used, since that loop does not break.
		if (newFields.size() == 1) {
			for (ClauseNode cn : e.getRule().getClauses()) {
				if (!cn.getIncluded().contains(this.host.menu.toolbarFactory)) {
					continue;
				}
				ExpandablePanel comp = null;
				if (!cn.matchesPredicate(this.host.strategy.getEntries())) {
					continue;
				}
				
				for (NodeEditor editor : this.host.editors.values()) {
					if (newFields.contains(editor.getDescriptor())) {
						comp = editor;
						break;
					}
				}
				
				if (comp == null) {
					for (ExpandablePanel panel : this.host.getPanels(ControlType.EXCLUSIONS, ControlType.YES_NO, ControlType.SAVED_QUERIES, ControlType.TABS, ControlType.GLOBAL_SEARCH, ControlType.CUSTOM_SEARCH)) {
						if (panel.isShowing() && previousFields.contains(panel.getDescriptor())) {
							comp = panel;
						}
					}
				}
				
				if (comp != null) {
					System.err.println(lookupStrings[7] + comp.getDescriptor());
				}
				
				if (comp != null && comp.isShowing()) {
					// The scroll is posted to the event thread so it runs after the layout changes
					// above, and only the first qualifying clause schedules it.
					EdtUtil.invokeLater(new ScrollToVisibleTask(this, comp));
					break;
				}
			}
		}

		if (repaintFlag) {
			if (primaryFlag) {
				return 1;
			}
			return 2;
		}
		return 0;
	}
	
	/**
	 * The device model's matching devices fix both which fields are shown and the order in which
	 * the rebuild re-adds their wrappers.
	 */
	public List<DeviceRef> getFields() {
		return this.host.menu.toolbarFactory.deviceModel.getMatchingDevices();
	}

	/**
	 * Runs on a clear action and calls updateVisibility(true) on the editors, then the value
	 * fields, then the editors again, typed as ExpandablePanel.
	 */
	private void hideFieldPanels() {
		for (NodeEditor p : this.host.editors.values()) {
			p.updateVisibility(true);
		}
		for (ValueFieldPanel hp : this.host.valueFields) {
			hp.updateVisibility(true);
		}
		for (ExpandablePanel p : this.host.editors.values()) {
			p.updateVisibility(true);
		}
	}

	/**
	 * Rebuilds the panels for the currently visible fields, reusing compatible editors
	 * and disposing the ones that are no longer listed.
	 * @return whether any panel reported a change
	 */
	public boolean startsWithMarkerChange(boolean includeNonFields, boolean nonSelectedFields, ChangeEvent2 e, boolean isUserEvent, TaskNode task, boolean nonExactMatches, boolean selectAll) {
		
		// The wrappers are cleared so the loop below re-adds them in fieldList order.
		if (includeNonFields) {
			this.host.orderingList.clearWrappers();
		}
		
		boolean fixLayout = false;
		
		List<DeviceRef> fieldList = getFields();
		for (ExpandablePanel p : this.host.getPanels(ControlType.YES_NO, ControlType.SAVED_QUERIES, ControlType.EXCLUSIONS)) {
			if (applyOn((ItemPanel2)p, e, isUserEvent, selectAll)) {
				fixLayout = true;
			}
		}
		
		for (ExpandablePanel p : this.host.getPanels(ControlType.YES_NO)) {
			if (nonExactMatches && p.isReadable()) {
				((YesNoPanel)p).onAction();
			}
		}

		// Read once so every editor touched in this pass gets the same shared-index setting.
		boolean isSelectAll = this.host.isDefaultState();

		// orphans starts as a copy of the editor map. Every editor reused or created is removed
		// from it, and whatever remains at the end is disposed. Iterating the copy lets
		// host.editors be changed safely in the final loop.
		HashMap<String, NodeEditor> orphans = new HashMap<String, NodeEditor>(this.host.editors);
		
		// A null event animates; only a reset event turns animation off.
		boolean animate = e == null || !e.has(Constants.ACTION_RESET);
		
		// Each listed field is matched first against a value field, then against a panel, and only
		// then handled as an editor.
		for (int x = 0; x < fieldList.size(); x++) {
			DeviceRef ti = fieldList.get(x);
			
			boolean matched = false;
			
			for (ValueFieldPanel hp : this.host.valueFields) {
				if (ValueUtils.equalObjects(ti, hp.getDescriptor())) {
					if (includeNonFields) {
						this.host.orderingList.addWrapper(hp.stateHelper);
					}
					hp.setAnimated(animate);
					hp.updateVisibility(true);
					matched = true;
					break;
				}
			}

			if (!matched) {
				for (ExpandablePanel frame : this.host.panels.values()) {
					if (ValueUtils.equalObjects(ti, frame.getDescriptor())) {
						if (includeNonFields) {
							this.host.orderingList.addWrapper(frame.stateHelper);
						}
						frame.setAnimated(animate);
						frame.updateVisibility(true);
						
						matched = true;
						break;
					}
				}
			}
			
			//recycle the existing editor if its type is still compatible
			if (!matched) {
				if (task != null) {
					task.setProgressRatio(x, fieldList.size(), ti.fieldOrVarName);
				}
				
				NodeEditor editor = host.editors.get(ti.fieldOrVarName);
				// An existing editor is disposed if its context is not among the types allowed at
				// the field's table index, or if the type at its reload index differs from that
				// context.
				if (editor != null && !this.host.reportContext.typesFor(this.host.table.indexOf(ti.fieldOrVarName)).contains(editor.context)) {
					editor.dispose();
					editor = null;
				}
					
				if (editor != null) {
					SortableName f1 = editor.context;
					SortableName f2 = this.host.reportContext.getTypeAt(editor.reloadIndex());
					if (f1 != f2 && !f1.sameAs(f2)) {
						editor.dispose();
						editor = null;
					}
				}
				if (editor == null) {
					NodeEditor p = (NodeEditor)FieldFactory.create(this.host, ti, selectAll);
					if (p != null) {
						this.host.editors.put(ti.fieldOrVarName, p);
						orphans.remove(p.getDescriptor().fieldOrVarName);
						
						// A user event refreshes the new editor's body; any other event stops its
						// animation.
						if (isUserEvent) {
							p.refreshBody();							
						} else {
							p.stopAnimation();
						}
						if (nonExactMatches) {
							p.onAction();
						}
						if (includeNonFields) {
							this.host.orderingList.addWrapper(p.stateHelper);
						}
						p.setAnimated(animate);
						p.updateVisibility(true);
						p.setSharedIndex(isSelectAll);
						
						if (!p.getData().isActive()) {
							fixLayout = true;
						}
					}
				} else {
					orphans.remove(editor.getDescriptor().fieldOrVarName);
					
					if (includeNonFields) {
						this.host.orderingList.addWrapper(editor.stateHelper);
					}
					// With nonSelectedFields the reused editor commits the event through applyOn.
					// Otherwise it only handles the update, and only when there is an event.
					if (nonSelectedFields) {
						if (applyOn(editor, e, isUserEvent, selectAll)) {
							fixLayout = true;
						}
					} else if (e != null) {
						editor.handleUpdate(e);							
					}
					if (nonExactMatches) {
						editor.onAction();
					}
					editor.setSharedIndex(isSelectAll);
					editor.updateVisibility(true);
				}							
			}
		}

		//remove editors that are no longer needed
		for (String key : orphans.keySet()) {
			NodeEditor p = host.editors.get(key);
			// Disposing a non-selectable editor changes the layout, so fixLayout is set.
			if (!fixLayout && !p.getData().isSelectable()) {
				fixLayout = true;
			}
			p.dispose();
			host.editors.remove(key);	
		}
		
		// Revalidate and repaint run even when nothing changed, so wrapper changes made above
		// always reach the screen.
		this.host.orderingList.revalidate();
		this.host.orderingList.repaint();
		return fixLayout;
	}
	
	/**
	 * Any exception from a panel is reported to the host and counted as no change, so one failing
	 * panel does not stop the rebuild of the others.
	 */
	private boolean applyOn(final ItemPanel2 value, ChangeEvent2 e, boolean exact, boolean selectAll) {
		try {
			return value.applyTo(e, exact, selectAll);
		} catch (Exception e1) {
			ErrorInfo.report(host, lookupStrings[1], e1);
			return false;
		}
	}

	/** The same for a field's editor, which takes the change as its value, as processChange commits it. */
	private boolean applyOn(final NodeEditor value, ChangeEvent2 e, boolean exact, boolean selectAll) {
		try {
			return value.commitValue(e, exact, selectAll);
		} catch (Exception e1) {
			ErrorInfo.report(host, lookupStrings[1], e1);
			return false;
		}
	}

	/**
	 * The two named strategies each check only the other one's entries. For any other strategy,
	 * the other views (matched by case-insensitive name) are walked. It returns false as soon as
	 * one view's entries are missing from the event, and true at the first view whose strategy
	 * flags the index. For example, with views A, B and C and host A, missing entries for B give
	 * false even if C would flag it.
	 */
	private boolean checkChain(ChangeEvent2 e, ViewContext2 host2, int index) {
		if (host2.strategy == CellStrategy.alternateInstance) {
			if (!e.has(CellStrategy.defaultInstance.getEntries())) {
				return false;
			}
			return CellStrategy.defaultInstance.hasFlag(e, host2, index);
		}
		if (host2.strategy == CellStrategy.defaultInstance) {
			if (!e.has(CellStrategy.alternateInstance.getEntries())) {
				return false;
			}
			return CellStrategy.alternateInstance.hasFlag(e, host2, index);
		}
		boolean masked = false;
		
		for (ViewContext2 host3 : host2.actionTarget.views.values()) {
			if (host3.getName().equalsIgnoreCase(host2.getName())) {
				continue;
			}
			if (!e.has(host3.strategy.getEntries())) {
				return false;
			}
			boolean flagged = host3.strategy.hasFlag(e, host2, index);
			if (masked || !flagged) {
				continue;
			}
			System.err.println(lookupStrings[5] + host3.getName());
			masked = flagged;
			break;
		}
		return masked;
	}

	/**
	 * Readable editors get their appearance reapplied, and yes/no and saved-query editors are also
	 * repainted. Then every editor and value field is styled.
	 */
	void refreshLayout() {
		for (ExpandablePanel p : this.host.editors.values()) {
			if (!p.isReadable()) {
				continue;
			}
			p.applyAppearance();
			if (p.getDescriptor().type == ControlType.YES_NO || p.getDescriptor().type == ControlType.SAVED_QUERIES) {
				p.repaintAll();
			}
		}
		for (NodeEditor p : this.host.editors.values()) {
			p.applyAppearance();
		}
		for (ValueFieldPanel hp : this.host.valueFields) {
			hp.applyAppearance();
		}
		
		//now apply colours to the host
		Appearance app = this.host.getAppearance();
		this.host.orderingList.applyStyle(app);
		this.host.setAppearanceFor(app.sidebarToolbarTextColour);
		
		// The host is transparent when the appearance has a background for the opaque flag. A dark
		// source then overrides this with an opaque canvas colour.
		this.host.setOpaque(!app.hasBackground(this.host.reportContext.opaqueFlag));
		
		if (ColorUtil.helper.isDark(this.host.currentSource)) {
			this.host.setOpaque(true);
			this.host.setBackground(app.canvasColour);
		}

		this.host.fireSummary();
		this.host.menu.applyAppearance(app);
	}

	/**
	 * The menu is hidden when the table's formatted default-key name equals the missing-value
	 * text, and shown otherwise.
	 */
	void handleStartup() {
		ItemKey source = ItemRegistry4.ITEM_L.defaultKey;
		String name = Constants.FORMATTER.format((PanelSource)this.host.table, (Key2)source);
		if (name.equals(Constants.MissingValue.getText())) {	
			showPanel(false);
		} else {
			showPanel(true);
		}
	}
	
	public void showPanel(boolean show) {
		if (show) {
			this.host.menu.show();
		} else {
			this.host.menu.hide();
		}
	}

	/**
	 * Yes/no and saved-query editors get the default-state flag, and so does every editor whose
	 * cached-index field is allowed. An editor meeting both tests is set twice with the same
	 * value.
	 */
	protected void syncNotifications() {
		boolean active = this.host.isDefaultState();
		
		for (NodeEditor c : this.host.editors.values()) {
			if (c.getDescriptor().type == ControlType.YES_NO || c.getDescriptor().type == ControlType.SAVED_QUERIES) {
				c.setSharedIndex(active);
			}
		}
		
		for (NodeEditor c : this.host.editors.values()) {
			if (this.host.table.indexOfField(c.cachedIndex).isAllowed()) {
				c.setSharedIndex(active);
			}
		}
	}
	
	/**
	 * Builds one event covering the whole table and commits it to every editor, with exact and
	 * selectAll both true.
	 */
	void commitAll() {
		ChangeEvent2 all = ChangeEvent2.createAll(this.host.table);
		for (NodeEditor c : this.host.editors.values()) {
			c.commitValue(all, true, true);
		}
	}

	/**
	 * Each value field refreshes itself; processChange calls this after reloadVariables and also
	 * on its own when stateTop is set.
	 */
	public void updateSecondaryItems() {
		for (ValueFieldPanel p : this.host.valueFields) {
			p.refresh();
		}
	}
	
	void applyViewOption() {
		this.host.applyOption(Constants.VIEW_OPTION.valueIn(this.host.table));
	}
	
	/**
	 * showKeyboard is unboxed, so a null setting throws NullPointerException. Global and custom
	 * search panels are expected to hold RegistryItem data, or the cast fails.
	 */
	private void syncTextTools() {
		for (NodeEditor ep : host.editors.values()) {
			if (ep.getBinding() instanceof RegistryItem) {
				DeviceSettings2 dds = SettingsHelper.getSettings(ep.getDescriptor(), host.reportContext);
				((RegistryItem)ep.getBinding()).setHidden(dds.showTextTools);
				((RegistryItem)ep.getBinding()).setWritable(dds.showKeyboard.booleanValue());
			}
		}
		for (ExpandablePanel ep : host.getPanels(ControlType.GLOBAL_SEARCH, ControlType.CUSTOM_SEARCH)) {
			RegistryItem f = (RegistryItem)ep.getData();
			
			DeviceSettings2 dds = SettingsHelper.getSettings(ep.getDescriptor(), host.reportContext);
			f.setHidden(dds.showTextTools);
			f.setWritable(dds.showKeyboard.booleanValue());
		}
	}
	
	/**
	 * Runs on a search action and refreshes the selection of every editor and every global or
	 * custom search panel.
	 */
	private void syncSearchSettings() {
		for (NodeEditor ep : host.editors.values()) {
			ep.refreshSelection();
		}
		for (ExpandablePanel ep : host.getPanels(ControlType.GLOBAL_SEARCH, ControlType.CUSTOM_SEARCH)) {
			((ItemPanel2)ep).refreshSelection();
		}
	}

	/**
	 * Sets the animation flag on every panel the host lists.
	 */
	public void syncSearchSettingsFor(boolean animate) {
		for (ExpandablePanel ep : host.getAllPanels()) {
			ep.setAnimated(animate);
		}
	}

	/**
	 * Repaints every panel the host lists, after update actions or a report-context change.
	 */
	public void refreshAllSelections() {
		for (ExpandablePanel ep : host.getAllPanels()) {
			ep.repaintAll();
		}
	}
	
	/**
	 * For each yes/no ref, the visible-item states are merged with the report's source settings
	 * and visible fields. They are written back only when the merge reports a change.
	 */
	private void applyYesNoFields() {
		for (DeviceRef ti : ReportContext.buildRefs(host.reportContext)) {
			if (ti.type != ControlType.YES_NO) {
				continue;
			}
			List<AdditionalVisibleItemState> vfis = SettingsHelper.getAdditionalVisibleItems(ti, host.reportContext);
			if (startsWithMarkerAdditional(vfis)) {
				SettingsHelper.setAdditionalVisibleItems(ti, host.reportContext, vfis, false);
			}
		}
	}

	private boolean startsWithMarkerAdditional(List<AdditionalVisibleItemState> vfis) {
		return SettingsHelper.mergeVisibleItems(vfis, host.reportContext.sourceSettings, host.reportContext.listVisibleFields(), host.reportContext, true);
	}

	/**
	 * Nine entries, read by the state tags and by error and log messages.
	 */
	private static final String[] lookupStrings;
	
	// decodes the obfuscated string table
	static {
		String[] result = new String[9];
		int subCount = 0;
		String outString = "";
		int count = "".length();
		char inChar = '\u0013';
		int idx = -1;
		boolean secondPart = false;
		if (count != 0) while (true) {
			int key = secondPart ? 21 : 36;
			idx++;
			char[] chars = outString.substring(idx, idx + inChar).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ (i % 7 == 0 ? 7 : (i % 7 == 1 ? 109 : (i % 7 == 2 ? 123 : (i % 7 == 3 ? 101 : (i % 7 == 4 ? 74 : (i % 7 == 5 ? 19 : 14))))))));
				i++;
			} while (i < chars.length);
			result[subCount++] = new String(chars).intern();
			
			if ((idx += inChar) < count) {
				inChar = outString.charAt(idx);
			} else if (!secondPart) {
				outString = "";
				count = "".length();
				inChar = '\b';
				idx = -1;
				secondPart = true;
			} else {
				break;
			}
		}
		// lookupStrings must be assigned before the tags below are built, because their
		// constructors read it. searchChanged is set inline earlier and does not depend on this
		// block.
		lookupStrings = result;
		stateBase = new OrderedName(lookupStrings[8]);
		stateTop = new OrderedName(lookupStrings[0]);
		stateAlt = new OrderedName(lookupStrings[3]);
		stateHidden = new OrderedName(lookupStrings[2]);
		stateCompact = new OrderedName(lookupStrings[6]);
	}

}
