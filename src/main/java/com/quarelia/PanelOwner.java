package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import com.quarelia.pub.ToolbarSettings;

/**
 * A panel that owns its content, and the menus and toolbar that its window
 * shows for it. The toolbar appears once the first menu is added.
 */
public abstract class PanelOwner extends JPanel implements OwnerRegistry, ButtonBarPanelOwner {

	private static final String KEY = PanelOwner.class.getName();

	/** The menus of the panel. */
	/** The panel's sidebar, which its refresh action (ActionForwarder3) refreshes; none until one is set. */
	public ViewRefresh sidebar;
	protected final JMenuBar toolbarArea = new JMenuBar();

	/** The parts that a {@link StackedPanel} lays out from the top: the content, the connection section and the read-only note. */
	public final JPanel mainPanel = new JPanel(new BorderLayout());
	public final ConnectionSection connectionSection = new ConnectionSection();
	public final JLabel readOnlyMessage = new JLabel();

	/** The section of the panel that shows its connection. */
	public static final class ConnectionSection {
		public final JPanel panel = new JPanel(new BorderLayout());
	}

	/** The bar above the content that holds the menus and the action button of the frame. */
	protected final JPanel toolbarPanel = new JPanel(new BorderLayout());

	/** The line that tells the user that the panel is busy. */
	protected final LoadingPanel loading = new LoadingPanel();

	protected final JComponent content;

	private final JPanel contentPanel = new JPanel(new BorderLayout());

	private final JButton frameActionButton = new JButton();

	private final List<JMenuItem> registeredItems = new ArrayList<>();

	private final List<JComponent> managedComponents = new ArrayList<>();

	private boolean active = false;

	private boolean busy = false;

	/** How the panel lays out its content (see {@link #getLayoutMode()}); its toolbar fades (PanelFade) in layout 1. */
	int mode = 0;

	private int heightState = 0;

	protected PanelOwner() {
		this(null);
	}

	protected PanelOwner(JComponent content) {
		super(new BorderLayout());
		this.content = content;
		this.contentPanel.setOpaque(false);
		this.toolbarPanel.setOpaque(false);
		this.toolbarArea.setOpaque(false);
		this.toolbarArea.setBorder(BorderFactory.createEmptyBorder());
		this.toolbarPanel.add(this.toolbarArea, BorderLayout.CENTER);
		this.toolbarPanel.add(this.frameActionButton, BorderLayout.EAST);
		this.frameActionButton.setVisible(false);
		this.loading.setVisible(false);
		if (content != null) {
			this.contentPanel.add(content, BorderLayout.CENTER);
			this.managedComponents.add(content);
		}
		add(this.contentPanel, BorderLayout.CENTER);
		add(this.loading, BorderLayout.SOUTH);
	}

	/** Whether {@link #onInit()} has run. */
	private boolean initialised = false;

	/** Runs once, when the panel is first added to a shown window; a panel sets up there what needs its window. */
	public void onInit() {
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (!this.initialised) {
			this.initialised = true;
			onInit();
		}
	}

	/** The key under which panel owners store their state. */
	public static String getKey() {
		return KEY;
	}

	public JComponent getContent() {
		return this.content;
	}

	public JPanel getContentPanel() {
		return this.contentPanel;
	}

	/** The area that shows the panel's content (the document of a main panel), at its size on screen. */
	public JPanel getCanvas() {
		return this.contentPanel;
	}

	public JButton getFrameActionButton() {
		return this.frameActionButton;
	}

	/** The components that this panel lays out. */
	public List<JComponent> getManagedComponents() {
		return Collections.unmodifiableList(this.managedComponents);
	}

	/** The components of this panel that take the focus in turn (ComponentProvider): those that it lays out. */
	public List<JComponent> getComponentList() {
		return getManagedComponents();
	}

	/**
	 * The settings in which values are set for the given view over those it inherits: each value is set on that view
	 * for its property's key (ResolvingHandler records a derived value so).
	 */
	public SubController2 compareSame(final PanelDescriptor view) {
		return new SubController2() {
			@Override
			public <T> void setValue(final NodeRef<T> property, final T value) {
				property.key.setValue(view, property.resolve(), value);
			}
		};
	}

	/** Shows a component as the content of this panel, in place of the one before. */
	public void addComponent(JComponent component) {
		this.contentPanel.removeAll();
		this.managedComponents.clear();
		if (component != null) {
			this.contentPanel.add(component, BorderLayout.CENTER);
			this.managedComponents.add(component);
		}
		this.contentPanel.revalidate();
		this.contentPanel.repaint();
	}

	/** Shows a component as the content of this panel (as {@link #addComponent}). */
	public void addContent(JComponent component) {
		addComponent(component);
	}

	/** Shows the panel's main component: the same as {@link #addComponent}. */
	public void setMainComponent(JComponent component) {
		addComponent(component);
	}

