package com.quarelia;

import java.util.Comparator;

/**
 * Orders the fragment keys of a report as its fragments are stored: the report itself first, then
 * its tabs (each parent tab before its child tabs), then the views, by their tab and their id.
 */
class TabOrderComparator implements Comparator<Object> {

	@Override
	public int compare(Object a, Object b) {
		int result = Integer.compare(rank(a), rank(b));
		if (result != 0) return result;
		if (a instanceof ReportTab) return compareTabs((ReportTab) a, (ReportTab) b);
		if (a instanceof ReportViewFragmentKey) {
			ReportViewFragmentKey viewA = (ReportViewFragmentKey) a;
			ReportViewFragmentKey viewB = (ReportViewFragmentKey) b;
			result = compareTabs(viewA.tabKey, viewB.tabKey);
			if (result != 0) return result;
			if (viewA.persistentId == null || viewB.persistentId == null)
				return viewA.persistentId == null ? (viewB.persistentId == null ? 0 : -1) : 1;
			return viewA.persistentId.compareTo(viewB.persistentId);
		}
		return String.valueOf(a).compareTo(String.valueOf(b));
	}

	private static int rank(Object key) {
		if (key instanceof ReportKey) return 0;
		if (key instanceof ReportTab) return 1;
		if (key instanceof ReportViewFragmentKey) return 2;
		return 3;
	}

	private static int compareTabs(ReportTab a, ReportTab b) {
		if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
		int result = Integer.compare(depth(a), depth(b));
		if (result != 0) return result;
		return a.getFullPath().compareTo(b.getFullPath());
	}

	private static int depth(ReportTab tab) {
		int depth = 0;
		for (ReportTab t = tab.parentTab; t != null; t = t.parentTab) depth++;
		return depth;
	}
}
