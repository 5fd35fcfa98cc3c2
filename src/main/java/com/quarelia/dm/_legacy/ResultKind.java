/*
 * Edits a paid search query through five entity trees (agencies, branches, clients, advertisers,
 * action tags) and a column list. applySelection copies a query's arrays into these controls, and
 * collectSelection writes the controls back into a query. createControls builds the trees and
 * layoutControls builds the column list, so both must run before either selection method.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.FormException;
import com.quarelia.SelectionMode;
import com.quarelia.TextLabelDisplay;
import com.quarelia.util.ValidationException;

import java.util.Arrays;
import java.util.List;

/**
 * The panel that edits a paid search report ({@link PaidSearchQuery}): the agencies, branches, clients, advertisers
 * and action tags it is filtered by, and its columns (the twin of ReportEntitySelector). Its section label is a hidden
 * string like ReportEntitySelector's; none is in the tree, so it reads empty.
 */
public class ResultKind extends AbstractEntityPanel<QueryKind, PaidSearchQuery, ResultKind> {

	private ChildEntityLoader agencyTree;
	private ChildEntityLoader branchTree;
	private ChildEntityLoader clientTree;
	private ChildEntityLoader advertiserTree;
	private ChildEntityLoader actionTagTree;
	/**
	 * Built in layoutControls rather than createControls, so it stays null until layout has run.
	 */
	private CompletionAwareWorker columnList;

	public ResultKind(final Callback4 cb) {
		super(cb);
	}

	@Override
	public QueryKind createData() {
		return QueryKind.INSTANCE;
	}

	@Override
	protected void createControls() throws FormException {
		agencyTree = createChildPanel(HierarchyLevel.AGENCY, SelectionMode.MULTI, false);
		branchTree = createChildPanel(HierarchyLevel.BRANCH, SelectionMode.MULTI_TREE, false);
		clientTree = createChildPanel(HierarchyLevel.CLIENT, SelectionMode.MULTI_TREE, false);
		advertiserTree = createChildPanel(HierarchyLevel.ADVERTISER, SelectionMode.MULTI_TREE, true);
		actionTagTree = createChildPanel(HierarchyLevel.ACTION_TAG, SelectionMode.MULTI_TREE, true);
	}

	@Override
	protected void layoutControls() throws FormException {
		columnList = new CompletionAwareWorker(this);
		final TextLabelDisplay columnButton = columnList.getButton();
		columnButton.setFontSize(textSize);
		addSection("", columnButton);
	}

	/** The column list changed: the panel's state follows it. */
	void updateControls() {
		refreshState();
	}

	@Override
	public void applySelection(final PaidSearchQuery query) {
		// A null array leaves that tree's current selection untouched rather than clearing it.
		if (query.agencies != null)
			agencyTree.setSelection(query.agencies);
		if (query.branches != null)
			branchTree.setSelection(query.branches);
		if (query.clients != null)
			clientTree.setSelection(query.clients);
		if (query.advertisers != null)
			advertiserTree.setSelection(query.advertisers);
		if (query.actionTags != null)
			actionTagTree.setSelection(query.actionTags);
		if (query.columns != null)
			columnList.onUpdate(Arrays.asList(query.columns), false);
	}

	@Override
	protected void collectSelection(final PaidSearchQuery query) throws ValidationException {
		// Each tree with nothing selected is stored as null, not as an empty array, so
		// applySelection later skips it.
		query.agencies = toArray(agencyTree.getSelection());
		query.branches = toArray(branchTree.getSelection());
		query.clients = toArray(clientTree.getSelection());
		query.advertisers = toArray(advertiserTree.getSelection());
		query.actionTags = toArray(actionTagTree.getSelection());
		final List<ReportColumn3> columns = columnList.getSelected();
		// Unlike the trees, the columns are always stored as an array, which is empty when no
		// column is chosen.
		query.columns = columns.toArray(new ReportColumn3[0]);
	}

	private static EntityItem[] toArray(final List<EntityItem> items) {
		// Maps both a null and an empty list to null; for example, two selected items become an
		// array of length two.
		return items == null || items.isEmpty() ? null : items.toArray(new EntityItem[0]);
	}
}