	/** Enables or disables the options of the panel: the menus in its toolbar. */
	public void setOptionEnabled(boolean enabled) {
		for (int i = 0; i < this.toolbarArea.getMenuCount(); i++) {
			JMenu menu = this.toolbarArea.getMenu(i);
			if (menu != null) {
				menu.setEnabled(enabled);
			}
		}
	}

	/** Shows or hides the options of the panel: the menus in its toolbar. */
	public void setOptionVisible(boolean visible) {
		for (int i = 0; i < this.toolbarArea.getMenuCount(); i++) {
			JMenu menu = this.toolbarArea.getMenu(i);
			if (menu != null) {
				menu.setVisible(visible);
			}
		}
		revalidateToolbar();
	}

	public void contentAttached() {
		this.contentPanel.setVisible(true);
		revalidate();
		repaint();
	}

	public void contentDetached() {
		revalidate();
		repaint();
	}

	/* ======== menus ======== */

	public JMenu createMenu(String text, int mnemonic) {
		JMenu menu = new JMenu(text);
		menu.setMnemonic(mnemonic);
		return menu;
	}

	/** Adds a menu to the toolbar of this panel, and shows the toolbar. */
	public void addToolbar(JMenu menu) {
		if (menu == null)
			return;
		this.toolbarArea.add(menu);
		if (this.toolbarPanel.getParent() != this) {
			add(this.toolbarPanel, BorderLayout.NORTH);
		}
	}

	/** Adds a button to the button bar of this panel, and shows the bar. */
	public void addButton(StyledButton button) {
		if (button == null)
			return;
		this.toolbarArea.add(button);
		if (this.toolbarPanel.getParent() != this) {
			add(this.toolbarPanel, BorderLayout.NORTH);
		}
		revalidateToolbar();
	}

	/** Takes all menus and buttons off the toolbar of this panel. */
	public void reset() {
		this.toolbarArea.removeAll();
		revalidateToolbar();
	}

	/** The size that the layout gives this panel, before a subclass fits it (see getPreferredSize). */
	protected Dimension computePreferredSize() {
		return super.getPreferredSize();
	}

	protected Dimension computeMinimumSize() {
		return super.getMinimumSize();
	}

	protected Dimension computeMaximumSize() {
		return super.getMaximumSize();
	}

	/** Shows the toolbar when it holds menus, after they were all added. */
	protected void initMenus() {
		this.toolbarArea.setVisible(this.toolbarArea.getMenuCount() > 0);
		revalidateToolbar();
	}

	public void revalidateToolbar() {
		this.toolbarPanel.revalidate();
		this.toolbarPanel.repaint();
	}

	/** Adds an item to a menu of this panel's window. */
	public void addTo(JMenu menu, JMenuItem item) {
		if (menu != null && item != null) {
			menu.add(item);
		}
	}

	public void addItem(JMenu menu, JMenuItem item) {
		addTo(menu, item);
	}

	public void addLabel(JMenu menu, String text) {
		JLabel label = new JLabel(text);
		label.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		menu.add(label);
	}

	public void addSeparator(JMenu menu) {
		menu.addSeparator();
	}

	public JMenuItem createMenuItem(String text, Icon icon) {
		return new JMenuItem(text, icon);
	}

	/** Creates an item with the given text and action command and adds it to the menu. */
	public JMenuItem addNamedItem(JMenu menu, String text, String actionCommand) {
		JMenuItem item = createMenuItem(text, null);
		item.setActionCommand(actionCommand);
		addTo(menu, item);
		return item;
	}

	/** Remembers a menu item that this panel contributes, so that it can be let go with the panel. */
	public void registerItem(JMenuItem item) {
		if (item != null && !this.registeredItems.contains(item)) {
			this.registeredItems.add(item);
		}
	}

	public List<JMenuItem> getRegisteredItems() {
		return Collections.unmodifiableList(this.registeredItems);
	}

	/** Takes the registered menu items out of their menus. */
	@Override
	public void release() {
		for (JMenuItem item : this.registeredItems) {
			if (item.getParent() != null) {
				item.getParent().remove(item);
			}
		}
		this.registeredItems.clear();
	}

