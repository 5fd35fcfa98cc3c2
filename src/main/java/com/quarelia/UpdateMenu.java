/*
 * Builds a Swing menu that lets the user view and change automatic update settings, and mirrors
 * the current update state back into its items. User clicks and checkbox or radio changes are
 * turned into edits of a PublishOptions object, which PublishSettingsManager stores and applies.
 * State arrives through setState, which keeps a copy in currentState and starts refreshTimer.
 * refresh then compares currentState with previousState and touches only the widgets whose inputs
 * changed. attach must run before any event handler or refresh, because they all dereference
 * updateContext. The monitor on this guards currentState, previousState, pendingRefresh and
 * refreshTimer.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import com.quarelia.pub.Refreshable2;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

/**
 * Registers itself as the action and item listener of its own buttons and items; dispose
 * (Refreshable2) detaches it, and refresh3 (Refreshable3) rescales the two standalone buttons.
 */
public class UpdateMenu extends JMenu implements ActionListener, ItemListener, Refreshable2, Refreshable3 {

	private static final String[] strings;

	static {
		// decode the string table: xor-masked chunks, each chunk after the first preceded by its length
		String[] decoded = new String[46];
		// Index of the next free slot in decoded. The total number of chunks across all blocks
		// must not exceed its 46 entries.
		int count = 0;
		String[] blocks = { "", "" };
		// Length of the first chunk in each block. Every later chunk's length is read from the
		// character just before it.
		int[] firstLengths = { 22, 95 };
		int[] blockKeys = { 41, 21 };
		// Each character's mask combines the key of its block with an entry from this table,
		// chosen by the character's position within its chunk modulo 7.
		int[] charKeys = { 57, 94, 90, 84, 37, 117, 91 };
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			int length = data.length();
			int chunkLength = firstLengths[block];
			// Starts at -1 so the pos++ at the top of the loop puts the first chunk at offset 0.
			// On later passes the same increment steps over the length character.
			int pos = -1;
			// The guard stops substring from running on a block with no data.
			if (length != 0) do {
				pos++;
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				int index = 0;
				do {
					chars[index] = (char) (chars[index] ^ (blockKeys[block] ^ charKeys[index % 7]));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				// Moves pos onto the character after the chunk. If that character exists, it holds
				// the length of the next chunk.
				pos += chunkLength;
				if (pos < length) {
					chunkLength = data.charAt(pos);
				}
			} while (pos < length);
		}
		// Static initializers run in source order, so this assignment must come before TITLE and
		// the other constants that index into strings.
		strings = decoded;
	}

	public static final String TITLE = Messages.get(strings[12]);

	private static final String RESOURCE_KEY = strings[27];
	private static final String TOGGLE_KEY = strings[37];

	// components
	final StyledButton checkButton;
	/**
	 * Neither this button nor checkButton is added to the menu by the constructor. Their text,
	 * icon and visibility are still kept up to date by refresh.
	 */
	final StyledButton toggleButton;
	final StyledButton activityIndicator;
	final ActivityIcon activityIcon;
	/**
	 * dateLabel has no text until the first refresh, which sets its text from the view state.
	 */
	private final WheelMenuItem dateLabel, statusLabel;
	private final WheelMenuItem downloadItem;
	private final JCheckBoxMenuItem runningItem, holdButtonItem, activityIconItem, soundItem, reportErrorsItem;
	private final ButtonGroup refreshGroup;
	private final JRadioButtonMenuItem refreshFirstItem, refreshSecondItem, refreshThirdItem;
	private final ButtonGroup applyGroup;
	private final JRadioButtonMenuItem notifyOnlyItem, retrieveAndNotifyItem, applyWhenIdleItem, applyImmediatelyItem;
	private final WheelMenuItem skipItem, clearItem;
	private final JPopupMenu.Separator topSeparator;
	private final JPopupMenu.Separator bottomSeparator;

	/**
	 * Set by attach and cleared by detach. Every handler dereferences it, so none may run while it
	 * is null.
	 */
	private UpdateController updateContext;

