package com.quarelia.standardviews;

import com.quarelia.BaseDialog;
import com.quarelia.DialogSupport;

import edu.uci.ics.jung.graph.Graph;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The window that the view's warning button opens when its graph could not be drawn as a forest: it lists why,
 * the vertices reached from more than one parent and the graph without roots ({@link GraphForestUtils#describeSources}).
 */
class PopupWindow extends BaseDialog {

	private final AlertsPanelView workspace;

	private final JList<String> reasons = new JList<>();

	PopupWindow(final AlertsPanelView workspace, final Frame owner) {
		super(owner, "", false);
		this.workspace = workspace;
		buildLayout();
	}

	PopupWindow(final AlertsPanelView workspace, final Dialog owner) {
		super(owner, "", false);
		this.workspace = workspace;
		buildLayout();
	}

	private void buildLayout() {
		setModal(false);
		add(new JScrollPane(reasons));
		DialogSupport.install(this, (JComponent) getContentPane());
	}

	/** Reads the reasons afresh from the view's current graph and shows them. */
	void showWindow() {
		Graph graph = workspace.getController2().getGraph();
		List<String> lines = graph == null ? java.util.Collections.<String>emptyList() : GraphForestUtils.describeSources(graph);
		reasons.setListData(lines.toArray(new String[lines.size()]));
		pack();
		setVisible(true);
	}
}
