package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The header of a display in a view: its button and heading, and the popup menu that switches the display on and
 * off, moves it among its neighbours, sizes and removes it. Subclasses build the menu for their kind of display
 * ({@link #createPopupMenu()}) from the items this class makes.
 *
 * The fields {@code FeatureFlags2} (the view headed) and {@code DisplayConfig} (the report context that keeps the
 * display's settings, which SettingsHelper reads with {@link #getDescriptor()}) keep the names under which the
 * subclasses read them.
 *
 * @param <D> the descriptor of the display
 */
public abstract class DisplayHeader<D> extends EditorPopupMenuPanel implements CompactPanel {

	/** The layout of a display that names no other. */
	public static final int LAYOUT_DEFAULT = 0;

	/** The view that the header heads. */
	protected final DisplayView FeatureFlags2;

	/** The report context that keeps the display's settings (the view context's, as {@link #getSettings}). */
	protected final ReportContext DisplayConfig;

	private final D descriptor;

	private final HeaderModel header;

	/** Whether the display may be removed through the header's menu. */
	private final boolean removable;

	private boolean displayEnabled = true;

	private boolean compact;

	private String heading;

	private JComponent headerButton;

	protected DisplayHeader(final ViewContext2 viewContext, final D descriptor, final HeaderModel header, final boolean removable) {
		super(viewContext, header.getSettingKey());
		this.descriptor = descriptor;
		this.header = header;
		this.removable = removable;
		this.FeatureFlags2 = header.getView();
		this.DisplayConfig = getSettings(this);
		setLayout(new BorderLayout());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent e) {
				showPopup(e);
			}

			@Override
			public void mouseReleased(final MouseEvent e) {
				showPopup(e);
			}
		});
	}

	private void showPopup(final MouseEvent e) {
		if (e.isPopupTrigger()) {
			createPopupMenu().show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/** The settings key of the display, under which SettingsHelper keeps its options. */
	public DeviceRef getDescriptor() {
		return getSettingKey();
	}

	/** The descriptor of the display. */
	public D getDisplayDescriptor() {
		return this.descriptor;
	}

	public HeaderModel getHeaderModel() {
		return this.header;
	}

	/** The name of the display: its heading, or its descriptor's name before a heading is set. */
	public String getDisplayName() {
		return this.heading != null ? this.heading : String.valueOf(this.descriptor);
	}

	/** Lays the header out with the given heading at the top of the container. */
	protected void setContent(final JComponent container, final String heading) {
		this.heading = heading;
		removeAll();
		if (this.headerButton == null) {
			this.headerButton = createHeaderButton();
		}
		add(this.headerButton, BorderLayout.WEST);
		add(new JLabel(heading), BorderLayout.CENTER);
		container.add(this, BorderLayout.NORTH);
		revalidate();
	}

	/** The button at the start of the header: it opens the header's menu. */
	protected JComponent createHeaderButton() {
		final JLabel button = new JLabel(getDisplayName());
		button.setFocusable(false);
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent e) {
				createPopupMenu().show(e.getComponent(), 0, e.getComponent().getHeight());
			}
		});
		return button;
	}

	protected abstract JPopupMenu createPopupMenu();

	/** Whether the display has something to show. */
	public boolean isAvailable() {
		return this.FeatureFlags2 != null;
	}

	/** Whether the display is switched on. */
	public boolean isActive() {
		return this.displayEnabled;
	}

	public void onDeactivate() {
		setDisplayEnabled(false);
	}

	/** Switches the display back on at its full size. */
	public void onReset() {
		setDisplayEnabled(true);
		setCompact(false);
	}

	public void setCompact(final boolean compact) {
		this.compact = compact;
		this.FeatureFlags2.setCompactMode(compact);
	}

	public int getLayoutMode() {
		return LAYOUT_DEFAULT;
	}

	public void setDisplayEnabled(final boolean b) {
		this.displayEnabled = b;
		if (this.headerButton != null) {
			this.headerButton.setEnabled(b);
		}
	}

	protected boolean isTestModeDisabled() {
		return isNotTestMode();
	}

	/** Switches the display on or off. */
	protected JMenuItem createStateItem() {
		final JCheckBoxMenuItem item = new JCheckBoxMenuItem(com.quarelia.util.Messages.get("DisplayHeader.enabled"), isActive());
		item.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				setDisplayEnabled(true);
			} else {
				onDeactivate();
			}
		});
		return item;
	}

	/** Moves the display one place up or down among its neighbours. */
	protected JMenuItem createPositionItem() {
		final JMenu menu = new JMenu(com.quarelia.util.Messages.get("DisplayHeader.position"));
		final JMenuItem up = new JMenuItem(com.quarelia.util.Messages.get("DisplayHeader.moveUp"));
		up.setEnabled(canMove(-1));
		up.addActionListener(e -> move(-1));
		final JMenuItem down = new JMenuItem(com.quarelia.util.Messages.get("DisplayHeader.moveDown"));
		down.setEnabled(canMove(1));
		down.addActionListener(e -> move(1));
		menu.add(up);
		menu.add(down);
		return menu;
	}

	/** Shows the display compact or at its full size. */
	protected JMenuItem createSizeItem() {
		final JCheckBoxMenuItem item = new JCheckBoxMenuItem(com.quarelia.util.Messages.get("DisplayHeader.compact"), this.compact);
		item.addItemListener(e -> setCompact(e.getStateChange() == ItemEvent.SELECTED));
		return item;
	}

	/** Takes the display out of its container. */
	protected JMenuItem createRemoveItem() {
		final JMenuItem item = new JMenuItem(com.quarelia.util.Messages.get("DisplayHeader.remove"));
		item.setEnabled(this.removable && getParent() != null);
		item.addActionListener(this::remove);
		return item;
	}

	/** Switches a display that is off back on. */
	protected JMenuItem createOptionalItem() {
		final JMenuItem item = new JMenuItem(com.quarelia.util.Messages.get("DisplayHeader.show"));
		item.setEnabled(!isActive());
		item.addActionListener(e -> setDisplayEnabled(true));
		return item;
	}

	/** The items every header's menu has: reset the display, switch it off. */
	protected void addStandardItems(final JPopupMenu popup) {
		for (final JMenuItem item : createCommonItems(isActive())) {
			popup.add(item);
		}
	}

	/** A menu of the items every header has; switching off is offered while the display is active. */
	protected JMenu createMoreMenu(final boolean active) {
		final JMenu menu = new JMenu(com.quarelia.util.Messages.get("DisplayHeader.more"));
		for (final JMenuItem item : createCommonItems(active)) {
			menu.add(item);
		}
		return menu;
	}

	private JMenuItem[] createCommonItems(final boolean active) {
		final JMenuItem reset = new JMenuItem(com.quarelia.util.Messages.get("DisplayHeader.reset"));
		reset.addActionListener(e -> onReset());
		final JMenuItem deactivate = new JMenuItem(com.quarelia.util.Messages.get("DisplayHeader.deactivate"));
		deactivate.setEnabled(active);
		deactivate.addActionListener(e -> onDeactivate());
		return new JMenuItem[] { reset, deactivate };
	}

	private boolean canMove(final int delta) {
		final Container parent = getParent();
		if (parent == null) {
			return false;
		}
		final int index = parent.getComponentZOrder(this) + delta;
		return index >= 0 && index < parent.getComponentCount();
	}

	private void move(final int delta) {
		if (canMove(delta)) {
			final Container parent = getParent();
			parent.setComponentZOrder(this, parent.getComponentZOrder(this) + delta);
			parent.revalidate();
			parent.repaint();
		}
	}

	private void remove(final ActionEvent e) {
		final Container parent = getParent();
		if (parent != null) {
			parent.remove(this);
			parent.revalidate();
			parent.repaint();
		}
	}
}
