package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.quarelia.bean.Bean;

/**
 * A form panel built around an owner: the panel builds its components once
 * when it is first shown, its buttons report to it, and a change of one of
 * its child panels reaches it.
 */
public class BasePanel extends FormPanel implements ActionListener, DocumentListener, Refreshable3 {

	private static final long serialVersionUID = 1L;

	/** Marker read by the subclasses; null unless set. */
	private static Bean[] beans;

	/** Whether a refresh of the state is waiting to run on the event thread. */
	private boolean refreshPending;

	/** Whether the panel holds changes that are not saved yet. */
	private boolean modified;

	/** The component that the panel's dialogs belong to; null: the panel. */
	private Component parentComponent;

	/** The label of the text that introduces the panel (setIntroText); null until it is set. */
	private JLabel introLabel;

	/** The row of the panel's radio buttons (getRadioPanel); null until it is asked for. */
	private JPanel radioPanel;

	/** The horizontal space between the components of the panel. */
	protected int gap = 4;

	/** The vertical space between the components of the panel. */
	protected int hasRemoteFile = 4;

	/** The space between the icon and the text of the buttons of the panel. */
	protected int iconPadding = 4;

	/** Whether the panel handles the cancel of its dialog; a panel that clears it leaves the cancel to the dialog. */
	protected boolean cancelHandler = true;

	public BasePanel() {
		this(null);
	}

	public BasePanel(Object owner) {
		super(owner);
		setLayout(new StringGridBagLayout());
	}

	/**
	 * Set the size of the text and the horizontal and vertical space between
	 * the components of the panel.
	 */
	public void setLayout(float scale, int gap, int verticalGap) {
		this.textSize = scale;
		this.gap = gap;
		this.hasRemoteFile = verticalGap;
		setGap(gap);
		revalidate();
	}

	/** The same as {@link #setLayout(float, int, int)}. */
	public void configure(float scale, int gap, int verticalGap) {
		setLayout(scale, gap, verticalGap);
	}

	/** The same as {@link #setLayout(float, int, int)}, as the forms of a definition editor are given it. */
	public void init(float scale, int gap, int verticalGap) {
		setLayout(scale, gap, verticalGap);
	}

	public static Bean[] getBeans() {
		return beans;
	}

	public static void setBeans(Bean[] beans) {
		BasePanel.beans = beans;
	}

	// --- building

	/**
	 * Builds the components of the panel through {@link #buildUi()}.
	 */
	@Override
	protected void initComponents() throws Exception {
		buildUi();
	}

	/**
	 * Create the components of the panel. Runs once, when the panel is first
	 * added to a shown window.
	 */
	protected void buildUi() throws Exception {
	}

	// --- state

	/** The message as dialogs show it ({@link Dialogs#formatMessage(String)}). */
	protected String formatMessage(String message) {
		return Dialogs.formatMessage(message);
	}

	/**
	 * Bring the enabled and visible states of the components up to date.
	 */
	protected void updateState() {
		updateEnabled();
	}

	/**
	 * After building and after each change of a field, the states of the
	 * components follow the values: {@link #updateState()}.
	 */
	@Override
	protected void updateVisibility() {
		updateState();
	}

	/**
	 * Enable the buttons of the panel that can act now; runs from
	 * {@link #updateState()}.
	 */
	protected void updateEnabled() {
	}

	/**
	 * Give the components of the panel the enabled states that its values
	 * ask for, once it is built: {@link #updateState()}.
	 */
	protected void initEnabledState() {
		updateState();
	}

	/**
	 * Update the state of the panel and show it again.
	 */
	public void refresh() {
		updateState();
		revalidate();
		repaint();
	}

	/** Shows the panel again (as {@link #refresh()}). */
	public void refreshView() {
		refresh();
	}

	/** The size of the form's text, in points. */
	public float getFontSize() {
		return textSize;
	}

	/**
	 * The scale of the user interface changed: show the panel again.
	 */
	@Override
	public void refresh3() {
		refresh();
	}

