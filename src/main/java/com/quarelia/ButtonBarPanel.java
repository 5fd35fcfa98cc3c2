package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.HsbColor;
import com.quarelia.util.Messages;
import com.quarelia.util.UserInputException;

/**
 * Abstract class implementing a button bar panel.
 */
public abstract class ButtonBarPanel extends CollapsiblePanel {
	private static final Color accentColor;

	protected final ButtonBarPanelOwner owner;
	protected final BaseNameFilter pathField;
	protected final StyledButton selectButton;
	protected final StyledButton clearButton;
	protected final StyledButton cancelButton;
	/** The button of a panel that shows one button: the named one that hands the panel to its owner ({@link #cancelButton}). */
	protected final StyledButton button;
	/** The expand state of the bar (its panel state): on while its content is shown (ItemPane). */
	public final Animator2 toggle = panelState;
	/** The header of the bar and the content under it, as ItemPane measures them. */
	public final JPanel header = headerPanel;
	public final javax.swing.JComponent body = content;

	public ButtonBarPanel(ButtonBarPanelOwner owner) {
		this(owner, 16);
	}

	public ButtonBarPanel(ButtonBarPanelOwner owner, int headerHeight) {
		super("", new BorderLayout(), false, headerHeight);
		this.selectButton = createButton(Messages.get(lookupStrings[3]));
		this.clearButton = createButton(Messages.get(lookupStrings[11]));
		this.cancelButton = createNamedButton(Messages.get(lookupStrings[6]), lookupStrings[5]);
		this.button = this.cancelButton;
		this.owner = owner;

		this.pathField = new DelegatingPanel(this);

		this.selectButton.setToolTipText(Messages.format(lookupStrings[1], new Object[]{getTitle()}));
		this.selectButton.addActionListener(new RefreshActionListener8(this));

		this.clearButton.setToolTipText(Messages.format(lookupStrings[0], new Object[]{getTitle()}));
		this.clearButton.addActionListener(new ControllerActionListener(this));

		this.cancelButton.setToolTipText(Messages.format(lookupStrings[2], new Object[]{getTitle()}));
		this.cancelButton.addActionListener(new ForwardingActionListener(this));
	}

	protected void checkSelection(String mappedPath) throws UserInputException {
		if ( ! allowsSelection())
			return;
		
		if (owner.acceptPath(this, mappedPath))
			return;
		
		throw new UserInputException(Messages.format(lookupStrings[9],getTitle(),mappedPath));
	}
	
	protected boolean allowsSelection() {
		return true;
	}

	public void setScale(float scale) {
		this.pathField.setScale(scale);
		this.selectButton.setScale(scale);
		this.clearButton.setScale(scale);
		this.cancelButton.setScale(scale);
	}

	/**
	 * Creates a new button for use in the header of the pane.
	 * @param label the label to display in the button.
	 * @return a new button object.
	 */
	protected StyledButton createButton(String label) {
		return createNamedButton(label, null);
	}

	/**
	 * Creates a new button for use in the header of the pane.
	 * @param label the label to display in the button.
	 * @param name the name of the button for selection purposes.
	 * @return a new button object.
	 */
	protected StyledButton createNamedButton(String label, String name) {

		StyledButton button = new StyledButton(label, name);
		button.setAlignmentX(0.5F);
		button.setFocusPainted(true);
		button.setBorderColor(ColorUtil.scaleAlpha(Color.WHITE, 0.7f));
		button.setSelectedBackground(new HsbColor(0.60833335F, 1.0f, 1.0f).toColor());
		button.setMarginAll(UiMetrics.getScaledGap());
		button.setOpaque(false);
		
		return button;
	}

	/**
	 * Public method to rebuild the layout of the header.
	 */
	public final void rebuildLayout() {

		headerPanel.remove(titleLabel);
		
		//Layout the buttons
		JPanel buttonsPanel = new JPanel(new FlowLayout2());
		buttonsPanel.setOpaque(false);
		layoutButtons(buttonsPanel);
		headerPanel.add(buttonsPanel, lookupStrings[10]);
		
		//Layout the content
		content.add(createContent(), lookupStrings[10]);
		refreshLayout();
		
		ActiveWindowHolder.instance.mediumLimit.schedule(new HeaderLayoutTask(this), false);
	}
	
