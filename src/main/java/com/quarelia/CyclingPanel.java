package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.quarelia.bean.BeanRegistry;
import com.quarelia.pub.AppContext2;
import com.quarelia.util.ColorUtil;
import com.quarelia.datamodel.Dimensions;
import com.quarelia.util.Messages;
import com.quarelia.util.IconLoader;

public class CyclingPanel extends JPanel implements ActionListener, MarathonPreserveName, MarathonTaggedContainer {

	public static final NodeProperty defaultStyle;

	// Icons

	private final Icon inactiveIcon;
	private final Icon activeIcon;
	private final Icon enabledIcon;

	/**
	 * The application context the panel is built for; its view supplies the colours, the cycle
	 * index and the transparency target.
	 */
	public final AppContext2 owner;

	/**
	 * Receives the selected index from notifyChangeListener and owns the change list whose
	 * expansion decides whether updateComponentStates relayouts; set through setChangeListener.
	 */
	private HostPanel changeListener;

	public final CyclingController model;

	/** Whether the panel's menus must be built again (the node cycling's choices changed). */
	final CyclingMenuState menuState = new CyclingMenuState();

	/** The rows chosen besides the current one (the node cycling turns them off as its selection changes). */
	final java.util.BitSet secondarySelection = new java.util.BitSet();

	/**
	 * Redraws the cycling overlay; refreshed whenever an event touches an active item, the cycle
	 * appearance changes or the component states are recomputed.
	 */
	final CyclingOverlay updater;

	/** The panel's focus, hover and cycle rows, whose timers CloseTask3 stops as the controller closes. */
	final ButtonToolbar focusPanel = new ButtonToolbar();
	final ButtonToolbar hoverPanel = new ButtonToolbar();
	final ButtonToolbar cyclePanel = new ButtonToolbar();

	/**
	 * The main cycle toggle; its icon and tooltip are chosen by updateActionButton from the
	 * controller's flags.
	 */
	StyledButton actionButton;
	private final Component glue;

	/**
	 * Shown only while the showStatus property is set for the controller's key binding (see
	 * updateStatusVisibility).
	 */
	final FontAwareButton statusLabel;

	private final StyledButton resetButton;
	private final StyledButton clearButton;

	private final ChoiceGroupPanel presetFactory;

	private final BooleanCheckBox2 backSetting;

	private final TriangleMenuButton sharedDropDown;

	private final BooleanCheckBox2 forwardSetting;
	private final BooleanCheckBox2 stopSetting;
	private final BooleanCheckBox2 rewindSetting;
	/**
	 * Holds the forward, back and rewind buttons over their italic labels; visible only while the
	 * controller has no items.
	 */
	private final JPanel buttonRow;
	private final ComponentFactory4 componentFactory;

	final SettingsListPanel settingsMenu;
	final StyledButton forwardButton;
	final StyledComponent forwardLabel;
	private final TriangleMenuButton forwardDropDown;
	/**
	 * Speed rows created by buildPopupMenu only when the feature flag is on; they stay null
	 * otherwise, which is why updateComponentStates null-checks them before showing the row of the
	 * first item.
	 */
	private JPanel forwardPanel;

	final CyclingLevelSlider forwardSlider;

	private final BooleanCheckBox2 stopCaption;
	private final BooleanCheckBox2 forwardLimit;
	private final BooleanCheckBox2 forwardToggle;
	private final BooleanCheckBox2 forwardStep;
	private final BooleanCheckBox2 forwardReset;
	private final BooleanCheckBox2 forwardDelay;
	private final BooleanCheckBox2 forwardSpeed;

	private final TriangleMenuButton forwardDropDownItem;
	private final TriangleMenuButton stopItem;
	private final TriangleMenuButton rewindItem;

	final SettingsListPanel backMenu;
	final StyledButton backButton;
	final StyledComponent backLabel;
	private final TriangleMenuButton backDropDown;
	private JPanel backPanel;
	/**
	 * Row returned by buildBackMenu; null until that menu has been built once, and its subtree is
	 * enabled to match the node controller's speed setting.
	 */
	private JPanel backSpeedPanel;

	final CyclingLevelSlider backSlider;

	private final BooleanCheckBox2 backCaption;

	private final BooleanCheckBox2 backLimit;

	private final BooleanCheckBox2 backToggle;

	private final BooleanCheckBox2 backStep;

	private final BooleanCheckBox2 backReset;

	private final BooleanCheckBox2 backDelay;

	private final TriangleMenuButton backDropDownItem;

	private final TriangleMenuButton rewindDropDown;

	final SettingsListPanel rewindMenu;
	final StyledButton rewindButton;
	final StyledComponent rewindLabel;
	private final TriangleMenuButton stopDropDown;
	private JPanel rewindPanel;

	final CyclingLevelSlider rewindSlider;

	private final BooleanCheckBox2 rewindCaption;
	private final BooleanCheckBox2 rewindLimit;
	private final BooleanCheckBox2 rewindToggle;
	private final BooleanCheckBox2 rewindStep;
	private final BooleanCheckBox2 rewindReset;
	private final BooleanCheckBox2 rewindDelay;

