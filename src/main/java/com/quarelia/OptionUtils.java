package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** What the start dialog (AboutDialog) asks of the licence and of the user's "don't show again" choice. */
public class OptionUtils {

	/** The user's choice not to be shown the about dialog at start again (a MessageAction, as MessageDialogs keeps them). */
	static final MessageAction skipAboutDialog = new MessageAction("aboutDialog", "aboutDialog.dontShowAgain");

	/**
	 * Whether the licence in force lets the start dialog be shown: a licence is present and may be used, a trial's
	 * checked again against its record (it can run out).
	 */
	public static boolean isAllowed(final boolean isTrial) {
		final License licence = ProviderRegistry.getInstance();
		return licence != null && licence.canUseAfterCheck(isTrial);
	}

	/**
	 * The trial's purchase options beside the dialog's buttons. Buying belongs to the billing service, which is not
	 * rebuilt (see PurchaseDialog): the panel offers none.
	 */
	public static JPanel createOptionsPanel() {
		final JPanel panel = new BasePanel2();
		panel.setOpaque(false);
		return panel;
	}

	/** Whether the about dialog is shown at start: unless the user ticked its "don't show again" box. */
	public static boolean shouldShowAboutDialog() {
		return !skipAboutDialog.isDismissed();
	}

	/** The "don't show again" box of the about dialog: ticking it keeps the user's choice at once. */
	public static JCheckBox createSkipAboutCheckBox() {
		final JCheckBox box = new ThemedCheckBox(skipAboutDialog.getMessageText(), skipAboutDialog.isDismissed());
		box.setOpaque(false);
		box.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				skipAboutDialog.setDismissed(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		return box;
	}
}