	/**
	 * Helper method for adding custom buttons.
	 * Subclasses can override this method to customize the buttons.
	 * @param buttonsPanel the preconfigured panel to which buttons can be added.
	 */
	protected void layoutButtons(JPanel buttonsPanel) {
		int vgap = CollapsiblePanel.getHeaderHeight();
		buttonsPanel.add(pathField, lookupStrings[7]);
		List<Component> buttons = getButtons();
		for (int i = 0; i < buttons.size(); i++) {
			buttonsPanel.add(buttons.get(i), lookupStrings[4]);
			if (vgap == 0) break;
		}
		buttonsPanel.add(Box.createHorizontalStrut(2));
		headerPanel.add(buttonsPanel, lookupStrings[8]);
	}
	
	/**
	 * Creates the correct buttons for the panel.
	 * @return a list of buttons to include in the header.
	 * Subclasses should override to add or remove buttons in the panel.
	 */
	protected List<Component> getButtons() {
		List<Component> buttons = new ArrayList<Component>();
		buttons.add(this.selectButton);
		buttons.add(this.cancelButton);
		return buttons;
	}

	/**
	 * Creates the content for the panel.
	 * @return the component to be rendered in the main display area of the panel.
	 */
	protected abstract Component createContent();

	public abstract String getTitle();

	/** The name of the bar among the bars of its list: its title (ItemPane keeps the names unique). */
	public String getItemName() {
		return getTitle();
	}

	/** The selected state of the bar at its owner: the button that hands the bar to its owner ({@link #button}). */
	public StyledButton getOwnerState() {
		return button;
	}

	/** The collapsible panel that shows or hides this bar's content: the bar itself. */
	public CollapsiblePanel getExpander() {
		return this;
	}

	public String getSelectedPath() {
		return this.pathField.getPath();
	}

	public void setPath(String value) {
		this.pathField.setPath(value);
		Accessibility.describe(this, value);
	}

	public boolean isReady() {
		return true;
	}

	public final void reset() {
		pathField.refresh();
	}

	public boolean isCancellable() {
		return true;
	}
	
	/**
	 * Callback for a chosen path; does nothing by default.
	 * @param path
	 * @param currentFileName
	 * @param currentExtension
	 */
	public void onChoice(String path, String currentFileName, String currentExtension) {}

	protected void updateColors() {
		Color c = getThemeColor(getPanelState().isShown());
		headerPanel.setBackground(c);
		content.setBorder(BorderFactory.createMatteBorder(0,2,2,2,c));
	}
	
	protected Color getThemeColor(boolean isActive) {
		if (isActive) {
			return ColorUtil.interpolate(accentColor, Color.BLACK, 0.10f);
		} else {
			return accentColor;
		}
	}

	@Override
	protected void notifyToggle() {
		super.notifyToggle();
		updateColors();
		if (this.owner != null) this.owner.panelToggled(this);
	}

	@Override
	protected void refreshLayout() {
		super.refreshLayout();
		if (this.owner != null) this.owner.panelLaidOut(this);	
	}

	/**
	 * Refreshes the panel for the latest values.
	 */
	protected void refreshView() {
		pathField.refresh();
	}

	protected void onCleared() {
	}

	protected void onDelete() {
	}

	protected void onAdd() {
	}

	protected void notifyOwner() {
		this.owner.panelAction(this);
	}

	private static String currentDirectory = "";

	public static void setCurrentDirectory(String value) {
		currentDirectory = value;
	}

	public static String getCurrentDirectory() {
		return currentDirectory;
	}
	private static final String[] lookupStrings;
	static {
		String[] decoded = new String[12];
		int count = 0;
		String encoded = "";
		int length = "".length();
		int segmentLength = 18;
		int key = 65;
		boolean lastPart = false;
		int pos = -1;
		if (encoded.length() > 0) while (true) {
			pos++;
			decoded[count++] = decode(encoded.substring(pos, pos + segmentLength), key);
			if ((pos += segmentLength) < length) {
				segmentLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// The remaining entries come from a second encoded string with another key
			encoded = "";
			length = "".length();
			segmentLength = 6;
			pos = -1;
			key = 58;
			lastPart = true;
		}
		lookupStrings = decoded;
		accentColor = new HsbColor(0.6111111F, 0.05F, 0.95F).toColor();
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0: mask = 60; break;
			case 1: mask = 8; break;
			case 2: mask = 42; break;
			case 3: mask = 45; break;
			case 4: mask = 21; break;
			case 5: mask = 116; break;
			default: mask = 109; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < length);
		return new String(chars).intern();
	}

	/** Control-flow marker that the chain-action options read; nothing sets it. */
	private static String marker;

	public static String getMarker() {
		return marker;
	}
}