	private final ComponentFade playbackController;
	/**
	 * Preferred size seen by the last revalidateLayout call; only a change from it schedules a
	 * squash of the host's change list.
	 */
	private Dimension lastPreferredSize;

	// Mouse capture

	private final AWTEventListener hoverListener;

	/**
	 * Strings decoded once when the class loads; indices into it are used for icon names, message
	 * keys, layout constraints and accessible names throughout the class.
	 */
	private static final String[] strings;

	// Decodes the string table
	static {
		// Holds up to 75 decoded entries, filled in order by count; slots not reached stay null.
		String[] decoded = new String[75];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '$';
		int pos = -1;
		// When dataLength is zero nothing is decoded and the table is published as allocated;
		// every exit path also assigns defaultStyle so both static finals are set exactly once.
		if (dataLength == 0) {
			strings = decoded;
			defaultStyle = Constants.defaultStyle;
		} else
		outer: while (true) {
			int key = 87;
			pos++;
			// The first character after pos is the start of the chunk, since pos points at the
			// length character before this increment.
			String chunk = data.substring(pos, pos + chunkLength);
			int pass = -1;
			while (true) {
				int passCopy = pass;
				int passCopy2 = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyCopy = key;
				int checkPhase;
				// A one-character chunk skips the length test's first pass and goes straight to
				// decoding; longer chunks check the end condition first.
				if (charCount <= 1) {
					checkPhase = 0;
				} else {
					checkPhase = 1;
				}
				while (true) {
					if (checkPhase != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy2 = keyCopy;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int limitCopy2 = limit;
							// The first pass (pass -1) falls to default and, once its data runs
							// out, switches to a second data string with key 72 and pass 0; pass 0
							// ends the whole loop when its data runs out.
							switch (passCopy) {
								case 0:
									decoded[count++] = value;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										break;
									}
									strings = decoded;
									defaultStyle = Constants.defaultStyle;
									break outer;
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									chunkLength = '\u001e';
									pos = -1;
									break;
							}
							key = 72;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							pass = 0;
							break;
						}
						checkPhase = 0;
						continue;
					}
					int keyValue = keyCopy;
					char[] target = buffer;
					int at = index;
					while (true) {
						char[] targetCopy = target;
						int atCopy = at;
						int keyValueCopy = keyValue;
						char original = target[at];
						int mask;
						// The mask cycles with the character's position modulo 7, so positions 0
						// and 7 use the same mask, and is combined with the pass key before the
						// XOR.
						switch (index % 7) {
							case 0:
								mask = 118;
								break;
							case 1:
								mask = 79;
								break;
							case 2:
								mask = 75;
								break;
							case 3:
								mask = 48;
								break;
							case 4:
								mask = 51;
								break;
							case 5:
								mask = 31;
								break;
							default:
								mask = 33;
								break;
						}
						// XOR is applied in place on the chunk's own char array, which then
						// becomes the interned string.
						targetCopy[atCopy] = (char) (original ^ (keyValueCopy ^ mask));
						index++;
						// With a nonzero key control returns to the outer loop after each
						// character so the end-of-chunk test runs between characters.
						if (keyCopy != 0) {
							checkPhase = 1;
							break;
						}
						keyValue = keyCopy;
						target = buffer;
						at = keyCopy;
					}
				}
			}
		}
	}

	/**
	 * Creates the panel.
	 */
	public CyclingPanel(final AppContext2 owner) {
		// The panel lays out its children with a string-constraint grid layout, so every add call
		// below passes a constraint string taken from the decoded table rather than a position.
		super(new StringGridBagLayout());
		String[] strings = CyclingPanel.strings;
		// The three action button icons are loaded once here and reused by updateActionButton,
		// which wraps them for the disabled look instead of loading new ones.
		inactiveIcon = IconLoader.loadIcon(strings[37]);
		activeIcon = IconLoader.loadIcon(strings[44]);
		enabledIcon = IconLoader.loadIcon(strings[9]);
		actionButton = new StyledButton(inactiveIcon);
		actionButton.setOpaque(false);
		actionButton.setTextAlign(-1);
		glue = Box.createGlue();
		statusLabel = new FontAwareButton(null, strings[38], Messages.get(strings[24]));
		resetButton = new StyledButton(Messages.get(strings[34]), (String) null);
		clearButton = new StyledButton(Messages.get(strings[6]), (String) null);
		resetButton.applyWhiteStyle();
		clearButton.applyWhiteStyle();
		buttonRow = new JPanel(new StringGridBagLayout());
		// The controller's state is read before any component is built; the same value is tested
		// at the end of the constructor to decide whether the bean registry gets initialised.
		int initState = CyclingController.getState();
		settingsMenu = new SettingsListPanel();
		settingsMenu.setOpaque(false);
		forwardButton = new PlainButton(Messages.get(strings[7]), IconLoader.loadIcon(strings[26]));
		forwardButton.arm();
		forwardLabel = new StyledComponent(Messages.get(strings[73]));
		// Each drop-down is given this panel so its menu can be rebuilt through the matching build
		// method; the inner button text is set before refreshLabel so the label reflects it.
		forwardDropDown = new TriangleDropDown(this, null, ArrowStyle.DROP_DOWN_TRIANGLE);
		forwardDropDown.getInnerButton().setText(Messages.get(strings[30]));
		forwardDropDown.refreshLabel();
		backMenu = new SettingsListPanel();
		backMenu.setOpaque(false);
		backButton = new PlainButton(Messages.get(strings[3]), IconLoader.loadIcon(strings[52]));
		backButton.arm();
		backLabel = new StyledComponent(Messages.get(strings[25]));
		backDropDown = new CyclingPanelItem(this, null, ArrowStyle.DROP_DOWN_TRIANGLE);
		backDropDown.getInnerButton().setText(Messages.get(strings[54]));
		backDropDown.refreshLabel();
		rewindDropDown = new CyclingPanelMenu(this, null, ArrowStyle.DROP_DOWN_TRIANGLE);
		int state = initState;
		rewindDropDown.getInnerButton().setText(Messages.get(strings[55]));
		rewindMenu = new SettingsListPanel();
		rewindMenu.setOpaque(false);
		rewindButton = new PlainButton(Messages.get(strings[29]), IconLoader.loadIcon(strings[52]));
		rewindButton.arm();
		rewindLabel = new StyledComponent(Messages.get(strings[19]));
		stopDropDown = new DropDownTrigger(this, null, ArrowStyle.DROP_DOWN_TRIANGLE);
		stopDropDown.getInnerButton().setText(Messages.get(strings[54]));
		stopDropDown.refreshLabel();
		lastPreferredSize = null;
		// Created here but only registered for global events by startListening.
		hoverListener = new CyclingPanelHoverListener(this);

		this.owner = owner;

		// The controller is built after the buttons exist and before the slider sections, which
		// read its recordActions, nodeController and registerable parts.
		model = new CyclingController(this);

		updater = new CyclingOverlay(this);

		// Needs owner already assigned, which is why this.owner is set first.
		componentFactory = new ComponentFactory4(this.owner);

		playbackController = new CyclingPanelTransparency(this, this, owner.getView());

		addMouseListener(new CyclingPanelMouseAdapter(this));

		// A 500 ms multi-click threshold drops repeated clicks on the cycle toggle that arrive
		// closer together than that.
		actionButton.setMultiClickThreshhold(500L);
		actionButton.setForeground(new Color(0xe52b4372, true));
		actionButton.setHorizontalTextPosition(SwingConstants.LEFT);
		actionButton.setIconTextGap(7);
		actionButton.addActionListener(this);
		// Called before the controller's flags are consulted; with enabled and hasItems true and
		// active false it sets the enabled icon and the enabled tooltip.
		updateActionButton(true, true, false);
		actionButton.getPreferredSize(); // cache

		resetButton.addActionListener(this);
		clearButton.addActionListener(this);
		forwardButton.addActionListener(this);
		backButton.addActionListener(this);
		rewindButton.addActionListener(this);

		new CyclingPanelPopupMenu(this, statusLabel);

		buttonRow.setOpaque(false);

		forwardButton.setOpaque(false);
		backButton.setOpaque(false);
		rewindButton.setOpaque(false);

		forwardLabel.setOpaque(false);

		backLabel.setOpaque(false);

		rewindLabel.setOpaque(false);

		forwardLabel.setStyleFlagX(true);

		backLabel.setStyleFlagX(true);

		rewindLabel.setStyleFlagX(true);

		forwardLabel.setUpdateToolTipOnLayout(true);

		backLabel.setUpdateToolTipOnLayout(true);

		rewindLabel.setUpdateToolTipOnLayout(true);

		forwardLabel.setStyleItalic(true);

		backLabel.setStyleItalic(true);

		rewindLabel.setStyleItalic(true);

		// The glue on each side of the button row and the label row keeps the three entries
		// centred.
		buttonRow.add(Box.createGlue(), strings[23]);
		buttonRow.add(forwardButton, strings[67]);
		buttonRow.add(backButton, strings[15]);
		buttonRow.add(rewindButton, strings[4]);
		buttonRow.add(Box.createGlue(), strings[16]);

		buttonRow.add(Box.createGlue(), strings[66]);
		buttonRow.add(forwardLabel, strings[74]);
		buttonRow.add(backLabel, strings[14]);
		buttonRow.add(rewindLabel, strings[45]);
		buttonRow.add(Box.createGlue(), strings[16]);

		// Build main panel, order determines automatic placement

		add(actionButton, strings[47]);
		add(buttonRow, strings[65]);

		// === Forward ===

		forwardSlider = new CyclingLevelSlider(model.recordActions);

		// The forward setting controls come from the recordActions part of the controller, so
		// toggling them acts on that part directly; only the speed setting comes from the
		// component factory.
		forwardLimit = model.recordActions.getSecondaryControl();
		forwardDelay = model.recordActions.getNextControl();
		forwardSpeed = componentFactory.createSpeedSetting();

		forwardToggle = model.recordActions.getPreviousControl();
		forwardStep = model.recordActions.getCurrentControl();
		forwardReset = model.recordActions.getLastControl();

		// Each choice panel resets on change and supplies a drop-down built around a fresh button;
		// these items are later placed in the forward menu by buildForwardMenu.
		ChoiceGroupPanel forwardChoices = (ChoiceGroupPanel) componentFactory.getForwardChoice().component;
		forwardChoices.setResetOnChange(true);
		forwardDropDownItem = forwardChoices.createDropDown((StyledButton) forwardChoices.createButton((String) null, (String) null));

		XYComponentItem stop = componentFactory.createStopItem();
		StyledButton stopButton = new StyledButton(Messages.get(strings[5]));
		stopButton.applyWhiteStyle();

		stopItem = stop.createDropDown(stopButton);

		ChoiceGroupPanel rewindChoices = (ChoiceGroupPanel) componentFactory.getRewindChoice().component;
		rewindChoices.setResetOnChange(true);
		rewindItem = rewindChoices.createDropDown((StyledButton) rewindChoices.createButton((String) null, (String) null));

		add(forwardSlider, strings[41]);

		// === Back ===

		backSlider = new CyclingLevelSlider(model.nodeController);

		backLimit = model.nodeController.getSecondaryControl();
		backToggle = model.nodeController.getPreviousControl();
		backStep = model.nodeController.getCurrentControl();
		backReset = model.nodeController.getLastControl();
		backDelay = model.nodeController.getNextControl();

		ChoiceGroupPanel backChoices = (ChoiceGroupPanel) componentFactory.getBackChoice().component;
		backChoices.setResetOnChange(true);
		backDropDownItem = backChoices.createDropDown((StyledButton) backChoices.createButton((String) null, (String) null));

		add(backSlider, strings[46]);

		// === Rewind ===

		rewindSlider = new CyclingLevelSlider(model.registerable);

		rewindLimit = model.registerable.getSecondaryControl();
		rewindToggle = model.registerable.getPreviousControl();
		rewindStep = model.registerable.getCurrentControl();
		rewindReset = model.registerable.getLastControl();
		rewindDelay = model.registerable.getNextControl();

		add(rewindSlider, strings[0]);
		add(glue, strings[21]);
		add(statusLabel, strings[18]);

		// ########## Settings ##############

		forwardSetting = model.recordActions.getPrimaryControl();
		stopSetting = model.nodeController.getPrimaryControl();
		rewindSetting = model.registerable.getPrimaryControl();

		presetFactory = ComponentFactory4.createPresetPanel(Presets.defaults.cycling, this.owner.getView());
		sharedDropDown = componentFactory.createSharedDropDown();

		backSetting = componentFactory.createBackSetting();

		stopCaption = model.recordActions.getPrimaryControl();
		backCaption = model.nodeController.getPrimaryControl();
		rewindCaption = model.registerable.getPrimaryControl();
		// All three captions are bolded from stopCaption's font, so they share one font even if
		// they started with different ones.
		stopCaption.setFont(stopCaption.getFont().deriveFont(Font.BOLD));
		backCaption.setFont(stopCaption.getFont().deriveFont(Font.BOLD));
		rewindCaption.setFont(stopCaption.getFont().deriveFont(Font.BOLD));

		// Visibility and colours are applied once here; later changes go through
		// updateStatusVisibility and updateColours again.
		updateStatusVisibility();

		updateColours();

		// Uses the state read at the start of construction, not a fresh read.
		if (state != 0) {
			BeanRegistry.init(new String[5]);
		}
	}

	/**
	 * Builds a new popup each call, listing each part's primary control with its options
	 * drop-down, then the item settings; the preset, shared-selection and speed rows are added
	 * only when the feature flag is on.
	 */
	protected JPopupMenu buildPopupMenu() {
		JPopupMenu menu = new SafePopupMenu();
		SettingsListPanel changeList = new SettingsListPanel();
		changeList.setOpaque(false);
		changeList.setCompact(true);
		menu.add(changeList);

		String[] strings = CyclingPanel.strings;
		changeList.setTagName(strings[35]);
		changeList.addHeading(Messages.get(strings[62]));
		// combine joins the checkbox and the drop-down in one row; the empty string concatenation
		// turns the message into a plain string label.
		changeList.addRow(Messages.get(strings[63]) + "", changeList.combine(forwardSetting, forwardDropDown, false));
		changeList.addRow(Messages.get(strings[69]) + "", changeList.combine(stopSetting, backDropDown, false));
		changeList.addRow(Messages.get(strings[2]) + "", changeList.combine(rewindSetting, stopDropDown, false));

		// items

		changeList.addHeading(Messages.get(strings[27]));

		if (FeatureFlags.isEnabled()) {
			// Preset
			ArrowButton presetButton = presetFactory.createButton((String) null, (String) null);
			presetButton.setArrowStyle(ArrowStyle.DROP_DOWN_TRIANGLE);
			presetButton.setAlignment(2);
			DropdownMenuButton presetDropDown = presetFactory.createDropDown((StyledButton) presetButton);
			changeList.addRow(Messages.get(strings[31]) + "", presetDropDown);

			// Current selection settings
			changeList.addRow(Messages.get(strings[70]) + "", sharedDropDown);

			// Speed sliders

			IDecimalSlider forwardSpeedSlider = componentFactory.createForwardSpeedSlider(playbackController);
			IDecimalSlider backSpeedSlider = componentFactory.createBackSpeedSlider(playbackController);
			IDecimalSlider rewindSpeedSlider = componentFactory.createRewindSpeedSlider(playbackController);
			// The back and rewind speed sliders are given the same accessible name and the same
			// button label from the table.
			Accessibility.setAccessibleName(forwardSpeedSlider, strings[48]);
			Accessibility.setAccessibleName(backSpeedSlider, strings[71]);
			Accessibility.setAccessibleName(rewindSpeedSlider, strings[71]);
			TriangleMenuButton forwardSpeedButton = forwardSpeedSlider.createMenuButton(Messages.get(strings[17]), null);
			TriangleMenuButton backSpeedButton = backSpeedSlider.createMenuButton(Messages.get(strings[64]), null);
			TriangleMenuButton rewindSpeedButton = rewindSpeedSlider.createMenuButton(Messages.get(strings[64]), null);

			// Keeping the returned rows lets updateComponentStates show only the speed row
			// belonging to the controller's first item.
			forwardPanel = changeList.addRow(Messages.get(strings[11]) + "", forwardSpeedButton);
			backPanel = changeList.addRow(Messages.get(strings[39]) + "", backSpeedButton);
			rewindPanel = changeList.addRow(Messages.get(strings[39]) + "", rewindSpeedButton);
		}

		changeList.addRow(Messages.get(CyclingPanel.strings[57]) + "", resetButton);
		if (FeatureFlags.isEnabled()) {
			// The clear button row has an empty label and is offered only with the feature flag
			// on.
			changeList.addRow("", clearButton);
		}
		changeList.finishLayout();

		// Run after the rows exist so the freshly created speed rows and drop-downs receive their
		// visibility and enablement.
		updateComponentStates();
		return menu;
	}

	/**
	 * Recomputes colours from the view's appearance; call again when the appearance changes
	 * because nothing here listens for it.
	 */
	public void updateColours() {
		Appearance t = Appearance.getAppearanceFor(owner.getView(), true);
		Color canvasColour = t.canvasColour;
		setBackground(canvasColour);
		actionButton.setBackground(canvasColour);
		// The labels under the buttons use the canvas colour faded by 0.5, so they read as
		// secondary text on the same background.
		Color minorTextColor = ColorUtil.fade(canvasColour, 0.5f);
		forwardLabel.setForeground(minorTextColor);
		backLabel.setForeground(minorTextColor);
		rewindLabel.setForeground(minorTextColor);

		Color viewInsideTextColor = t.viewInsideTextColor;

		forwardSlider.setForeground(viewInsideTextColor);
		backSlider.setForeground(viewInsideTextColor);
		rewindSlider.setForeground(viewInsideTextColor);
	}

	public void updateStatusVisibility() {
		// Read through the controller's key binding, so the label follows that binding's value of
		// the showStatus property.
		boolean printing = Constants.showStatus.isSet(model.keyBinding);
		statusLabel.setVisible(printing);
	}

	/**
	 * Must be called before any change notification or component-state update, since
	 * notifyChangeListener and updateComponentStates use the listener without a null check; it
	 * also pushes the current index at once.
	 */
	public void setChangeListener(HostPanel changeListener) {
		this.changeListener = changeListener;
		notifyChangeListener();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// With a nonzero limit handling stops after the first branch whose source matches; with
		// zero every check runs, but only one source can equal the event source.
		int limit = CyclingController.getLimit();

		if (e.getSource() == actionButton) {
			model.toggleCycle();
			if (limit != 0) {
				return;
			}
		}

		if (e.getSource() == resetButton) {
			model.cycleAgain();
			if (limit != 0) {
				return;
			}
		}

		if (e.getSource() == clearButton) {
			model.applyTheme();
			if (limit != 0) {
				return;
			}
		}

		if (e.getSource() == forwardButton) {
			// The forward, back and rewind buttons only switch their part on in the controller's
			// key binding; the resulting change event then updates the panel.
			Constants.forwardEnabled.setValue(model.keyBinding, true);
			if (limit != 0) {
				return;
			}
		}

		if (e.getSource() == backButton) {
			Constants.backEnabled.setValue(model.keyBinding, true);
			if (limit != 0) {
				return;
			}
		}

		if (e.getSource() == rewindButton) {
			Constants.rewindEnabled.setValue(model.keyBinding, true);
		}

	}

	@SuppressWarnings("unchecked")
	void handleChange(ChangeEvent2 event) {
		int limit = CyclingController.getLimit();

		// bubble up to HostPanel

		if (event.concerns(ViewProperties.cycleIndex, owner.getView())
				|| event.concernsScoped(Constants.forwardEnabled, owner.getView(), ItemRegistry4.INSTANCE.scope)
				|| event.concernsScoped(Constants.backEnabled, owner.getView(), ItemRegistry4.INSTANCE.scope)
				|| event.concernsScoped(Constants.rewindEnabled, owner.getView(), ItemRegistry4.INSTANCE.scope)) {
			notifyChangeListener();
		}

		// other events

		for (AbstractSelectionModel item : (List<AbstractSelectionModel>) model.getActiveItems()) {
			if (item.isAffectedBy(event)) {
				updater.refresh();
				if (limit != 0) {
					break;
				}
			}
			if (limit == 0) {
				break;
			}
		}
		if (event.concernsProperty(Constants.cycleAppearance)) {
			updater.refresh();
		}
	}

	/**
	 * Recomputes each slider's range from its part; updateComponentStates calls it before the
	 * layout is revalidated.
	 */
	void resetSliders() {

		forwardSlider.updateRange();
		backSlider.updateRange();
		rewindSlider.updateRange();

	}

	/**
	 * Converts the view's cycleIndex property value to a plain index through IndexConverter.
	 */
	public int getSelectedIndex() {
		return IndexConverter.toIndex(ViewProperties.cycleIndex.getValue(owner.getView()));
	}

	void notifyChangeListener() {
		int index = getSelectedIndex();
		changeListener.onIndexChanged(index);
	}

	/** The cycling state that the panel is built under ({@link CyclingController#getState()}, read as initState). */
	int getMode() {
		return CyclingController.getState();
	}

	/**
	 * Wraps rather than replaces the icon, so the disabled look is derived from whichever icon was
	 * chosen.
	 */
	private static Icon disabledIcon(Icon icon) {
		return new WrappedIcon(icon);
	}

	private void updateButtonState() {
		// Passes hasItems, isSuppressed and isActive in that order, which land in the enabled,
		// hasItems and active parameters.
		updateActionButton(model.hasItems(), model.isSuppressed(), model.isActive());
	}

	private void updateActionButton(final boolean enabled, boolean hasItems, boolean active) {
		int limit = CyclingController.getLimit();

		actionButton.setEnabled(enabled);
		int flag = limit;

		// All three flags must hold for the active icon; with a nonzero limit the method returns
		// here with the active icon and tooltip in place.
		if (enabled && hasItems && active) {

			actionButton.setIcon(activeIcon);
			actionButton.setToolTipText(Messages.get(strings[53]));
			if (flag != 0) {
				return;
			}
		}

		// Otherwise the icon depends only on hasItems: the inactive icon without items, the
		// enabled icon with them, and a disabled wrapper around either when enabled is false.
		Icon icon = !hasItems
				? inactiveIcon
				: enabledIcon;

		if (!enabled) {
			icon = disabledIcon(icon);
			if (flag == 0) {
				actionButton.setToolTipText(hasItems ? Messages.get(strings[22]) : Messages.get(strings[33]));
			}
		}

		else {
			actionButton.setToolTipText(hasItems ? Messages.get(strings[22]) : Messages.get(strings[33]));
		}

		actionButton.setIcon(icon);

	}

	/**
	 * Copies each part's slider value, range and default in separate steps; updateComponentStates
	 * calls all three in this order, and the range step also revalidates the owner.
	 */
	public void refreshSliderValues() {

		forwardSlider.setSliderValue(model.recordActions.getSliderValue());
		backSlider.setSliderValue(model.nodeController.getSliderValue());
		rewindSlider.setSliderValue(model.registerable.getSliderValue());
	}

	public void refreshSliderRanges() {

		forwardSlider.setSliderRange(model.recordActions.getSliderRange());
		backSlider.setSliderRange(model.nodeController.getSliderRange());
		rewindSlider.setSliderRange(model.registerable.getSliderRange());

		owner.revalidate();
	}

	public void refreshSliderDefaults() {

		forwardSlider.setDefaultValue(model.recordActions.getSliderDefault());
		backSlider.setDefaultValue(model.nodeController.getSliderDefault());
		rewindSlider.setDefaultValue(model.registerable.getSliderDefault());
	}

	/**
	 * Brings the controls up to date with the controller's selections (see {@link #updateComponentStates()}).
	 */
	public void update() {
		updateComponentStates();
	}

	/**
	 * Refreshes visibility and enablement of all controls.
	 */
	public void updateComponentStates() {
		// Single place that re-derives every control from the controller; it reads the host's
		// change list, so setChangeListener must have run first.
		int limit = CyclingController.getLimit();

		updateButtonState();

		// buttons

		boolean hasItems = model.hasItems();
		int flag = limit;
		// The button row is shown only when there are no items, and then each button is enabled
		// only if its part is available.
		buttonRow.setVisible(!hasItems);
		if (!hasItems) {
			forwardButton.setEnabled(model.recordActions.isAvailable());
			backButton.setEnabled(model.nodeController.isAvailable());
			rewindButton.setEnabled(model.registerable.isAvailable());
		}

		// labels and sliders

		forwardSlider.setVisible(model.recordActions.isMultiple());
		backSlider.setVisible(model.nodeController.isMultiple());
		rewindSlider.setVisible(model.registerable.isMultiple());
		if (backSpeedPanel != null) {
			DragState.setEnabledTree((Component) backSpeedPanel, model.nodeController.getSpeed().isEnabled());
		}

		forwardToggle.setEnabled(forwardSlider.isVisible());
		backToggle.setEnabled(backDelay.isVisible());
		rewindToggle.setEnabled(rewindDelay.isVisible());

		forwardStep.setEnabled(forwardSlider.isVisible());
		backStep.setEnabled(backDelay.isVisible());
		rewindStep.setEnabled(rewindDelay.isVisible());

		forwardReset.setEnabled(forwardSlider.isVisible());
		backReset.setEnabled(backDelay.isVisible());
		rewindReset.setEnabled(rewindDelay.isVisible());

		// glue

		glue.setVisible(model.getActiveItems().size() == 0);

		// layout

		resetSliders();
		// Relayout is done only while the host's change list is expanded.
		if (changeListener.changeList.isExpanded()) {
			revalidateLayout();
		}

		updater.refresh();

		forwardSetting.setEnabled(model.recordActions.isAvailable());
		stopSetting.setEnabled(model.nodeController.isAvailable());
		rewindSetting.setEnabled(model.registerable.isAvailable());

		if (forwardPanel != null) {
			forwardPanel.setVisible(model.getFirstItem() == model.recordActions);
		}
		if (backPanel != null) {
			backPanel.setVisible(model.getFirstItem() == model.nodeController);
		}
		if (rewindPanel != null) {
			rewindPanel.setVisible(model.getFirstItem() == model.registerable);
		}
		// With the feature flag on the drop-downs are enabled by each part's options, and hidden
		// as well when the limit is zero; with it off they are always hidden.
		if (FeatureFlags.isEnabled()) {
			forwardDropDown.setEnabled(model.recordActions.hasOptions());
			backDropDown.setEnabled(model.nodeController.hasOptions());
			stopDropDown.setEnabled(model.registerable.hasOptions());
			if (flag == 0) {
				forwardDropDown.setVisible(false);
				backDropDown.setVisible(false);
				stopDropDown.setVisible(false);
			}
		} else {
			forwardDropDown.setVisible(false);
			backDropDown.setVisible(false);
			stopDropDown.setVisible(false);
		}

		resetButton.setEnabled(hasItems);

		// Looks for an active item that is loaded; the shared drop-down is enabled only if one is
		// found, and with a zero limit only the first item is examined.
		boolean isDrillToChart = false;
		Iterator iterator = model.getActiveItems().iterator();
		while (!isDrillToChart && iterator.hasNext()) {
			if (((AbstractSelectionModel) iterator.next()).isLoaded()) {
				isDrillToChart = true;
			}
			if (flag == 0) {
				break;
			}
		}

		sharedDropDown.setEnabled(isDrillToChart);

		refreshSliderValues();
		refreshSliderRanges();
		refreshSliderDefaults();

		model.recordActions.refresh();

		// When no registry instance exists the controller's state is set to the limit plus one.
		if (BeanRegistry.getRegistryInstance() == null) {
			flag++;
			CyclingController.setState(flag);
		}
	}

	/**
	 * Clears both the menu and the reused settingsMenu before adding rows, so rebuilding on each
	 * open doesn't stack duplicate rows.
	 */
	final void buildForwardMenu(TriangleMenuButton menu) {
		menu.removeAll();
		settingsMenu.removeAll();

		settingsMenu.setCompact(true);

		String[] strings = CyclingPanel.strings;
		settingsMenu.addHeading(Messages.get(strings[12]));

		settingsMenu.addRow(Messages.get(strings[8]) + "", forwardLimit);

		settingsMenu.addRow(Messages.get(strings[20]) + "", forwardDelay);
		settingsMenu.addRow(Messages.get(strings[13]) + "", forwardToggle);
		settingsMenu.addRow(Messages.get(strings[58]) + "", forwardReset);
		settingsMenu.addRow(Messages.get(strings[60]) + "", forwardStep);
		settingsMenu.addRow(Messages.get(strings[10]) + "", forwardSpeed);

		settingsMenu.addHeading(Messages.get(strings[32]));

		// The forward choice row is added only when the node controller has no options.
		if (!model.nodeController.hasOptions()) {
			settingsMenu.addRow(Messages.get(strings[68]) + "", forwardDropDownItem);
		}

		settingsMenu.addRow(Messages.get(strings[49]) + "", stopItem);

		settingsMenu.addRow(Messages.get(strings[72]) + "", rewindItem);

		// The selection row appears only in the menu of the controller's first item; the back and
		// rewind menus use the same check.
		if (model.getFirstItem() == model.recordActions) {
			settingsMenu.addRow(Messages.get(strings[43]) + "", componentFactory.createSelectionItem());
		}

		settingsMenu.finishLayout();

		menu.add(settingsMenu);
	}

	final void buildBackMenu(TriangleMenuButton menu) {
		menu.removeAll();
		backMenu.removeAll();

		backMenu.setCompact(true);

		String[] strings = CyclingPanel.strings;
		backMenu.addHeading(Messages.get(strings[61]));

		backMenu.addRow(Messages.get(strings[56]) + "", backLimit);
		backMenu.addRow(Messages.get(strings[59]) + "", backDelay);
		backMenu.addRow(Messages.get(strings[50]) + "", backToggle);
		backMenu.addRow(Messages.get(strings[40]) + "", backReset);
		backMenu.addRow(Messages.get(strings[36]) + "", backStep);

		backMenu.addHeading(Messages.get(strings[51]));

		backMenu.addRow(Messages.get(strings[1]) + "", backDropDownItem);

		// The row is kept so updateComponentStates can keep its subtree's enablement in step with
		// the node controller's speed setting.
		backSpeedPanel = backMenu.addRow(Messages.get(strings[28]) + "", rewindDropDown);
		backSpeedPanel.setEnabled(model.nodeController.getSpeed().isEnabled());

		if (model.getFirstItem() == model.nodeController) {
			backMenu.addRow(Messages.get(strings[42]) + "", componentFactory.createSelectionItem());
		}

		backMenu.finishLayout();

		menu.add(backMenu);
	}

	/**
	 * Same layout and headings as the back menu, but its last row uses the back setting and there
	 * is no choice or speed row.
	 */
	final void buildRewindMenu(TriangleMenuButton menu) {
		menu.removeAll();
		rewindMenu.removeAll();

		rewindMenu.setCompact(true);

		String[] strings = CyclingPanel.strings;
		rewindMenu.addHeading(Messages.get(strings[61]));

		rewindMenu.addRow(Messages.get(strings[56]) + "", rewindLimit);
		rewindMenu.addRow(Messages.get(strings[59]) + "", rewindDelay);
		rewindMenu.addRow(Messages.get(strings[50]) + "", rewindToggle);
		rewindMenu.addRow(Messages.get(strings[40]) + "", rewindReset);
		rewindMenu.addRow(Messages.get(strings[36]) + "", rewindStep);

		rewindMenu.addHeading(Messages.get(strings[51]));

		if (model.getFirstItem() == model.registerable) {
			rewindMenu.addRow(Messages.get(strings[42]) + "", backSetting);
		}

		rewindMenu.finishLayout();

		menu.add(rewindMenu);
	}

	/**
	 * Revalidates the host panel and notifies it when the preferred size changed.
	 */
	private void revalidateLayout() {
		// Does nothing before a host is set; validating the change list right away lets
		// getPreferredSize reflect the new layout.
		if (changeListener != null) {

			changeListener.revalidate();
			changeListener.changeList.validate();

			Dimension preferredSize = getPreferredSize();
			if (!Dimensions.equal(preferredSize, lastPreferredSize)) {
				lastPreferredSize = preferredSize;
				if (changeListener != null) {
					// The squash is scheduled only when the preferred size changed, with a 2000 ms
					// argument.
					changeListener.changeList.scheduleSquash(2000L);
				}
			}
		}
	}

	void startListening() {
		// Removing first keeps the hover listener from being registered twice when this is called
		// again.
		stopListening();
		DragState.addListener(hoverListener,
				AWTEvent.KEY_EVENT_MASK
						| AWTEvent.MOUSE_EVENT_MASK
						| AWTEvent.MOUSE_MOTION_EVENT_MASK
						| AWTEvent.MOUSE_WHEEL_EVENT_MASK);
	}

	void stopListening() {
		DragState.removeListener(hoverListener);
	}

	/**
	 * Check if a component is the action button.
	 */
	boolean isInsideButton(Component component) {

		// True for the action button itself or any component inside it, false for null.
		if (component == null) {
			return false;
		}

		if (SwingUtilities.isDescendingFrom(component, actionButton)) {
			return true;
		}

		return false;
	}

	/**
	 * Releases the transparency controller, resets the controller and the overlay, and removes the
	 * global hover listener so it no longer receives events after disposal.
	 */
	public void dispose() {
		playbackController.release();
		presetFactory.onShow();
		model.resetAll();
		stopListening();
		updater.reset();
	}

	public void onClose() {

	}

	@Override
	public boolean isValidateRoot() {
		// While the controller is suppressed the panel acts as a validate root, so revalidation
		// started inside it stops here instead of climbing to the host.
		if (model.isSuppressed()) {
			return true;
		}
		return super.isValidateRoot();
	}

}