	/* ======== state ======== */

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		if (this.active != active) {
			onSetActive(active);
		}
	}

	protected void onSetActive(boolean active) {
		this.active = active;
		repaint();
	}

	public boolean isBusy() {
		return this.busy;
	}

	/** How the panel lays out its content; 0 is the plain layout, a panel with another layout says which. */
	protected int getLayoutMode() {
		return getLayoutStyle();
	}

	/** The layout style that {@link #getLayoutMode()} answers with: the one set, unless a panel says its own. */
	protected int getLayoutStyle() {
		return this.mode;
	}

	/** Sets how the panel lays out its content and its button bar (see {@link #getLayoutMode()}). */
	public void setDisplayMode(Integer mode) {
		this.mode = mode == null ? 0 : mode.intValue();
		revalidateToolbar();
	}

	/**
	 * Sets the height state of an expandable panel: 1 while its content is edited, the button bar shown;
	 * 3 while it is not, the bar folded away.
	 */
	public void setHeightState(int state) {
		if (this.heightState == state)
			return;
		this.heightState = state;
		this.toolbarPanel.setVisible(state != 3);
		revalidate();
		repaint();
	}

	/** Whether the user may edit what the panel shows; a panel bound to a document answers for it. */
	public boolean isEditable() {
		return true;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
		this.loading.setVisible(busy);
		setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
	}

	/** Applies the settings of the toolbars to the menus of this panel; a panel without toolbars has none to apply. */
	public void applyState(ToolbarSettings state) {
		revalidateToolbar();
	}

	/**
	 * Keeps the value of the toolbar band that the panel shows (ShadedPanel: whether the band wraps its items) in the
	 * settings under the panel's own state, as a window's band keeps its own under the window's settings key.
	 */
	public void applyValue(boolean value) {
		Constants.SETTINGS.store(this, Boolean.valueOf(value));
		revalidateToolbar();
	}

	/** Reads the look of the panel again from its document. */
	public void reloadSettings() {
		Appearance appearance = getCanvasStyle();
		setOpaque(isSolid());
		if (appearance != null) {
			this.toolbarPanel.setOpaque(getToolbarTransparency(appearance) <= 0f);
		}
		revalidateToolbar();
		repaint();
	}

	/* ======== painting ======== */

	/** The look of the canvas, or null where the panel has no document. */
	public Appearance getCanvasStyle() {
		return null;
	}

	/** The look of the panel (its canvas style), as BorderUtil asks for it; null where it has none. */
	public Appearance getAppearance() {
		return getCanvasStyle();
	}

	/** The settings of the document shown, or null where there is none. */
	protected DataTable2 getDocumentSettings() {
		return null;
	}

	/** Whether the panel paints its whole area. */
	protected boolean isSolid() {
		return isOpaque();
	}

	/** How much of the canvas shows through the toolbar, from 0 to 1. */
	protected float getToolbarTransparency(Appearance appearance) {
		return 0f;
	}

	protected Paint canvasPaint(Appearance appearance, Rectangle bounds) {
		return getBackground();
	}

	/** The paint of the canvas over the bounds, as a strip that is shaded like the panel asks for it (see {@link #canvasPaint}). */
	public Paint createPaint(Appearance appearance, Rectangle bounds) {
		return canvasPaint(appearance, bounds);
	}

	/** The background paint of the panel's menus over their bounds (PaintSource): the canvas paint of {@link #createPaint}. */
	public Paint backgroundPaint(Appearance appearance, Rectangle bounds) {
		return createPaint(appearance, bounds);
	}

	/** A fade of the panel's toolbar: the opacity its menus are painted at. */
	public interface Fade {
		float getAlpha();
	}

	/** The fade of the toolbar while one runs; null while the toolbar shows fully. */
	public Fade fader;

	/** The toolbar, under the name that the toolbar's fade (PanelFade) reads: it fades only while it is shown. */
	final JPanel panel = this.toolbarPanel;

	/** The toolbar's fade (PanelFade) gives it this alpha: its menus are painted at it ({@link #fader}). */
	void applyAlpha(final float alpha) {
		this.fader = alpha >= 1f ? null : () -> alpha;
		this.toolbarPanel.repaint();
	}

	/** The alpha of the toolbar without the pointer over it: the toolbar transparency of the look (see {@link #getToolbarTransparency}). */
	float computeAlpha(Appearance appearance) {
		return getToolbarTransparency(appearance);
	}

	/** How far the toolbar comes back to full opacity while the pointer is over it: as far as the other fades bring theirs. */
	float getFadeFactor() {
		return 0.8f;
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (!isSolid()) {
			super.paintComponent(g);
			return;
		}
		Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
		Appearance appearance = getCanvasStyle();
		Paint paint = appearance == null ? getBackground() : canvasPaint(appearance, bounds);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setPaint(paint == null ? getBackground() : paint);
			g2.fill(bounds);
		} finally {
			g2.dispose();
		}
	}

	/** Whether a row panel takes the path (dropped or typed) given to it; a plain owner takes every path. */
	@Override
	public boolean acceptPath(ButtonBarPanel panel, String text) {
		return true;
	}

	/** A row panel's action button was pressed; a plain owner has nothing to do. */
	@Override
	public void panelAction(ButtonBarPanel panel) {
	}

	/** A row panel was laid out again; a plain owner has nothing to do. */
	@Override
	public Object panelLaidOut(ButtonBarPanel panel) {
		return panel;
	}

	/** A row panel was opened or closed; a plain owner has nothing to do. */
	@Override
	public Object panelToggled(ButtonBarPanel panel) {
		return panel;
	}

	/** The line that tells the user that the panel is busy. */
	protected static class LoadingPanel extends JPanel {

		public final JLabel label = new JLabel();

		LoadingPanel() {
			super(new BorderLayout());
			setOpaque(false);
			this.label.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
			add(this.label, BorderLayout.CENTER);
		}
	}
}
