/*
 * Works out, side by side, whether a minor window needs a one-pixel edge and applies the result as
 * a gray matte border. Each needs method returns false when the window, its overlay or its content
 * panel is missing. The top, left and bottom checks also return false when a panel on that side is
 * showing with visible children. Otherwise the answer comes from the window's frame-border flag
 * or, for the top, from the data table's Appearance.
 */
package com.quarelia.pub;

import com.quarelia.Appearance;
import com.quarelia.ComponentUtil;
import com.quarelia.standardviews.ViewContext2;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class ToolbarBorderManager {
	private final MinorWindow window;
	
	public static void attach(EventHandler vo) {
		vo.onEvent(new ToolbarBorderManager(vo));
	}

	public ToolbarBorderManager(SessionView vo) {
		// The cast requires vo to be a JComponent; any other SessionView throws
		// ClassCastException.
		this.window = MinorWindow.forComponent((JComponent) vo);
	}

	/** The borders of the window that shows a chart view's context (ScaledView paints its frame within them). */
	public ToolbarBorderManager(ViewContext2 context) {
		this.window = MinorWindow.forComponent(context);
	}
	
	public Appearance getViewSettings() {
		// Null when the window has no session or the session has no data table.
		if (window.getSession() == null) return null;
		if (window.getSession().getDataTable() == null) return null; 
		return Appearance.getAppearanceFor(window.getSession().getDataTable(), true);
	}
	
	public boolean needsTopBorder() {
		if (window == null || window.getOverlay() == null || window.getContentPanel() == null) return false;
		if (isVisibleWithContent(window.getOverlay().getTopPanel())) return false;
		if (isVisibleWithContent(window.getOverlay().getTopToolbar())) return false;
		// Compact overlays follow viewToolbarBorder alone. Otherwise, having both flags set gives
		// true, while viewToolbarBorder alone gives true only when the overlay is tabbed.
		if (window.getOverlay().isCompact()) {
			Appearance vcm = getViewSettings();
			if (vcm == null) return false;
			return vcm.viewToolbarBorder;	
		} else {
			Appearance vcm = getViewSettings();
			if (vcm == null) return false;
			if (vcm.viewBorder && vcm.viewToolbarBorder) return true;
			if (!window.getOverlay().isTabbed()) return false;
			return vcm.viewToolbarBorder;
		}
	}
	
	public boolean needsLeftBorder() {
		if (window == null || window.getOverlay() == null || window.getContentPanel() == null) return false;
		if (isVisibleWithContent(window.getOverlay().getLeftPanel())) return false;
		// The left fit panel counts only in tabbed mode.
		if (window.getOverlay().isTabbed()) {
			if (isVisibleWithContent(window.getOverlay().getLeftFitPanel())) return false;
		}
		return window.hasFrameBorder(); 
	}
	
	public boolean needsBottomBorder() {
		if (window == null || window.getOverlay() == null || window.getContentPanel() == null) return false;
		if (isVisibleWithContent(window.getOverlay().getStatusBar())) return false;
		if (isVisibleWithContent(window.getOverlay().getBottomPanel())) return false;
		if (isVisibleWithContent(window.getOverlay().getMainToolbar())) return false;
		// Likewise, the tab bar toolbar counts only when the overlay is tabbed.
		if (window.getOverlay().isTabbed()) {
			if (isVisibleWithContent(window.getOverlay().getTabBarToolbar())) return false;
		}
		return window.hasFrameBorder();
	}
	
	public boolean needsRightBorder() {
		if (window == null || window.getOverlay() == null || window.getContentPanel() == null) return false;		
		return window.hasFrameBorder();
	}

	private boolean isVisibleWithContent(JComponent comp) {
		if (comp == null) return false;
		if (!comp.isShowing()) return false;
		// A showing panel with no visible children counts as empty.
		return !ComponentUtil.getVisibleChildren(comp).isEmpty();
	}

	public void applyBorder(JComponent comp) {
		if (comp == null) return;
		// Each side gets a 1-pixel line exactly when its needs method returns false; for example,
		// a showing top panel with visible children makes needsTopBorder false and so draws the
		// top line.
		comp.setBorder(BorderFactory.createMatteBorder(
				needsTopBorder() ? 0 : 1,
				needsLeftBorder() ? 0 : 1,
				needsBottomBorder() ? 0 : 1,
				needsRightBorder() ? 0 : 1,
				Color.GRAY));	
	}

}