	/**
	 * Item events are acted on only while this is true. refresh clears it while it calls
	 * setSelected, so those changes are not written back into the settings.
	 */
	private boolean ignoreEvents = true;

	/**
	 * previousState holds what the last refresh drew. Null means the next refresh redraws every
	 * item.
	 */
	private ViewState currentState, previousState = null;
	/**
	 * True once refresh has drawn currentState. setState resets it to false. refresh skips the
	 * redraw while it is set, unless forced.
	 */
	boolean pendingRefresh = false;

	private ShowingAwareTimer refreshTimer;

	/**
	 * Task handed to refreshTimer in attach.
	 */
	private final UiTask callback = new AbstractViewFilter(this);

	public UpdateMenu() {

		super(TITLE);

		checkButton = new StyledButton(Messages.get(strings[5]), strings[26]);
		toggleButton = new StyledButton(Messages.get(strings[24]), TOGGLE_KEY);

		activityIndicator = new StyledButton();
		activityIcon = new ActivityIcon(activityIndicator);

		dateLabel = new WheelMenuItem();
		runningItem = new StyledCheckBoxMenuItem(Messages.get(strings[6]));
		topSeparator = new JPopupMenu.Separator();
		downloadItem = new WheelMenuItem(Messages.get(strings[10]));
		statusLabel = new WheelMenuItem(Messages.get(strings[11]) + strings[28]);
		bottomSeparator = new JPopupMenu.Separator();
		holdButtonItem = new StyledCheckBoxMenuItem(Messages.get(strings[9]));
		activityIconItem = new StyledCheckBoxMenuItem(Messages.get(strings[43]));
		soundItem = new StyledCheckBoxMenuItem(Messages.get(strings[3]), IconLoader.load(strings[18]));
		reportErrorsItem = new StyledCheckBoxMenuItem(Messages.get(strings[45]));
		refreshGroup = new ButtonGroup();
		refreshFirstItem = new PageRadioMenuItem(Messages.get(strings[1]));
		refreshSecondItem = new PageRadioMenuItem(Messages.get(strings[8]));
		refreshThirdItem = new PageRadioMenuItem(Messages.get(strings[0]));
		applyGroup = new ButtonGroup();
		notifyOnlyItem = new PageRadioMenuItem(Messages.get(strings[4]));
		retrieveAndNotifyItem = new PageRadioMenuItem(Messages.get(strings[22]));
		applyWhenIdleItem = new PageRadioMenuItem(Messages.get(strings[17]));
		applyImmediatelyItem = new PageRadioMenuItem(Messages.get(strings[14]));
		skipItem = new WheelMenuItem(Messages.get(strings[16]));
		clearItem = new WheelMenuItem(Messages.get(strings[41]));

		// set menu
		setIcon(IconLoader.load(strings[19]));

		// set items

		holdButtonItem.setToolTipText(Messages.get(strings[35]));

		// check button
		checkButton.setErrorState(true);
		// The check button starts in its error state. Nothing else in this class changes that
		// state.
		checkButton.addActionListener(this);

		// toggle button  
		toggleButton.addActionListener(this);

		// skip 
		skipItem.addActionListener(this);

		// download
		downloadItem.addActionListener(this);

		// status 
		statusLabel.addActionListener(this);

		// clear 
		clearItem.addActionListener(this);

		// check boxes
		runningItem.addItemListener(this);
		soundItem.addItemListener(this);
		holdButtonItem.addItemListener(this);
		activityIconItem.addItemListener(this);
		reportErrorsItem.addItemListener(this);

		// refresh 
		refreshFirstItem.addItemListener(this);
		refreshSecondItem.addItemListener(this);
		refreshThirdItem.addItemListener(this);

		// apply
		notifyOnlyItem.addItemListener(this);
		retrieveAndNotifyItem.addItemListener(this);
		applyWhenIdleItem.addItemListener(this);
		applyImmediatelyItem.addItemListener(this);

		// activity indicator				
		activityIndicator.setNoFocus(true);
		activityIndicator.setIcon(activityIcon);
		activityIndicator.setToolTipText(Messages.get(strings[32]) + strings[28]);

		// add to groups
		refreshGroup.add(refreshFirstItem);
		refreshGroup.add(refreshSecondItem);
		refreshGroup.add(refreshThirdItem);

		applyGroup.add(notifyOnlyItem);
		applyGroup.add(retrieveAndNotifyItem);
		applyGroup.add(applyWhenIdleItem);
		applyGroup.add(applyImmediatelyItem);

		// tool tips

		notifyOnlyItem.setToolTipText(Messages.get(strings[44]));

		retrieveAndNotifyItem.setToolTipText(Messages.get(strings[13]));

		applyWhenIdleItem.setToolTipText(Messages.get(strings[38]));

		applyImmediatelyItem.setToolTipText(Messages.get(strings[31]));

		// styles

		dateLabel.setFont(dateLabel.getFont().deriveFont(Font.ITALIC));

		// Disabled until refresh decides whether the date label is visible.
		dateLabel.setEnabled(false);

		runningItem.setFont(runningItem.getFont().deriveFont(Font.BOLD));

		// build menu

		add(runningItem);
		add(topSeparator);
		add(dateLabel);
		add(downloadItem);
		add(statusLabel);
		add(bottomSeparator);
		add(holdButtonItem);
		add(activityIconItem);
		add(soundItem);
		add(reportErrorsItem);
		addSeparator();
		add(refreshFirstItem);
		add(refreshSecondItem);
		add(refreshThirdItem);
		addSeparator();
		add(notifyOnlyItem);
		add(retrieveAndNotifyItem);
		add(applyWhenIdleItem);
		add(applyImmediatelyItem);
		addSeparator();
		add(skipItem);
		add(clearItem);

	}

