/*
 * Builds a scrollable welcome screen in which a shaded background panel stacks a header (title
 * label and logo), a list of action items, a content area of welcome sections and a footer holding
 * extras and a start button. Action items come from TabRegistry and are rebuilt by refreshItems,
 * first in the constructor and later whenever a settings change includes the welcome-items
 * setting, because the constructor registers the screen as a Setting listener. The visual-effects
 * option drives the logo through updateLogoVisibility and the background pulse through
 * updateAnimation. All layout constraints and message keys come from the static strings table,
 * which class initialization fills before any constructor runs.
 */
package com.quarelia.pub;

import com.quarelia.Accessibility;
import com.quarelia.ActionLabel;
import com.quarelia.AppSettings;
import com.quarelia.CaptionLabel;
import com.quarelia.Refreshable3;
import com.quarelia.ComponentUtils;
import com.quarelia.FeatureFlags;
import com.quarelia.Fonts;
import com.quarelia.ImageLogo;
import com.quarelia.InputModeManager;
import com.quarelia.MarathonPreserveName;
import com.quarelia.MarathonTaggedContainer;
import com.quarelia.SelectionListener;
import com.quarelia.Setting;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.TaggedPanel2;
import com.quarelia.TextLabel;
import com.quarelia.util.ActionButtons;
import com.quarelia.util.AppResources;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.TextUtil;
import com.quarelia.util.Version;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class WelcomeScreen extends JScrollPane implements MarathonPreserveName, MarathonTaggedContainer, Refreshable3, SelectionListener {

	/**
	 * The bounds of contentPanel, taken in backgroundPanel coordinates, limit the region that
	 * paintBackground works on.
	 */
	private final JPanel contentPanel = new WelcomeContentPanel(this, new StringGridBagLayout());
	private final ShadedBackgroundPanel backgroundPanel = new WelcomeBackgroundPanel(this, new StringGridBagLayout());

	private final JPanel headerPanel = new ScreenPanel(this, new StringGridBagLayout());
	private final JPanel itemsPanel = new ScreenPanel(this, new StringGridBagLayout());
	private final JPanel footerPanel = new ScreenPanel(this, new StringGridBagLayout());
	private final JPanel extrasPanel = new ScreenPanel(this, new StringGridBagLayout());
	private final JPanel buttonsPanel = new ScreenPanel(this, new StringGridBagLayout());

	private final ImageLogo logo = new ImageLogo(100, 61);

	/**
	 * Passed to the start button, and used by refresh3 to reach the main window.
	 */
	public final ActionContext controller;

	Paint shadowColor;
	Paint highlightColor;

	public WelcomeScreen(ActionContext controller) {

		this.controller = controller;

		// These final section fields must exist before the layout blocks below add them and before
		// the addButton calls at the end of the constructor.
		primarySection = new WelcomePanel(this);
		secondarySection = new WelcomePanel(this);
		actionSection = new WelcomePanel(this);

		tertiarySection = new WelcomePanel(this);
		extrasPanel.setOpaque(false);
		buttonsPanel.setOpaque(false);

		logo.loadImage(strings[11]);
		logo.setResource(AppResources.getAppVersion());
		// The logo has not been added to a parent yet, so isShowing is false here and only the
		// effects-enabled branch can change anything: it makes the logo visible.
		updateLogoVisibility();

		{
			String themeName = AppResources.getThemeName();
			// An override replaces the default theme name; when logging is enabled, the
			// major.minor version is appended, and the version tag is added to the title further
			// down if one is present.
			themeName = AppResources.getOverrideOrDefault(themeName);
			if (AppResources.isLoggingEnabled()) {
				themeName += " " + Version.current().majorMinor();
			}

			String subtitle = Messages.lookup(FeatureFlags.getEditionName());
			// A null or blank edition lookup falls back to a fixed message; a non-empty lookup
			// keeps its text and gets a suffix instead.
			if (subtitle == null || subtitle.trim().length() == 0) {
				subtitle = Messages.get(strings[37]);
			} else {
				subtitle += strings[34];
			}

			String titleText = strings[12] + themeName + strings[15];

			if (AppResources.isLoggingEnabled()) {
				Version version = Version.current();
				if (version.tag != null) {
					titleText += strings[20] + version.tag + "";
				}
			}

			String headerText = titleText + strings[27] + subtitle;
			JLabel headerLabel = new WelcomeScreenLabel(this, headerText);
			headerLabel.setFont(Fonts.scaled(1.8181819f));
			headerLabel.setForeground(AppResources.getAccentColor(ColorUtil.midpoint(Palette.BASE_COLOR, new Color(0x666666))));
			headerPanel.setOpaque(false);
			headerPanel.add(headerLabel, strings[4]);
			headerPanel.add(logo, strings[35]);

		}

		footerPanel.setOpaque(false);
		footerPanel.add(extrasPanel, strings[30]);
		footerPanel.add(buttonsPanel, strings[21]);

		{
			JPanel buttonsAlign = new ScreenPanel(this, new StringGridBagLayout());
			buttonsAlign.setOpaque(false);

			// The pulse starts here only when effects are on; updateAnimation starts or stops it
			// later when the option changes.
			if (VisualOptions.effects.isEnabled()) {
				backgroundPanel.startPulse();
			}

			if (Messages.isStartButtonEnabled()) {
				StyledButton visibleButton = ActionButtons.createStartButton(this.controller);
				// The start button is marked and uses the shared foregroundColor, so it matches
				// the labels made by createLabel.
				visibleButton.setMarked(true);
				visibleButton.setForeground(foregroundColor);
				buttonsAlign.add(visibleButton, "");
			}

			// Add buttons panel
			buttonsPanel.add(buttonsAlign, strings[5]);

			// Add input modality panel
			if (InputModeManager.createPanel() != null) {
				buttonsPanel.add(InputModeManager.createPanel(), strings[7]);
			}
		}

		JPanel columnsAlign = new WidthLimitedPanel(this, new StringGridBagLayout());
		columnsAlign.setOpaque(false);
		{
			JPanel rowsPanel = new ScreenPanel(this, new StringGridBagLayout());
			rowsPanel.setOpaque(false);
			rowsPanel.add(primarySection, strings[24]);
			rowsPanel.add(secondarySection, strings[32]);
			rowsPanel.add(actionSection, strings[32]);
			columnsAlign.add(rowsPanel, strings[41]);

		}
		{
			columnsAlign.add(tertiarySection, strings[9]);
		}

		itemsPanel.setOpaque(false);
		// The first fill of itemsPanel happens before the panel is placed in backgroundPanel;
		// later calls rebuild it in place.
		refreshItems();

		// The cast fixes the listener type used for overload resolution, so selectionChanged
		// receives the setting changes.
		Setting.addListener((SelectionListener) this);

		JComponent spacer1 = (JComponent) Box.createGlue();
		JComponent spacer2 = (JComponent) Box.createGlue();
		JComponent spacer3 = (JComponent) Box.createGlue();

		contentPanel.setOpaque(false);
		contentPanel.add(columnsAlign, strings[33]);
		backgroundPanel.setOpaque(false);
		// The order of these adds sets the vertical stack: header, items, content and footer, with
		// a glue spacer between each pair.
		backgroundPanel.add(headerPanel, strings[17]);
		backgroundPanel.add(spacer1, strings[2]);
		backgroundPanel.add(itemsPanel, strings[31]);
		backgroundPanel.add(spacer2, strings[36]);
		backgroundPanel.add(contentPanel, strings[28]);
		backgroundPanel.add(spacer3, strings[3]);
		backgroundPanel.add(footerPanel, strings[23]);

		// The whole stack becomes the viewport view, so it scrolls as one unit; the empty border
		// removes the scroll pane's frame.
		setViewportView(backgroundPanel);
		setBorder(BorderFactory.createEmptyBorder());

		// The buttons are created only after their sections are placed. The secondary button has a
		// null label and gets an accessible name instead.
		this.primaryItem = primarySection.addButton(Messages.get(strings[29]), strings[6]);
		this.secondaryItem = secondarySection.addButton(null, strings[22]);
		Accessibility.setComponentName(this.secondaryItem, strings[16]);
		this.actionItem = actionSection.addButton(Messages.get(strings[19]), strings[26]);
	}

	/**
	 * Assigned in the static block below; class initialization completes before any instance is
	 * built, so the constructor can index it.
	 */
	private static final String[] strings;

	static {
		// Decodes the packed string table: two parts of length-prefixed, XOR-encoded segments
		String[] decoded = new String[42];
		// Index of the next free slot; each finished segment is stored at decoded[count++].
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 20;
		int key = 54;
		int position = -1;
		boolean secondPart = false;
		// The loop runs only for non-empty packed text. The first segment length of each part is
		// fixed (20, then 7), and every later length is read from the character that follows a
		// segment.
		if (packedLength > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every seven characters and is combined with the current part's
				// key. Because XOR undoes itself, the same step serves to encode and to decode.
				switch (index % 7) {
				case 0:
					mask = 114;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 82;
					break;
				case 4:
					mask = 86;
					break;
				case 5:
					mask = 34;
					break;
				default:
					mask = 71;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			// The position now points at the next length character. Once it passes the end, the
			// first part switches to the second text with its own key and length, and the second
			// part ends the loop.
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
			} else if (!secondPart) {
				packed = "";
				packedLength = packed.length();
				segmentLength = 7;
				key = 121;
				position = -1;
				secondPart = true;
			} else {
				break;
			}
		}
		strings = decoded;
	}

	private final WelcomePanel primarySection;
	private final WelcomePanel secondarySection;
	private final WelcomePanel tertiarySection;
	public final WelcomePanel actionSection;

	public final WelcomeButton primaryItem;
	public final WelcomeButton secondaryItem;
	public final WelcomeButton actionItem;

	static final int padding = 9;

	static public final Color foregroundColor = AppResources.getDefaultColor();
	
	/**
	 * Static, so any class can get a word-wrapped, transparent label in the shared foreground
	 * color.
	 */
	static public TextLabel createLabel(String text) {
		TextLabel label = new TextLabel(text);
		label.setWordWrap(true);
		label.setOpaque(false);
		label.setForeground(foregroundColor);
		return label;
	}

	protected void paintBackground(Graphics g) {

		// Effects on selects a cyclic vertical gradient over the screen height; effects off
		// selects the flat midpoint of the two colors. In both cases the clip is narrowed to the
		// content bounds, and the bounds alone are used when there is no clip.
		Rectangle bounds = contentPanel.getBounds();

		int alpha = 0x66000000;
		Color gradientTopColor = new Color(alpha + ColorUtil.interpolate(Palette.BASE_COLOR, Color.WHITE, 0.99f).getRGB(), true);
		Color gradientBottomColor = new Color(alpha + ColorUtil.interpolate(Palette.BASE_COLOR, Color.WHITE, 0.77f).getRGB(), true);

		Rectangle clip;

		if (VisualOptions.effects.isEnabled()) {

			Paint paint = new GradientPaint(0, 0, gradientTopColor, 0, getHeight(), gradientBottomColor, true);
			((Graphics2D) g).setPaint(paint);

			clip = g.getClipBounds();
			if (clip == null) {
				clip = bounds;
			} else {
				clip = clip.intersection(bounds);
			}

		} else {
			g.setColor(ColorUtil.midpoint(gradientTopColor, gradientBottomColor));
			clip = g.getClipBounds();
			if (clip == null) {
				clip = bounds;
			} else {
				clip = clip.intersection(bounds);
			}

		}

		Area area;
		// The clip becomes an Area so the rectangles of WelcomeButtons can be subtracted from it.
		area = new Area(clip);
		excludeFromArea(area, this);
	}

	/**
	 * Walks the tree depth-first from the given component. It skips hidden children with their
	 * subtrees but always visits the root. Each WelcomeButton rectangle is converted into
	 * backgroundPanel coordinates, the same space as contentPanel.getBounds(). A WelcomeButton
	 * that is also a Container still has its children visited.
	 */
	private void excludeFromArea(Area area, Component c) {

				// Interactive components can emit undesired light
				if (c instanceof WelcomeButton) {

					Rectangle clip = SwingUtilities.convertRectangle(c, new Rectangle(c.getSize()), backgroundPanel);
					Area componentArea = new Area(clip);

					area.subtract(componentArea);
				}

				if (c instanceof Container) {
					Container container = (Container) c;
					for (int i = 0; i < container.getComponentCount(); i++) {
						Component child = container.getComponent(i);
						if (child.isVisible()) {
							excludeFromArea(area, child);
						}
					}
				}
			}

	/** Shows the logo only while visual effects are enabled. */
	final void updateLogoVisibility() {

		if (VisualOptions.effects.isEnabled()) {
			if (!logo.isShowing()) {
				logo.setVisible(true);
			}
		} else {
			if (logo.isShowing()) {
				logo.setVisible(false);
			}
		}
	}

	/** Runs the background pulse only while visual effects are enabled. */
	final void updateAnimation() {
		// The two conditions exclude each other, so each call at most starts or stops the timer.
		if (!backgroundPanel.pulseTimer.isRunning() && VisualOptions.effects.isEnabled()) {
			backgroundPanel.startPulse();
		}
		if (backgroundPanel.pulseTimer.isRunning() && !VisualOptions.effects.isEnabled()) {
			backgroundPanel.pulseTimer.stop();
		}
	}

	public void refreshItems() {
		// Clearing first makes repeated calls replace the items instead of appending to them.
		this.itemsPanel.removeAll();

		List<ActionDescriptor> list = TabRegistry.getItems();
		// For example, with one registered item and interactive mode off, nothing is added and the
		// panel stays empty; with two items, both are listed.
		if (list.size() > 1 || FeatureFlags.isInteractive()) {
			for (ActionDescriptor item : list) {

				// The id is passed both as the action id and as the name.
				this.addItem(item.getId(), item.getId(), item.getCategory(), item.getDescription(), item.getKeyStrokes(), item);
			}
		}
	}

	public void addItem(String actionId, String name, String localizedPath, String instruction,
					KeyStroke[] keyStrokes, Object owner) {

		// One tagged panel per item, named by actionId so it can be located by that id.
		JPanel panel = new TaggedPanel2(new StringGridBagLayout());
		Accessibility.setComponentName(panel, actionId);
		panel.setOpaque(false);

		CaptionLabel title = new CaptionLabel(null, localizedPath);
		Accessibility.setComponentName(title, strings[13]);
		ActionLabel text = new ActionLabel(actionId);
		Accessibility.setComponentName(text, strings[38]);

		// The tooltip always starts with a prefix and the display form of the instruction and
		// always ends with a fixed suffix; interactive mode inserts the proceed message and any
		// shortcut text between them.
		String localizedInstruction = TextUtil.toDisplayText(instruction, false);
		String tooltip = strings[25] + localizedInstruction;

		// The action, hover listener, hand cursor and key bindings are attached only in
		// interactive mode; otherwise the labels are static text with a tooltip.
		if (FeatureFlags.isInteractive()) {

			final WelcomeAction action = new WelcomeAction(this, actionId, name, text);

			WelcomeHoverListener mouseListener = new WelcomeHoverListener(this, text, action);
			ComponentUtils.addMouseListener(title, mouseListener);
			ComponentUtils.addMouseListener(text, mouseListener);

			Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

			title.setCursor(handCursor);
			text.setCursor(handCursor);

			String proceed = Messages.get(strings[18]);
			tooltip += strings[8] + proceed;

			// A null or empty keystroke array leaves the item without bindings and without
			// shortcut text.
			if (keyStrokes != null && keyStrokes.length > 0) {
				KeyStrokeUtil.bindKeys(keyStrokes, text, owner, action);

				tooltip += strings[14] + KeyStrokeUtil.toText(keyStrokes) + "";
			}
		}

		tooltip += strings[40];

		panel.add(title, strings[0]);
		panel.add(text, strings[10]);

		text.setStyle(1);

		text.setForeground(AppResources.getAccentColor(ColorUtil.interpolate(Palette.BASE_COLOR, new Color(0xFFFFFF), 0.45f)));

		// Tooltip
		{
			text.setToolTipText(tooltip);
			title.setToolTipText(tooltip);
		}

		// Items appear in the order they are added.
		this.itemsPanel.add(panel, strings[39]);
	}

	public void addExtra(JComponent component) {
		// Extras go into the footer, beside the buttons panel.
		this.extrasPanel.add(component, strings[1]);
	}

	@Override
	public void refresh3() {
		this.controller.getMainWindow().update();
	}

	@Override
	public void selectionChanged(Set<Setting> changedSettings) {
		// A null set counts as a change to everything; a non-null set without WELCOME_ITEMS
		// returns without rebuilding.
		if (changedSettings != null && !changedSettings.contains(AppSettings.WELCOME_ITEMS)) {
			return;
		}
		refreshItems();
		// The items panel's children were replaced, so layout must be recomputed before the
		// repaint.
		revalidate();
		repaint();
	}

}
