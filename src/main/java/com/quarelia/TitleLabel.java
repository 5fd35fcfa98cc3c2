/*
 * Shows, as a button, the label that the owner's labels give for a field of a data table, and
 * builds its popup menu from the owner's popup builder. The constructor stores owner, table and
 * field before refresh6 runs, because refresh6 reads all three to set the text and font.
 */
package com.quarelia;

import java.awt.Font;

import javax.swing.JPopupMenu;

public class TitleLabel extends StyledButton implements Observable {
	
	private AppContext3 owner;
	private DataTable2 source;
	private FieldRef field;
	private final ChangeNotifier2 notifier;
	
	public TitleLabel(AppContext3 owner, DataTable2 source, FieldRef field) {
		// The notifier is set before the helper objects below are given this label, so
		// getListeners already returns it.
		this.notifier = new ChangeNotifier2();
		this.owner = owner;
		this.source = source;
		this.field = field;

		// link up menu and handlers
		new DelegatingPopupMenu(this, this);
		new WeakTargetFilter(this, source, field, owner.labels);
		
		// set text
		refresh6();
	}
	
	/** A label for the field that the view key names (the name of its root key). */
	public TitleLabel(AppContext3 owner, DataTable2 source, ViewKey key) {
		this(owner, source, new FieldRef(key.getRoot().getDisplayName()));
	}
	
	@Override
	public ChangeNotifier2 getListeners() {
		return this.notifier;
	}
	
	@Override
	public void refresh6() {
		// The text is fetched from owner.labels on every refresh, so a changed label shows after
		// the next refresh6.
		String text = owner.labels.labelFor(source, field);
		Font fnt = new Font(text, Font.PLAIN, (int) UiScale.scaleSize(1.0909091F));

		setText(text);
		setFont(fnt);
		revalidate();
	}
	
	private static final String lookupStrings;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		// undo the per-character XOR mask
		if (chars.length != 0) do {
			int mask;
			switch (i % 7) {
				case 0: mask = 99; break;
				case 1: mask = 26; break;
				case 2: mask = 124; break;
				case 3: mask = 90; break;
				case 4: mask = 72; break;
				case 5: mask = 14; break;
				default: mask = 21; break;
			}
			chars[i] = (char) (chars[i] ^ (119 ^ mask));
			i++;
		} while (i < chars.length);
		lookupStrings = new String(chars).intern();
	}
	
	/**
	 * The menu holds the builder's primary items, then its secondary items, under the title that
	 * Messages gives for lookupStrings.
	 */
	final JPopupMenu createPopupMenu() {
		return owner.popupBuilder(this, source, field).withPrimaryItems().withSecondaryItems().toMenu(com.quarelia.util.Messages.get(lookupStrings)).getPopupMenu();
	}
}
