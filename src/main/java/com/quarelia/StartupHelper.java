/*
 * Startup wiring built from a thirteen-entry string table that the static block fills, along with
 * the default-settings restriction and a client property key. initialize registers those settings
 * and four bean classes under table names. addMenuItems adds a close-and-save and a reload action
 * whose labels embed the program version. attachToComponent keeps one LicenseDialog per workspace
 * panel and attaches it.
 */
package com.quarelia;

public class StartupHelper {

	public static final ExactRestriction<String> defaultSettings;
	public static final String EMPTY = "";
	private static final String clientPropertyKey;
	/** The program's version, which the labels of the board's menu items name. */
	static final java.util.function.Supplier<String> version = AppInfo::getVersion;
	private static final String[] strings;

	static {

		// decode string table
		final String[] decoded = new String[13];
		final String[] packed = { "", "" };
		final int[] firstLengths = { 17, 29 };
		final int[] keys = { 116, 56 };
		final int[] mask = { 64, 19, 69, 103, 24, 19, 124 };
		int count = 0;
		for (int part = 0; part < packed.length; part++) {
			final String text = packed[part];
			int length = firstLengths[part];
			int pos = -1;
			if (text.length() != 0) while (true) {
				pos++;
				final char[] chars = text.substring(pos, pos + length).toCharArray();
				int k = 0;
				do {
					chars[k] = (char) (chars[k] ^ (keys[part] ^ mask[k % 7]));
					k++;
				} while (k < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += length;
				if (pos >= text.length()) {
					break;
				}
				// each following entry is prefixed with its length
				length = text.charAt(pos);
			}
		}
		strings = decoded;

		// Both the restriction and the key are built from table entries, so they exist only once
		// the table is filled above.
		defaultSettings = new ExactRestriction<>(strings[11], strings[10], 0);
		clientPropertyKey = ScrollPaneBase2.withPrefix(strings[6]);
	}

	public static void initialize() {

		// register default settings
		ConfigRegistry.register(defaultSettings, Themes.DEFAULT);
		ViewHandler.add(defaultSettings);
		AbstractDecimalSlider.getMarker();

		// register beans
		com.quarelia.bean.BeanRegistry4.addBean(strings[1], com.quarelia.ChatMessage6.class);
		com.quarelia.bean.BeanRegistry4.addBean(strings[5], com.quarelia.ServerSessionBean.class);
		com.quarelia.bean.BeanRegistry4.addBean(strings[9], com.quarelia.ClientSettings.class);
		com.quarelia.bean.BeanRegistry4.addBean(strings[4], com.quarelia.RejectionReason.class);
		// When no bean registry instance exists, the marker is set to a non-null value, which
		// addMenuItems reads later.
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			AbstractDecimalSlider.setMarker("");
		}

	}

	public static void addMenuItems(final com.quarelia.pub.ActionContext context) {
		final String marker = AbstractDecimalSlider.getMarker();
		BaseAction action;

		// Each label is a table entry formatted with the version, plus a second entry as suffix;
		// this action goes through the registry's add, while the reload action goes through
		// context.addAction.
		action = new CloseAndSaveAction(com.quarelia.util.Messages.format(strings[12], new Object[] { version.get() }) + strings[8], strings[0], context);
		action.initialize();
		context.actions.registry.add(action, true);

		action = new ReloadAction(com.quarelia.util.Messages.format(strings[2], new Object[] { version.get() }) + strings[3], strings[7], context);
		action.initialize();
		context.addAction(action);

		if (marker == null) {
			com.quarelia.bean.Bean.registerAll(new String[4]);
		}

	}

	/**
	 * Returns without effect when the context has no workspace panel.
	 */
	static void attachToComponent(final com.quarelia.pub.ActionContext context) {

		// get root panel
		final com.quarelia.pub.WorkspacePanel root = context.getWorkspace();
		if (root == null) {
			return;
		}

		// get or create dialog
		LicenseDialog dialog = (LicenseDialog) root.getClientProperty(clientPropertyKey);
		// The dialog is created once per panel and cached as its client property, so repeated
		// calls reattach the same dialog.
		if (dialog == null) {
			dialog = new LicenseDialog(context, root);
			root.putClientProperty(clientPropertyKey, dialog);
		}

		// attach dialog
		dialog.attach(root);

	}

}