	void attach(UpdateController updateContext) {
		this.updateContext = updateContext;
		// The timer is bound to the controller's context and drives callback.
		this.refreshTimer = new ShowingAwareTimer(0.05f, 50, false, callback, updateContext.context, true);
	}

	void detach() {
		// Once this is null, setState returns early. Once refreshTimer is null, refresh returns
		// early.
		this.updateContext = null;

		if (refreshTimer != null) {
			refreshTimer.stop();
			refreshTimer = null;
		}
	}

	// ActionListener

	@Override
	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();

		if (source == toggleButton) {
			// Flips the running flag on the parent's settings and applies the result. refresh
			// later updates the toggle's text and icon to match.
			PublishOptions settings = PublishSettingsManager.findSettings(updateContext.parent);
			settings.running = !settings.running;
			PublishSettingsManager.storeAndApply(updateContext.context, settings);
			return;
		}

		// The check button and the download item trigger the same action: running the controller's
		// listener tasks.
		if (source == checkButton || source == downloadItem) {
			updateContext.listeners.runTasks(updateContext.context);
			return;
		}

		if (source == skipItem) {
			PublishSettingsManager.reload(updateContext.context);
			return;
		}

		if (source == clearItem) {
			// Replaces the stored settings with the object returned by createSettings.
			PublishOptions settings = PublishSettingsManager.createSettings(updateContext.context);
			PublishSettingsManager.storeAndApply(updateContext.context, settings);
			return;
		}

