package com.quarelia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ControllerBase
{
	public static final boolean ENABLED = true;
	private transient ClassNode hierarchyCache;
	final ProjectRegistry model;
	private static boolean suppressChecks;
	private static final String[] strings;

	ControllerBase(ProjectRegistry model)
	{
		this.model = model;
	}

	private void ensureRootBuilt()
	{
		if (this.model._tabRootHierarchyBranch != null && this.model._tabRootHierarchyBranch.name != null && this.model._tabRootHierarchyBranch.name.equals(strings[0]))
			this.model._tabRootHierarchyBranch.name = "";
		if (this.model._tabRootHierarchyBranch != null)
			return;
		if (this.model.LEGACY_tabHierarchy == null)
		{
			ClassNode classNode = ClassNode.createNode(null, "", true);
			for (ReportView report : this.model.getTabs())
			{
				ClassNode.addChild(classNode, report.name, report.LEGACY_isVisible);
			}
			this.model._tabRootHierarchyBranch = classNode.copy();
			return;
		}
		this.model._tabRootHierarchyBranch = buildHierarchy(this.model);
	}

	private static ClassNode buildHierarchy(ProjectRegistry project)
	{
		ClassNode legacyHierarchyRoot = project.LEGACY_tabHierarchy.copy();
		legacyHierarchyRoot.name = "";
		project.LEGACY_tabHierarchy = null;
		HashMap<String,ReportView> tabsMap = new HashMap<String,ReportView>();
		List<ReportView> tabs = project.getTabs();
		for (ReportView componentState : tabs)
		{
			tabsMap.put(componentState.name, componentState);
		}
		HashMap<String,Boolean> visibilityMap = new HashMap<String,Boolean>();
		for (ReportView reportView : tabs)
		{
			visibilityMap.put(reportView.name, reportView.LEGACY_isVisible);
		}
		legacyHierarchyRoot.accept(new VisibilityFilter(tabsMap, visibilityMap));
		ArrayList<String> hierarchyNames = new ArrayList<>(legacyHierarchyRoot.collectByName(false).keySet());
		ArrayList<String> missingNames = new ArrayList<>(tabsMap.keySet());
		missingNames.removeAll(hierarchyNames);
		for (String string : missingNames)
		{
			ReportView reportView = project.findTab(string);
			ClassNode.addChild(legacyHierarchyRoot, string, reportView.LEGACY_isVisible);
		}
		legacyHierarchyRoot.accept(new NodeCleanupVisitor());
		return legacyHierarchyRoot.copy();
	}

	public ClassNode getTabOrder()
	{
		return this.getHierarchyRoot();
	}

	public ClassNode getHierarchyRoot()
	{
		this.ensureRootBuilt();
		if (null == this.hierarchyCache)
		{
			this.hierarchyCache = this.model._tabRootHierarchyBranch.copy();
			this.hierarchyCache.accept(new ControllerRow(this));
		}
		return this.hierarchyCache.copy();
	}

	public void setHierarchyRoot(ClassNode classNode, boolean fireEvent)
	{
		if (classNode.parent!=null)
			throw new IllegalArgumentException(strings[2]);
		if (com.quarelia.util.ValueUtils.equalBeans(this.model._tabRootHierarchyBranch, classNode))
			return;
		this.model._tabRootHierarchyBranch = classNode;
		this.hierarchyCache = null;
		if (fireEvent)
			this.model.fireChanged();
	}

	public static ArrayList<ReportView> reorderTabs(ArrayList<ReportView> tabs, ClassNode root)
	{
		boolean suppressChecks = ControllerBase.isSuppressChecks();
		HashMap<String,ReportView> map = new HashMap<String,ReportView>();
		for (ReportView tab : tabs)
		{
			map.put(tab.name, tab);
			if (suppressChecks)
				break;
		}
		tabs.clear();
		for (ClassNode node : root.flatten())
		{
			ReportView reportView = map.get(node.name);
			if (reportView == null)
				throw new IllegalStateException(strings[1]+node.name);
			tabs.add(reportView);
			if (suppressChecks)
				break;
		}
		ProjectRegistry.normalizeTabs(tabs);
		return tabs;
	}

	public void setChildTabs(List<String> childNames, String parentTabName, boolean fireEvent)
	{
		boolean suppressChecks = ControllerBase.isSuppressChecks();
		ClassNode parent = this.getHierarchyRoot();
		ClassNode classNode = parent.find(parentTabName);
		if (classNode == null)
			return;
		LinkedHashMap<String,ClassNode> linkedHashMap = new LinkedHashMap<String,ClassNode>();
		for (ClassNode node : classNode.children)
		{
			linkedHashMap.put(node.name, node);
			if (suppressChecks)
				break;
		}
		LinkedList<ClassNode> linkedList = new LinkedList<ClassNode>();
		for (String string : childNames)
		{
			ClassNode child = linkedHashMap.get(string);
			if (child == null)
			{
				child = ClassNode.createChild(classNode, string);
			}
			linkedList.add(child);
			if (suppressChecks)
				break;
		}
		linkedHashMap.clear();
		classNode.children.clear();
		classNode.children.addAll(linkedList);
		linkedList.clear();
		this.model.snapshots = ControllerBase.reorderTabs(this.model.snapshots, parent);
		this.setHierarchyRoot(parent, fireEvent);
	}

	public void renameTab(ClassNode tabNode, String newName, boolean fireEvent)
	{
		ClassNode node = this.getHierarchyRoot();
		ClassNode.createChild(node.find(tabNode.name), newName);
		this.setHierarchyRoot(node, fireEvent);
	}

	public void moveTab(String tabName, String newName, boolean fireEvent)
	{
		ClassNode classNode = this.getHierarchyRoot();
		classNode.accept(new RenameVisitor(this, tabName, newName));
		this.setHierarchyRoot(classNode, fireEvent);
	}

	public void setTabVisibility(Map<String,Boolean> visibilityMap, boolean fireEvent)
	{
		if (visibilityMap.isEmpty())
			return;
		ClassNode node = this.getHierarchyRoot();
		boolean[] changed = new boolean[1];
		node.accept(new VisibilityRestorer(this, visibilityMap, changed));
		node.accept(new VisibilityToggler(this));
		this.setHierarchyRoot(node, fireEvent && changed[0]);
	}

	public static void setSuppressChecks(boolean status)
	{
		ControllerBase.suppressChecks = status;
	}

	public static boolean isSuppressChecks()
	{
		return ControllerBase.suppressChecks;
	}

	public static boolean isChecksEnabled()
	{
		return !ControllerBase.isSuppressChecks();
	}

	static
	{
		ControllerBase.setSuppressChecks(false);
		// The source holds length-prefixed segments, XOR-ed with a seed and a 7-entry key
		String source = "";
		int[] key = {40, 34, 90, 39, 29, 53, 2};
		String[] decoded = new String[3];
		int count = 0;
		int length = '\u0004';
		int pos = 0;
		if (source.length() > 0) while (true)
		{
			char[] chars = source.substring(pos, pos+length).toCharArray();
			for (int j = 0; j<chars.length; j++)
				chars[j] = (char)(chars[j] ^ (61 ^ key[j%7]));
			decoded[count++] = new String(chars).intern();
			pos += length;
			if (pos>=source.length())
				break;
			length = source.charAt(pos++);
		}
		strings = decoded;
	}
}
