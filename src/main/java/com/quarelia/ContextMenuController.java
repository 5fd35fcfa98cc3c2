/*
 * Keeps a logo component and its context menus in step with the logo settings. On construction it
 * registers with the host as a refreshable and fills the menu from one menu section. Every refresh
 * recomputes the menu sections' visibility, the position tag and the logo image. Exactly one of
 * the four position getters can then return the logo. Change events pass through applyIfMatches,
 * which refreshes only when a change affects one of the settings' restrictions. A second popup
 * menu section is built lazily on the first showPopup.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.bean.Bean;
import com.quarelia.pub.AppContext2;
import com.quarelia.pub.Refreshable2;
import com.quarelia.util.Messages;

class ContextMenuController implements Refreshable2 {

	final AppContext2 host;
	final DataTable2 context;
	final Key2 session;

	/**
	 * The label comes from the static strings table, which is filled during class initialization
	 * and so is ready before any instance field is set.
	 */
	private final JMenu menu = new MenuBase(Messages.getString(strings[2]));
	private final DialogMenuSection popupBinding;
	private DialogMenuSection menuBinding;
	private JPopupMenu popupMenu;

	private String currentTag;
	private Component currentComponent;

	private ImageLogo logo = null;
	private static final String[] strings;

	// decodes the packed, length-prefixed strings
	static {
		// Chunks are read from the packed literal. The first chunk has a fixed length of 6. After
		// each chunk, the character that follows it gives the next chunk's length, and pos++ skips
		// that character. For example, the first chunk is [0,6), the length is read at index 6,
		// and the next chunk starts at 7. At most three chunks fit the result array.
		final String[] result = new String[3];
		final String s = "";
		int count = 0;
		int length = 6;
		int pos = -1;
		if(s.length() > 0) while(true) {
			pos++;
			final char[] chars = s.substring(pos, pos + length).toCharArray();
			for(int i = 0; i < chars.length; i++)
				chars[i] ^= 74 ^ switch (i % 7) {
					case 0 -> 20;
					case 1 -> 6;
					case 2 -> 127;
					case 3 -> 74;
					case 4 -> 52;
					case 5 -> 29;
					default -> 59;
				};
			result[count++] = new String(chars).intern();
			if((pos += length) >= s.length()) break;
			length = s.charAt(pos);
		}
		strings = result;
	}

	/**
	 * The order matters here. popupBinding must exist before refreshLogo runs, because refreshLogo
	 * calls its updateVisibility and reads its visibility item.
	 */
	ContextMenuController(final AppContext2 inHost) {
		super();
		host = inHost;
		context = inHost.getView().getContext();
		session = LogoSettings.scope.key;
		final String char_intern_k = ProcessorWrapper.getKey();
		host.addRefreshable(this);
		popupBinding = new DialogMenuSection(this);
		popupBinding.addItemsTo(menu.getPopupMenu(), false);

		refreshLogo();
		if(Bean.getRegistryInstance() == null) {
			ProcessorWrapper.setKey("");
		}
	}

	/**
	 * Returns false at once for irrelevant changes. Otherwise it tests the settings' restrictions
	 * against this context and session. Only when one is affected does it refresh the logo and
	 * return true, which tells the caller the change was applied here.
	 */
	boolean applyIfMatches(final ChangeEvent2 inChange) {
		final String key = ProcessorWrapper.getKey();
		if(!inChange.isRelevant()) return false;
		boolean matches = false;
		final Iterator iterator = LogoSettings.restrictions.iterator();
		while(!matches && iterator.hasNext()) {
			if(inChange.affects((Restriction) (ExactRestriction) iterator.next(), (PanelSource) context, session)) {
				matches = true;
			}
			if(key != null) break;
		}
		if(!matches) return false;
		refreshLogo();
		return true;
	}

	@Override
	public void dispose() {
		release();
	}

	/**
	 * Reverses the registration made in the constructor. The logo is reloaded only if refreshLogo
	 * ever created it.
	 */
	void release() {
		host.removeRefreshable(this);
		if(logo != null) logo.reload();
	}

	/**
	 * Creates the logo on first use. Naming it and attaching the mouse listener happen once, so
	 * repeated calls from refreshLogo never add duplicate listeners.
	 */
	private ImageLogo ensureLogo() {
		if(logo == null) {
			logo = new ImageLogo();
			logo.setName(strings[0]);
			ComponentUtils.addMouseListener(logo, mouseListener);
		}
		return logo;
	}

	/**
	 * This field initializer runs before the constructor body, so the listener already exists when
	 * the constructor's refreshLogo reaches ensureLogo.
	 */
	private MouseListener mouseListener = new ContextMenuMouseAdapter(this);

	/**
	 * The first call builds a second menu section and the popup and caches both, and later calls
	 * reuse them. menuBinding stays null until then, which is why refreshLogo checks it.
	 */
	final void showPopup(final Component inTarget, final Point inPoint) {
		if(popupMenu == null) {
			menuBinding = new DialogMenuSection(this);
			menuBinding.updateVisibility();
			popupMenu = new SafePopupMenu();
			menuBinding.addItemsTo(popupMenu, true);
		}
		popupMenu.show(inTarget, inPoint.x, inPoint.y);
	}

	private void refreshLogo() {
		popupBinding.updateVisibility();
		if(menuBinding != null) menuBinding.updateVisibility();

		currentTag = LogoSettings.position.get(context, session);
		// The component is cleared first, so a refresh that finds no image hides the logo from all
		// four position getters.
		currentComponent = null;

		final byte[] image = popupBinding.visibilityItem.getImageBytes();
		if(image != null) {
			ensureLogo().setImage(image);
			ensureLogo().setMinimumSize(ensureLogo().getPreferredSize());
			final String resource = LogoSettings.resource.getOrDefault(context, session, (String) null);
			ensureLogo().setResource(resource);
			// The tooltip is shown only when a non-empty resource is set. A null or empty resource
			// removes it.
			ensureLogo().setToolTipText(resource == null || resource.length() == 0 ? null : Messages.getString(strings[1]));
			currentComponent = ensureLogo();
		}
	}

	void registerMenu() {
		host.getMenuManager().getContextMenu().addItem((JMenuItem) menu);
	}

	/**
	 * The four getters share one rule. They return the logo only when the stored position tag
	 * equals that slot's setting name, ignoring case, so at most one slot shows it at a time.
	 */
	protected Component getHeaderComponent() {
		return currentComponent != null && currentTag.equalsIgnoreCase(LogoSettings.header.getName()) ? currentComponent : null;
	}

	protected Component getFooterComponent() {
		return currentComponent != null && currentTag.equalsIgnoreCase(LogoSettings.footer.getName()) ? currentComponent : null;
	}

	protected Component getCenterComponent() {
		return currentComponent != null && currentTag.equalsIgnoreCase(LogoSettings.center.getName()) ? currentComponent : null;
	}

	protected Component getSideComponent() {
		return currentComponent != null && currentTag.equalsIgnoreCase(LogoSettings.side.getName()) ? currentComponent : null;
	}
}
