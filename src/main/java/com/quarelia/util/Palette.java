package com.quarelia.util;

import java.awt.Color;

/**
 * The colours of the user interface: text, backgrounds, selection, highlights and the colours of states.
 */
public final class Palette {

	public static final Color TEXT = new Color(36, 45, 59);
	public static final Color TEXT_COLOR = new Color(36, 45, 59);
	public static final Color textColor = new Color(36, 45, 59);
	public static final Color foreground = new Color(36, 45, 59);
	public static final Color DEFAULT_FOREGROUND = new Color(36, 45, 59);
	public static final Color HEADING = new Color(36, 45, 59);
	public static final Color DEFAULT = new Color(36, 45, 59);
	/** The palette's text colour as the style of an HTML message (ConfirmableMenuItem's warning). */
	/** The name of the product as the messages that mention it show it: the product name of the build's feature flags. */
	public static final String displayName = com.quarelia.FeatureFlags.getProductName();

	public static final String HTML_STYLE = String.format("<style>body { color: #%02x%02x%02x; }</style>",
			TEXT.getRed(), TEXT.getGreen(), TEXT.getBlue());
	public static final Color BACKGROUND = new Color(255, 255, 255);
	public static final Color backgroundColor = new Color(255, 255, 255);
	public static final Color blank = new Color(255, 255, 255);
	public static final Color GROUP_BACKGROUND = new Color(243, 243, 243);
	public static final Color shade = new Color(238, 238, 238);
	public static final Color BORDER = new Color(227, 227, 227);
	public static final Color outlineColor = new Color(200, 200, 200);
	public static final Color INACTIVE = new Color(150, 150, 150);
	public static final Color HINT = new Color(128, 128, 128);
	public static final Color HINT_TEXT = new Color(128, 128, 128);
	public static final Color count = new Color(128, 128, 128);
	public static final Color NEUTRAL = new Color(128, 128, 128);
	/** The colour of the plain style: neutral grey. */
	public static final Color defaultPalette = NEUTRAL;
	public static final Color PRIMARY = new Color(68, 118, 215);
	public static final Color ACCENT_COLOR = new Color(68, 118, 215);
	public static final Color accent = new Color(68, 118, 215);
	public static final Color accentColor = new Color(68, 118, 215);
	public static final Color base = new Color(68, 118, 215);
	public static final Color baseColor = new Color(68, 118, 215);
	public static final Color BASE_COLOR = new Color(68, 118, 215);
	public static final Color SECONDARY = new Color(94, 122, 176);
	public static final Color TERTIARY = new Color(101, 149, 241);
	public static final Color LINK_COLOR = new Color(101, 149, 241);
	public static final Color INFO = new Color(101, 149, 241);
	public static final Color SELECTED = new Color(94, 168, 219);
	public static final Color selection = new Color(94, 168, 219);
	public static final Color selectionColor = new Color(94, 168, 219);
	public static final Color selectionBackground = new Color(94, 168, 219);
	public static final Color selectedBackground = new Color(94, 168, 219);
	public static final Color SELECTED_BACKGROUND = new Color(94, 168, 219);
	public static final Color selectedForeground = new Color(255, 255, 255);
	public static final Color SELECTED_FOREGROUND = new Color(255, 255, 255);
	/** The colour of a selection, as {@link #selection}. */
	public static final Color SELECTION = selection;
	/** The accent colour, as {@link #accent}. */
	public static final Color ACCENT = accent;
	/** The background of a plain row or panel, as {@link #BACKGROUND}. */
	public static final Color DEFAULT_BACKGROUND = BACKGROUND;
	public static final Color HIGHLIGHT = new Color(255, 244, 179);
	public static final Color HIGHLIGHT_COLOR = new Color(255, 244, 179);
	public static final Color highlight = new Color(255, 244, 179);
	public static final Color highlightColor = new Color(255, 244, 179);
	public static final Color highlightBackground = new Color(255, 244, 179);
	public static final Color highlightForeground = new Color(36, 45, 59);
	public static final Color CHANGED_BACKGROUND = new Color(255, 250, 215);
	public static final Color modifiedColor = new Color(204, 122, 0);
	public static final Color WARNING = new Color(204, 122, 0);
	public static final Color warning = new Color(204, 122, 0);
	public static final Color warningColor = new Color(204, 122, 0);
	public static final Color ERROR = new Color(200, 30, 30);
	public static final Color ERROR_COLOR = new Color(200, 30, 30);
	public static final Color errorColor = new Color(200, 30, 30);
	public static final Color INVALID_BACKGROUND = new Color(255, 220, 220);
	public static final Color DEBUG = new Color(128, 0, 128);
	/** The text of debugging entries (the tile menu's debug item): {@link #DEBUG}. */
	public static final Color DEBUG_TEXT = DEBUG;
	public static final Color internalColor = new Color(128, 0, 128);
	public static final Color restrictedForeground = new Color(150, 150, 150);
	public static final Color legacyColor = new Color(120, 120, 120);
	public static final Color inDevelopmentColor = new Color(0, 128, 128);
	public static final Color experimentalColor = new Color(160, 80, 0);
	public static final Color firstGroupColor = new Color(68, 118, 215);
	public static final Color secondGroupColor = new Color(94, 168, 80);
	/** The colour of a name shown on the left (first) side, as the first group. */
	public static final Color LEFT_NAME = firstGroupColor;
	public static final Color OVERLAY_TINT = new Color(0, 0, 0, 64);
	/** The colour of a shadow cast on the view: a translucent black, darker than {@link #OVERLAY_TINT}. */
	public static final Color SHADOW = new Color(0, 0, 0, 128);

	private Palette() {
	}
}
