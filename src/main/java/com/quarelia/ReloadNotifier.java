package com.quarelia;

/**
 * Tells the chat views that a reload was asked for; here only the state that their guards share.
 */
public class ReloadNotifier {

	private static boolean pending;

	/** The state shared by the guards of the chat plug-in and its message handler; false where they run in full. */
	public static boolean isPending() {
		return pending;
	}

	public static void setPending(boolean pending) {
		ReloadNotifier.pending = pending;
	}

	/** Tells the window that a reload was asked for (ReloadAction): it reloads its menus and shows its title again. */
	public static void notifyReload(com.quarelia.pub.ActionContext context) {
		context.refresh();
	}
}
