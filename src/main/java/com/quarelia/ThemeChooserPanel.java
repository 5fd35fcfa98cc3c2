/*
 * Shows a white panel with a theme combo box and edit, duplicate and remove buttons in one
 * left-aligned row. The combo lists the skins SkinManager matches against the current theme.
 * Choosing one hands its theme to the AppearancePanel callback and then to setTheme, which
 * rebuilds the list. The theme field drives the selection, the button states, saving and
 * duplicating.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.quarelia.bean.BeanXml;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.BeanSerializer;
import com.quarelia.util.AppResources;
import com.quarelia.DebugFlags3;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

class ThemeChooserPanel extends JPanel {
	/**
	 * Strings looked up by index; the static initializer fills it before any instance field below
	 * reads it.
	 */
	static private final String[] decryptTable;
	
	final JComboBox themeCombo = new JComboBox();
	private final FontAwareButton2 editButton = new FontAwareButton2(Messages.get(decryptTable[0]));
	private final FontAwareButton2 duplicateButton = new FontAwareButton2(Messages.get(decryptTable[6]));
	private final FontAwareButton2 removeButton = new FontAwareButton2(Messages.get(decryptTable[2]));
	/**
	 * Current theme; it starts null and changes only through setTheme.
	 */
	private ViewStyle theme = null;
	private final ItemListener selectionListener;
	private final AppearancePanel callback;
	
	public ThemeChooserPanel(AppearancePanel callback) {
		super(new StringGridBagLayout());
		this.selectionListener = new ThemeItemListener2(this);
		this.callback = callback;
		this.setBackground(Color.white);
				
		// combo
		themeCombo.setPrototypeDisplayValue(Messages.get(decryptTable[7]));
		themeCombo.setEditable(false);
		
		// edit button
		editButton.setMargin(new Insets(3, 2, 3, 2));
		editButton.setOpaque(false);
		editButton.setFontSize(0, 9F);
		editButton.addActionListener(new ActionForwarder17(this));

		// duplicate button
		duplicateButton.setMargin(new Insets(3, 2, 3, 2));
		duplicateButton.setOpaque(false);
		duplicateButton.setFontSize(0, 9F);
		duplicateButton.addActionListener(new DuplicateListener(this));

		// delete button
		removeButton.setMargin(new Insets(3, 2, 3, 2));
		removeButton.setOpaque(false);
		removeButton.setFontSize(0, 9F);
		removeButton.addActionListener(new SelectionListener7(this));
				
		JPanel holder = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		holder.setOpaque(false);
		holder.add(themeCombo);
		holder.add(editButton);
		holder.add(duplicateButton);
		holder.add(removeButton);
		add(holder);
	}

	private void addSelectionListener() {
		// Removing first keeps the listener from being registered twice when this runs repeatedly.
		removeSelectionListener();
		themeCombo.addItemListener(selectionListener);
	}
	private void removeSelectionListener() {
		themeCombo.removeItemListener(selectionListener);
	}
	
	void applySelectedTheme(Component comp) {
		if (comp.equals(themeCombo)) {
			final ViewStyle t = ((NamedTheme) (themeCombo.getSelectedItem())).theme;
			// A selected entry with no theme applies nothing but still refreshes the buttons.
			if (t != null) {
				callback.applyAppearanceExtra(t);
				this.setTheme(t);
			}
			updateButtons();
		}
	}
	public void reloadThemes() {
		removeSelectionListener();
		// The model is replaced wholesale while the listener is detached, so the rebuild and the
		// reselection do not fire it.
		themeCombo.setModel(new DefaultComboBoxModel(SkinManager.getSkinsMatching(theme).toArray()));
		selectCurrentTheme();
		addSelectionListener();
	}
	public void setTheme(ViewStyle theme) {
		this.theme = theme;
		reloadThemes();
	}
	private void selectCurrentTheme() {
		NamedTheme skin = SkinManager.findSkin(theme);
		// An unknown theme selects the default skin instead.
		if (skin == null) {
			skin = SkinManager.defaultSkin;
		}
		themeCombo.setSelectedItem(skin);
		updateButtons();
	}

	private void updateButtons() {
		NamedTheme skin = SkinManager.findSkin(theme);
		if (skin == null) {
			skin = SkinManager.defaultSkin;
		}
		// All three buttons appear only when SkinManager reports a skin file. Edit is enabled only
		// for the default skin, and remove only when a skin exists for the entry's theme.
		editButton.setVisible(SkinManager.hasSkinFile());
		editButton.setEnabled(skin == SkinManager.defaultSkin);
		duplicateButton.setVisible(SkinManager.hasSkinFile());
		removeButton.setVisible(SkinManager.hasSkinFile());
		removeButton.setEnabled(SkinManager.hasSkinFor(skin.theme));
	}
	
	final void onAddClicked() {
		// With the debug flag on and a resource folder that is read-only but not locked,
		// confirming the dialog duplicates instead of saving. Otherwise the theme is saved, and
		// the list reloads on success.
		if (DebugFlags3.isEnabled()) {
			Resource resourceFolder = AppResources.getFileResource(AppResources.getResourceFolder());
			if (resourceFolder != null) {
				if (resourceFolder.isReadOnly() && !resourceFolder.isLocked()) {
					if (Dialogs.confirm(this, 
							decryptTable[15],
							decryptTable[11],
							decryptTable[5], decryptTable[13])) {
						duplicateTheme();
						return;
					}
				}
			}
		}
		if (SkinManager.saveSkin(this, theme)) {
			this.reloadThemes();
		}
	}

	final void applyStyleToAncestor() {
		NamedTheme skin = SkinManager.findSkin(theme);
		if (skin == null) {
			// Without a stored skin the user is prompted, and a null result ends without applying
			// anything.
			skin = SkinManager.promptForSkin(this, theme);
		}
		if (skin == null) {
			return;
		}
		final ActionContext aw = (ActionContext) SwingUtilities.getAncestorOfClass(ActionContext.class, this);
		BeanSerializer.STYLE.apply(aw, skin, null, true);
	}
	
	final void duplicateTheme() {
		final Collection list = SkinManager.getResourceCandidates();
		// The TreeSet sorts the candidates by natural order and drops duplicates before the dialog
		// shows them.
		final TreeSet options = new TreeSet(list);
		final Resource selected = ((Resource) (Dialogs.choose(this, "", "", options, decryptTable[12], decryptTable[8])));
		if (selected == null) {
			return;
		}
		Resource fullResource = null;
		String target = null;
		String path = selected.getText();
		target = path.indexOf(decryptTable[14]) >= 0 ? decryptTable[14] : decryptTable[3];
		int index = path.indexOf(target);
		NamedTheme skin;
		if (index >= 0) {
			path = path.substring(0, index) + decryptTable[4] + path.substring(index + decryptTable[16].length());
			fullResource = ResourceLoader2.load(path);
		}
		skin = SkinManager.getSkin(selected, selected.getName());
		// The rewritten skin keeps the chosen skin's name but holds the current theme.
		skin = new NamedTheme(skin.name, theme);
		try {
			// Both writes share one try, so a failure in the first skips the companion write and
			// is reported rather than thrown.
			selected.setBytes(BeanXml.beanToBytes(null, skin, true));
			System.err.println(decryptTable[1] + selected);
			if (fullResource != null) {
				fullResource.setBytes(BeanXml.beanToBytes(null, skin, true));
				System.err.println(decryptTable[9] + fullResource);
			}
		} catch (Exception e) {
			ErrorReporter2.report((Object) decryptTable[10], (Throwable) e);
		}
		// Cached skins and the registry are cleared before reselecting, so the lookups in
		// selectCurrentTheme run against fresh state.
		SkinManager.resetCurrentSkin();
		SkinManager.clearCache();
		SkinManager.registry.refresh();
		selectCurrentTheme();
	}

	// Splits an encoded blob into length-prefixed chunks and decodes each one into the table.
	private static int decodeBlob(String blob, int chunkLength, int key, String[] table, int count) {
		final int blobLength = blob.length();
		int pos = -1;
		if (blob.length() == 0) return count;
		while (true) {
			pos++;
			table[count++] = decode(blob.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos >= blobLength) {
				return count;
			}
			chunkLength = blob.charAt(pos);
		}
	}

	private static String decode(String chunk, int key) {
		final char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			final int mask;
			switch (index % 7) {
			case 0:
				mask = 33;
				break;
			case 1:
				mask = 101;
				break;
			case 2:
				mask = 91;
				break;
			case 3:
				mask = 14;
				break;
			case 4:
				mask = 7;
				break;
			case 5:
				mask = 25;
				break;
			default:
				mask = 16;
				break;
			}
			// Each character is XORed with the key combined with one of seven masks chosen by
			// position, and the result is interned.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	static {
		// The count returned by the first call tells the second call where to continue filling the
		// shared table.
		final String[] table = new String[17];
		int count = decodeBlob("", 4, 80, table, 0);
		decodeBlob("", 29, 36, table, count);
		decryptTable = table;
	}

}
