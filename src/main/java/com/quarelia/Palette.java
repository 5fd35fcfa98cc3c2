/*
 * Shared AWT colors as interface constants. Float components map to 0–255 by rounding f × 255, so
 * .968f gives 247, the same gray as PALE_GRAY, and an alpha of .75f gives 191. Several names are
 * aliases of one instance: OVERLAY, MODAL_OVERLAY and POPUP_OVERLAY are all DIM_OVERLAY.
 */
package com.quarelia;

import java.awt.Color;

public interface Palette {

	Color DIM_OVERLAY = new Color(0f, 0f, 0f, .75f);

	Color LIGHT_GRAY = new Color(.968f, .968f, .968f);
	Color FAINT_OVERLAY = new Color(0f, 0f, 0f, .69f);
	Color DEFAULT_BACKGROUND = LIGHT_GRAY;
	Color DEFAULT_OVERLAY = FAINT_OVERLAY;
	Color PRIMARY_BLUE = new Color(68, 118, 215);

	Color SURFACE = new Color(.968f, .968f, .968f);

	Color MUTED_BLUE = new Color(94, 122, 176);

	Color SCRIM = new Color(0f, 0f, 0f, .8f);
	Color BORDER_GRAY = new Color(227, 227, 227);
	Color PANEL_GRAY = new Color(243, 243, 243);
	Color OVERLAY = DIM_OVERLAY;
	Color WHITE = new Color(255, 255, 255);
	Color HOVER_GRAY = new Color(238, 238, 238);
	Color LINK_BLUE = new Color(101, 149, 241);
	Color DARK_TEXT = new Color(36, 45, 59);
	Color PALE_GRAY = new Color(247, 247, 247);
	Color ON_PRIMARY = Color.WHITE;
	/**
	 * Alpha 204 is 80% opacity, the same as SCRIM's .8f, and the RGB matches ACCENT.
	 */
	Color SELECTION = new Color(94, 168, 219, 204);
	Color ON_SELECTED = Color.WHITE;
	Color TOOLTIP_BACKGROUND = new Color(36, 45, 59, 217);

	Color BACKDROP = new Color(.968f, .968f, .968f);
	Color MODAL_OVERLAY = DIM_OVERLAY;
	Color TRANSPARENT =  new Color(255, 255, 255, 0);
	Color ICON_LIGHT = Color.WHITE;
	Color POPUP_OVERLAY = MODAL_OVERLAY;
	Color DISABLED_GRAY = new Color(185, 185, 185);
	Color SCROLLBAR = new Color(166, 166, 166);
	Color DIVIDER = new Color(220, 220, 220);

	Color ACCENT = new Color(94, 168, 219);

	Color DARK_BLUE = new Color(30, 78, 171);

	Color LILAC = new Color(225, 211, 225);
	Color WARNING_ORANGE = new Color(250,175,62);
}