		if (source == statusLabel) {

			// on click, show dialog box with the last failure

			final Exception failure;

			// Read under the lock because setState swaps currentState from other threads.
			synchronized (this) {
				failure = currentState.failure;
			}

			ErrorInfo.show(updateContext.context, Messages.get(strings[25]), Messages.get(strings[39]) + "\n", failure);

			return;
		}
	}

	// ItemListener

	@Override
	public void itemStateChanged(ItemEvent e) {

		// During refresh the flag is false, so selection changes made by refresh itself return
		// here and are not stored.
		if (!ignoreEvents) {
			return;
		}

		PublishOptions settings = PublishSettingsManager.findSettings(updateContext.parent);

		Object source = e.getSource();

		if (source == runningItem) {
			settings.running = runningItem.isSelected();

		} else if (source == reportErrorsItem) {
			settings.reportErrors = reportErrorsItem.isSelected();

		} else if (source == holdButtonItem) {
			settings.showHoldButton = holdButtonItem.isSelected();

		} else if (source == activityIconItem) {
			settings.showActivityIcon = activityIconItem.isSelected();

		} else if (source == soundItem) {
			settings.playSoundOnUpdateAvailable = soundItem.isSelected();

		} else if (source == refreshSecondItem && e.getStateChange() == ItemEvent.SELECTED) {
			settings.refreshType = 2;

		} else if (source == refreshFirstItem && e.getStateChange() == ItemEvent.SELECTED) {
			settings.refreshType = 1;

		} else if (source == refreshThirdItem && e.getStateChange() == ItemEvent.SELECTED) {
			settings.refreshType = 3;

			// Refresh type 3 does not allow NOTIFY, so choosing it raises the apply option to
			// RETRIEVE_AND_NOTIFY. refresh then hides notifyOnlyItem.
			if (settings.applyOption == RefreshApplyOption.NOTIFY) {
				// force at least this option
				settings.applyOption = RefreshApplyOption.RETRIEVE_AND_NOTIFY;
			}

		} else if (source == notifyOnlyItem && e.getStateChange() == ItemEvent.SELECTED) {
			settings.applyOption = RefreshApplyOption.NOTIFY;

		} else if (source == retrieveAndNotifyItem && e.getStateChange() == ItemEvent.SELECTED) {
			settings.applyOption = RefreshApplyOption.RETRIEVE_AND_NOTIFY;

		} else if (source == applyWhenIdleItem && e.getStateChange() == ItemEvent.SELECTED) {
			settings.applyOption = RefreshApplyOption.RETRIEVE_NOTIFY_AND_APPLY_WHEN_IDLE;

		} else if (source == applyImmediatelyItem && e.getStateChange() == ItemEvent.SELECTED) {
			settings.applyOption = RefreshApplyOption.RETRIEVE_NOTIFY_AND_APPLY_IMMEDIATELY;
		}

		// save and apply
		PublishSettingsManager.storeAndApply(updateContext.context, settings);
	}

	// responding to changes in state 

	/**
	 * Stores a copy of the new state if force is true or if it differs from the current one, and restarts refreshTimer when it is not running. When force is true, the next refresh redraws everything.
	 */
	void setState(ViewState newViewState, boolean force) {

		synchronized (this) {

			if (updateContext == null) {
				return;
			}

			// An unchanged state with force false is ignored entirely: pendingRefresh and the
			// timer are left as they are.
			if (force || !ValueUtils.equalObjects(newViewState, currentState)) {

				if (force) {
					// clear previous state so the next refresh redraws everything
					previousState = null;
				}

				currentState = new ViewState(newViewState);
				// Clearing this lets the next refresh draw the new state.
				pendingRefresh = false;

				if (refreshTimer != null) {
					// If the timer is already running, repeated setState calls leave it running
					// without restarting it.
					if (!refreshTimer.isEnabled()) {
						refreshTimer.restart();
					}
				}
			}
		}
	}

	public void forceRefresh() {
		refresh(true);
	}

	private void refresh(boolean force) {

		final ViewState newViewState;
		final ViewState oldViewState;

		// Snapshots the two states under the lock, then updates widgets outside it.
		synchronized (this) {

			if (refreshTimer == null) {
				return;
			}

			if (refreshTimer.isEnabled()) {
				refreshTimer.stop();
			}

			// If setState has not delivered anything new since the last draw, pendingRefresh is
			// still true and nothing is redrawn. forceRefresh passes true and redraws anyway.
			if (pendingRefresh && !force) {
				return;
			}

			newViewState = currentState;
			oldViewState = previousState;

			// The state being drawn now becomes the baseline for the next diff.
			previousState = currentState;
			pendingRefresh = true;
		}

		ignoreEvents = false;

		// For example, if running changes from false to true, or there was no previous draw, the
		// checkbox and the toggle's text, tooltip and icon are all updated together.
		if (oldViewState == null || oldViewState.state.running != newViewState.state.running) {

			boolean running = newViewState.state.running;

			runningItem.setSelected(running);
			toggleButton.setText(running ? Messages.get(strings[21]) : Messages.get(strings[42]));
			toggleButton.setToolTipText(running ? Messages.get(strings[29]) : Messages.get(strings[15]));
			toggleButton.setIconName(running ? strings[7] : strings[40]);
		}

		if (oldViewState == null || oldViewState.state.showHoldButton != newViewState.state.showHoldButton) {
			holdButtonItem.setSelected(newViewState.state.showHoldButton);
			toggleButton.setVisible(newViewState.state.showHoldButton);
		}

		if (oldViewState == null || oldViewState.state.showActivityIcon != newViewState.state.showActivityIcon) {
			activityIconItem.setSelected(newViewState.state.showActivityIcon);
			updateActivityIcon();
		} else if (oldViewState == null || oldViewState.closed != newViewState.closed) {
			updateActivityIcon();
		}

		if (oldViewState == null || oldViewState.state.playSoundOnUpdateAvailable != newViewState.state.playSoundOnUpdateAvailable) {
			soundItem.setSelected(newViewState.state.playSoundOnUpdateAvailable);

		}

		if (oldViewState == null || oldViewState.state.reportErrors != newViewState.state.reportErrors) {
			reportErrorsItem.setSelected(newViewState.state.reportErrors);
		}

		// The report-errors option is shown only for the two apply options that apply updates:
		// when idle and immediately.
		reportErrorsItem.setEnabled(newViewState.state.applyOption == RefreshApplyOption.RETRIEVE_NOTIFY_AND_APPLY_IMMEDIATELY || newViewState.state.applyOption == RefreshApplyOption.RETRIEVE_NOTIFY_AND_APPLY_WHEN_IDLE);
		reportErrorsItem.setVisible(reportErrorsItem.isEnabled());

		if (oldViewState == null || oldViewState.state.refreshType != newViewState.state.refreshType) {
			refreshSecondItem.setSelected(newViewState.state.refreshType == 2);
			refreshFirstItem.setSelected(newViewState.state.refreshType == 1);
			refreshThirdItem.setSelected(newViewState.state.refreshType == 3);
		}

		// Evaluated every time, not only on change. Net result: the third refresh item is enabled
		// and visible when it is selected or when the controller reports an update is available.
		refreshThirdItem.setEnabled(refreshThirdItem.isSelected());
		refreshThirdItem.setVisible(refreshThirdItem.isEnabled());
		refreshThirdItem.setEnabled(refreshThirdItem.isSelected() || updateContext.isUpdateAvailable());
		refreshThirdItem.setVisible(refreshThirdItem.isEnabled());

		if (oldViewState == null || oldViewState.state.applyOption != newViewState.state.applyOption) {
			notifyOnlyItem.setSelected(newViewState.state.applyOption == RefreshApplyOption.NOTIFY);
			retrieveAndNotifyItem.setSelected(newViewState.state.applyOption == RefreshApplyOption.RETRIEVE_AND_NOTIFY);
			applyWhenIdleItem.setSelected(newViewState.state.applyOption == RefreshApplyOption.RETRIEVE_NOTIFY_AND_APPLY_WHEN_IDLE);
			applyImmediatelyItem.setSelected(newViewState.state.applyOption == RefreshApplyOption.RETRIEVE_NOTIFY_AND_APPLY_IMMEDIATELY);
		}

		// Hides the notify-only option when refresh type 3 is selected and notify-only is not
		// itself selected. This matches the rule enforced in itemStateChanged.
		notifyOnlyItem.setEnabled(!notifyOnlyItem.isSelected() && refreshThirdItem.isSelected() ? false : true);
		notifyOnlyItem.setVisible(notifyOnlyItem.isEnabled());

		// The session's allowances are checked on every refresh. setEnabled is called only when
		// the value differs from the current one.
		boolean firstRefreshEnabled = updateContext.context.getSession().isFirstRefreshAllowed();
		if (firstRefreshEnabled != refreshFirstItem.isEnabled()) {
			refreshFirstItem.setEnabled(firstRefreshEnabled);
		}

		boolean secondRefreshEnabled = updateContext.context.getSession().isSecondRefreshAllowed();
		if (secondRefreshEnabled != refreshSecondItem.isEnabled()) {
			refreshSecondItem.setEnabled(secondRefreshEnabled);
		}

		// Long.MIN_VALUE in startTime or endTime means there is no time to show.
		if (oldViewState == null || oldViewState.active != newViewState.active || oldViewState.endTime != newViewState.endTime || oldViewState.startTime != newViewState.startTime) {

			// dateLabel
			dateLabel.setVisible(newViewState.active || newViewState.startTime != Long.MIN_VALUE);
			dateLabel.setEnabled(dateLabel.isVisible());
			FormatSettings formatSettings = updateContext.parent.getLocaleSettings();

			if (newViewState.active) {
				dateLabel.setText(Messages.get(strings[2]) + strings[30] + DateFormatCache.forKey(formatSettings).getTimeFormat().format(new Date(newViewState.startTime)));

			} else if (newViewState.startTime != Long.MIN_VALUE) {
				dateLabel.setText(Messages.get(strings[36]) + strings[33] + DateFormatCache.forKey(formatSettings).getTimeFormat().format(new Date(newViewState.startTime)));
			}

			// downloadItem
			downloadItem.setVisible(newViewState.active);
			downloadItem.setEnabled(downloadItem.isVisible());

			// statusLabel
			if (newViewState.endTime > newViewState.startTime) {
				statusLabel.setText(Messages.format(strings[34], new Object[] { DateFormatCache.forKey(formatSettings).getTimeFormat().format(new Date(newViewState.endTime)) }) + strings[20]);
				statusLabel.setForeground(new Color(0x88, 0, 0));
				statusLabel.setVisible(true);
			} else if (newViewState.endTime != Long.MIN_VALUE) {
				statusLabel.setText(Messages.format(strings[23], new Object[] { DateFormatCache.forKey(formatSettings).getTimeFormat().format(new Date(newViewState.endTime)) }) + strings[28]);
				statusLabel.setForeground(Color.BLACK);
				statusLabel.setVisible(true);
			} else {
				statusLabel.setVisible(false);
			}

			statusLabel.setEnabled(statusLabel.isVisible());
		}

		// Hides the separator when none of the three status items above it is visible.
		bottomSeparator.setVisible(downloadItem.isVisible() || statusLabel.isVisible() || dateLabel.isVisible());

		// Updates the popup after its items' visibility and text have changed.
		ComponentUtil.refresh((JComponent) super.getPopupMenu());

		// Re-enables handling of user-driven item events.
		ignoreEvents = true;
	}

	private void updateActivityIcon() {

		boolean visible;

		synchronized (this) {
			// The indicator shows only when the option is on and the state's closed flag is set.
			// With no state yet, it stays hidden.
			visible = currentState != null ? (currentState.state.showActivityIcon && currentState.closed) : false;
		}

		activityIndicator.setVisible(visible);
		// The icon's animation runs only while the indicator is visible.
		activityIcon.animation.setRunning(visible);
	}

	@Override
	public void dispose() {
		// Stops the timer and drops the controller.
		detach();
	}

	@Override
	public void refresh3() {
		// Rescales the two buttons that are not part of the popup.
		UiScale.refreshComponentAll(checkButton);
		UiScale.refreshComponentAll(toggleButton);
	}

}