	public boolean isModified() {
		return modified;
	}

	/**
	 * Mark the panel as holding unsaved changes, or as saved; a new change
	 * reaches the listeners of the panel.
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
		if (modified) {
			fireChanged();
		}
	}

	/**
	 * Bring what the panel shows up to date with its owner; runs through
	 * {@link #scheduleRefresh()}.
	 */
	protected void refreshState() {
		refreshVisibility();
	}

	/**
	 * Shows, hides, enables and disables the components as the values ask (from {@link #refreshState()}); subclasses add
	 * their own components.
	 */
	protected void refreshVisibility() {
		updateState();
	}

	/**
	 * Run {@link #refreshState()} later on the event thread, once for any
	 * number of requests made before it runs.
	 */
	protected void scheduleRefresh() {
		if (refreshPending) {
			return;
		}
		refreshPending = true;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				refreshPending = false;
				refreshState();
			}
		});
	}

	// --- rows

	/**
	 * Add a row with a label and a field; a field that does not fill the
	 * width of the row keeps its preferred width, on the left.
	 */
	public JPanel addRow(Object label, Component field, boolean fill) {
		if (fill || field == null) {
			return addRow(label, field);
		}
		final JPanel wrap = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		wrap.setOpaque(false);
		wrap.add(field);
		return addRow(label, wrap);
	}

	/** The first grid row that a subclass lays its own rows out from. */
	protected int firstRow;

	/**
	 * Add a titled section that holds the given panel (as {@link #addSection(String, boolean)}); the key names the
	 * section's row, whose place is its order among the form's rows.
	 */
	public JPanel addSection(String key, String title, JPanel content, boolean fill) {
		final JPanel section = addSection(title, fill);
		section.add(content);
		return section;
	}

	/** A drop-down that remembers the values entered under the given key (as ConnectionPanelBase.createDropDown). */
	protected RememberingDropDown createHistoryDropDown(String rememberKey) {
		return new RememberingDropDown(rememberKey);
	}

	/** A drop-down of numbers in the given format that remembers up to maxItems values entered under the key. */
	protected RememberingDropDown createNumberDropDown(String rememberKey, int maxItems,
			com.quarelia.util.ThreadLocalFormat<java.text.NumberFormat> format, String defaultValue) {
		return new RememberingDropDown(rememberKey, maxItems, format, defaultValue);
	}

	/**
	 * Add a titled section, to which the caller adds its components one under the other (see
	 * {@link #createSection(String)}); a section that does not fill the width of the row keeps its preferred width,
	 * on the left. Hiding the returned panel hides the section with its title.
	 */
	public JPanel addSection(String title, boolean fill) {
		final JPanel section = new JPanel();
		section.setLayout(new javax.swing.BoxLayout(section, javax.swing.BoxLayout.Y_AXIS));
		section.setOpaque(false);
		section.setBorder(javax.swing.BorderFactory.createTitledBorder(title));
		addRow(null, section, fill);
		return section;
	}

	/**
	 * Set the text that introduces the panel, in a row above the ones added after it; a second call changes the text.
	 */
	public void setIntroText(String text) {
		if (introLabel == null) {
			introLabel = addDescription(text);
		} else {
			introLabel.setText("<html>" + text + "</html>");
		}
	}

	/**
	 * The row of the panel's radio buttons, to which the caller adds them from left to right; made and added as a
	 * row of the panel on the first call.
	 */
	public JPanel getRadioPanel() {
		if (radioPanel == null) {
			radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, gap, 0));
			radioPanel.setOpaque(false);
			addRow(radioPanel);
		}
		return radioPanel;
	}

	// --- drop-down choices

	/**
	 * A drop-down button that opens {@code list} when pressed; it shows the list's selection, or {@code caption}
	 * where nothing is chosen. The shown text follows the list each time the list is closed.
	 */
	protected CheckBoxWidget wrap(String caption, final CheckBoxList list) {
		final CheckBoxWidget button = new CheckBoxWidget(caption, null, false, null);
		final JPopupMenu popup = new JPopupMenu();
		popup.add(list);
		popup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				if (list.checkBoxes != null)
					button.setSelectionText(list.buildSummaryText());
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		button.attachMenu(popup);
		if (list.checkBoxes != null)
			button.setSelectionText(list.buildSummaryText());
		return button;
	}

	/** The drop-down button that chooses the mode of {@code selector}. */
	protected CheckBoxWidget createModeComponent(BaseSelector selector) {
		return wrap(selector);
	}

	/** A selector of one of the given choices (see {@link #createSelector(Object[])}). */
	protected BaseSelector createSingleChoice(String[] choices) {
		return createSelector(choices);
	}

	/** A block of text, not editable, wrapped at word ends to the given width. */
	protected JTextArea createTextBlock(String text, int width) {
		final JTextArea block = new JTextArea(text);
		block.setEditable(false);
		block.setFocusable(false);
		block.setOpaque(false);
		block.setLineWrap(true);
		block.setWrapStyleWord(true);
		block.setFont(UIManager.getFont("Label.font"));
		block.setSize(width, Short.MAX_VALUE);
		block.setSize(block.getPreferredSize());
		return block;
	}

	/** A label in the style of a header, for a group of the panel's fields. */
	protected CaptionLabel createHeaderLabel(String text) {
		final CaptionLabel label = createLabel(text);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		return label;
	}

	// --- buttons

	protected ActionButton createButton(String label) {
		return new ActionButton(label);
	}

	protected StyledButton createButton(String label, String iconName) {
		return new StyledButton(label, iconName);
	}

	/** A button of the panel's tool row: the text with the named icon, as {@link #createButton(String, String)}. */
	protected StyledButton createToolButton(String label, String iconName) {
		return createButton(label, iconName);
	}

	/**
	 * A button of the panel was pressed; the panels that add themselves to
	 * their buttons handle it.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * The text of a field of the panel changed; the panels that add
	 * themselves to the documents of their fields handle it.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		onDocumentChanged(e);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		onDocumentChanged(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		onDocumentChanged(e);
	}

	/**
	 * Each change of the text of a field that the panel listens to (all three kinds of document events); the panels
	 * that add themselves to the documents of their fields handle it.
	 */
	protected void onDocumentChanged(DocumentEvent e) {
	}

	// --- child panels

	/**
	 * A child panel of this one changed: the change counts as a change of
	 * this panel.
	 */
	public void onChildChanged(FormPanel child) {
		fireChanged();
	}

	/**
	 * The component that parents the dialogs this panel opens.
	 */
	public Component getDialogParent() {
		return parentComponent != null ? parentComponent : this;
	}

	/**
	 * The component that the panel's dialogs belong to.
	 */
	public void setParentComponent(Component parent) {
		this.parentComponent = parent;
	}

	/**
	 * Tell the listeners, and the parent panel, that a value of the panel
	 * changed.
	 */
	@Override
	protected void fireChanged() {
		super.fireChanged();
		if (getParentForm() instanceof BasePanel) {
			((BasePanel) getParentForm()).onChildChanged(this);
		}
	}

	/**
	 * The width to give {@code component} for the asked {@code width}.
	 */
	protected int adjustWidth(BasePanel component, int width) {
		return width;
	}

	/**
	 * The window that holds the panel, as the parent of the dialogs it
	 * opens; null while the panel is not in a window.
	 */
	public Component getOwnerWindow() {
		return SwingUtilities.getWindowAncestor(this);
	}

	// --- fonts

	/**
	 * Set the font from which the panel draws its text.
	 */
	protected void setBaseFont(Font font) {
		setFont(font);
	}

	/**
	 * Draw the text of the panel in {@code font}, if it is another one.
	 */
	protected void applyFont(Font font) {
		if (font != null && !font.equals(getFont())) {
			setBaseFont(font);
			revalidate();
			repaint();
		}
	}
}
