package com.quarelia.standardviews;

import com.quarelia.ActionContext;
import com.quarelia.BaseAction;
import com.quarelia.MainFrame;
import com.quarelia.MainWindow;
import com.quarelia.ViewModel;

import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.Icon;

@SuppressWarnings("serial")
public abstract class StandardAction extends BaseAction {

	public StandardAction(final MainWindow model, final String caption, final Icon icon) {
		super(caption, icon);

		this.model = model;
	}

	/** An action on the main window that shows the given view. */
	public StandardAction(final ViewModel view, final String caption, final Icon icon) {
		this(findWindow(null), caption, icon);
	}

	/** An action on the main window of the given frame. */
	public StandardAction(final MainFrame frame, final String caption, final Icon icon) {
		this(findWindow(frame), caption, icon);
	}

	/** An action on the main window of the given context (its frame). */
	public StandardAction(final ActionContext context, final String caption, final Icon icon) {
		this(findWindow(context == null ? null : context.getFrame()), caption, icon);
	}

	/**
	 * The main window that an action works on: the given object where it is one, else the focused main window,
	 * else the first main window that shows; null while none is open.
	 */
	private static MainWindow findWindow(final Object owner) {
		if (owner instanceof MainWindow) {
			return (MainWindow) owner;
		}
		MainWindow showing = null;
		for (final Window window : Window.getWindows()) {
			if (window instanceof MainWindow) {
				if (window.isFocused()) {
					return (MainWindow) window;
				}
				if (showing == null && window.isShowing()) {
					showing = (MainWindow) window;
				}
			}
		}
		return showing;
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
