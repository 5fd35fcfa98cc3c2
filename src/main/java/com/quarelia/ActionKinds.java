package com.quarelia;

/** The logo settings that the logo's menu items act on (DialogMenuSection), under the menu's names for them. */
public final class ActionKinds {

	private ActionKinds() {
	}

	/** The logo's image: the item that picks it, and the item that clears it. */
	public static final Restriction<String> DEFAULT_KIND = LogoSettings.image;

	/** Where the logo is shown: the submenu of its places. */
	public static final Restriction<String> SHOW_KIND = LogoSettings.position;

	/** The resource the logo names: the item whose dialog asks for it. */
	public static final Restriction<String> DIALOG_KIND = LogoSettings.resource;
}
