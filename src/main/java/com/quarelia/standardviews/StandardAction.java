package com.quarelia.standardviews;

import com.quarelia.BaseAction;
import com.quarelia.MainWindow;

import java.awt.Toolkit;

import javax.swing.Icon;

@SuppressWarnings("serial")
public abstract class StandardAction extends BaseAction {

	public StandardAction(final MainWindow model, final String caption, final Icon icon) {
		super(caption, icon);

		this.model = model;
	}

	protected final MainWindow model;

	protected static int getMenuShortcutMask() {
		final Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
		return defaultToolkit.getMenuShortcutKeyMask();
	}

	public static void setRestricted(final boolean restricted) {
		StandardAction.restricted = restricted;
	}

	public static boolean isRestricted() {
		return restricted;
	}

	public static boolean isUnrestricted() {
		return !isRestricted();
	}

	private static boolean restricted = false;
	
	static {
		if ( isRestricted() ) {
			setRestricted( true );
		}		
	}
}
