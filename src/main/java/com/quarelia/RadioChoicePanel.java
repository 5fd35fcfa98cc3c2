/*
 * Abstract editor that shows one radio button per view kind listed in the template and maps the
 * selected button to an EmbeddedLookup holding that kind's title. buildUi places the buttons in a
 * ButtonGroup and in radioButtons. bindValue selects the button whose text matches the kind found
 * by title, and createValue maps a button back to a kind by code. ControlFlags are read on each
 * call: the exclusive flag limits how many buttons are built and scanned, and the strict flag
 * limits how many createValue examines. Selection changes are announced through runnables queued
 * with EdtUtil.invokeLater2.
 */
package com.quarelia;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

abstract public class RadioChoicePanel extends BaseEditorPanel2<EmbeddedLookup> {


    /**
     * Filled only by buildUi, in template order. The other methods scan it in that order and match
     * buttons by their text, which is the kind's canonical code.
     */
    private ArrayList<JRadioButton> radioButtons = new ArrayList<>();


    public RadioChoicePanel(Owner2 parent, com.quarelia.pub.EditorFactory factory, SortedValueSource formatter, boolean enabled) {
        super(parent, factory, formatter, enabled);
    }


    @Override
    protected void buildUi() throws DefaultsException {
        setLayout(new StringGridBagLayout());
        setTitle(com.quarelia.util.Messages.get(RadioChoicePanel.lookupStrings[0]));


        // When this is false, the loop stops after the first kind, so only one button is built.
        boolean IS_SINGLE_SELECT = ControlFlags.isExclusive();
        ButtonGroup bg = new ButtonGroup();
        for (com.quarelia.pub.ViewKind kind : com.quarelia.pub.ViewKind.getByKinds(((ViewTemplate) getTemplate()).kinds)) {
            FontAwareRadioButton rb;
            // A default kind gets a TrailingIconPanel with an arrow icon only in exclusive mode;
            // otherwise it gets a plain button like every other kind.
            if (kind.isDefault()) {
                rb = new TrailingIconPanel(kind.canonicalCode, false, StyledButton.getArrowIcon());
                if (!IS_SINGLE_SELECT) {
                    rb = new FontAwareRadioButton(kind.canonicalCode);
                }
            } else {
                rb = new FontAwareRadioButton(kind.canonicalCode);
            }
            // updateSelection does nothing unless the new button is already showing.
            fireSelection(rb);
            updateSelection(rb);
            String tt = kind.tooltip;
            // Default kinds get a suffix from the decoded table appended to their tooltip; when a
            // kind has no tooltip, its code plus a space is used, so code X yields "X " followed
            // by the suffix.
            if (kind.isDefault()) {
                if (tt == null) {
                    tt = kind.canonicalCode + " ";
                }
                tt = tt + "" + com.quarelia.util.Messages.get(RadioChoicePanel.lookupStrings[1]) + "";
            }
            rb.setToolTipText(tt);

            bg.add(rb);
            radioButtons.add(rb);
            getRow(horizontalGap, 1).add(rb);
            if (!IS_SINGLE_SELECT) {
                break;
            }
        }
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            ControlFlags.setExclusive(true ^ IS_SINGLE_SELECT);
        }
    }

    @Override
    protected void bindValue(EmbeddedLookup view) {
        boolean SINGLE = ControlFlags.isExclusive();
        // Nothing is selected when the list is empty, the name is null, or no kind has that title;
        // in the last case the early return also skips notifySelection.
        if (radioButtons.size() > 0 && view.internalName != null) {
            com.quarelia.pub.ViewKind vk = com.quarelia.pub.ViewKind.findByTitle(view.internalName);
            if (vk == null) {
                return;
            }
            // In exclusive mode the scan stops at the first matching button; otherwise it stops
            // after the first button, whether or not that button matched.
            for (Iterator<JRadioButton> iterator = radioButtons.iterator(); iterator.hasNext(); ) {
                JRadioButton rb = iterator.next();
                if (rb.getText().equalsIgnoreCase(vk.canonicalCode)) {
                    rb.setSelected(true);
                    if (SINGLE) {
                        break;
                    }
                }
                if (!SINGLE) {
                    break;
                }
            }
        }
        notifySelection();
    }

    /**
     * Fires for the first selected button only; with no selection, nothing is queued.
     */
    private void notifySelection() {
        for (Iterator<JRadioButton> iterator = radioButtons.iterator(); iterator.hasNext(); ) {
            JRadioButton rb = iterator.next();
            if (rb.isSelected()) {
                fireSelection(rb);
                return;
            }
        }
    }

    private void fireSelection(JRadioButton rb) {
        com.quarelia.util.EdtUtil.invokeLater2(new SelectionRunnable2(this, rb));
    }

    private void updateSelection(final JRadioButton rb) {
        if (!rb.isShowing()) {
            return;
        }


        // If the panel sits inside a checked Checkable, a selection notice is queued; otherwise
        // the button is handed to a ScrollToVisibleTask3.
        Checkable chk = (Checkable) SwingUtilities.getAncestorOfClass(Checkable.class, this);
        if (chk != null && chk.isChecked()) {
            fireSelection(rb);
        } else {
            com.quarelia.util.EdtUtil.invokeLater2(new ScrollToVisibleTask3(this, rb));
        }
    }


    @Override
    protected EmbeddedLookup createValue() throws com.quarelia.util.ContextException {

        // In strict mode only the first button is examined, and the method returns after it
        // whether or not it was selected. Otherwise the first selected button's kind title is
        // used. With no selection, the returned view keeps EmbeddedLookup's own default for
        // internalName.
        boolean strict = ControlFlags.isStrict();
        EmbeddedLookup view = new EmbeddedLookup();

        Iterator<JRadioButton> i = radioButtons.iterator();
        while (i.hasNext()) {

            final JRadioButton rb = i.next();

            if (rb.isSelected()) {

                // This is the reverse of bindValue: bindValue goes from title to code, and this
                // goes from button text (the code) back to the kind's title.
                com.quarelia.pub.ViewKind vk = com.quarelia.pub.ViewKind.findByCode(rb.getText());

                view.internalName = vk.title;

                if (!strict) {
                    return view;
                }
            }

            if (strict) {
                return view;
            }
        }

        return view;
    }


    @Override
    public Dimension getPreferredSize() {

        Dimension preferredSize = super.getPreferredSize();
        // Only the width is raised, and never lowered. A preferred width narrower than
        // UiScale.scaleDimension(250) becomes that value, a wider one is kept, and the height is
        // untouched.
        preferredSize.width = Math.max(preferredSize.width, UiScale.scaleDimension(250));
        return preferredSize;
    }


	private static final String[] lookupStrings;
	// Decodes the string table once at class load.
	static {
		String[] imported_strings = new String[2];
		int imported_strings_index = 0;
		String lookupString = "";
		int string_size = lookupString.length();
		char seed = 14;
		int string_part = -1;
		// Same segment layout as the other tables: each length is read from the character before
		// its segment, starting with seed 14, and each character is XORed with a seven-entry key
		// mixed with 126.
		if (string_size == 0) lookupStrings = imported_strings; else while (true) {
			string_part = string_part + 1;
			char[] xor_chars = lookupString.substring(string_part, string_part + seed).toCharArray();
			int xor_count = 0;
			do {
				int xor_int;
				switch (xor_count % 7) {
				case 0:
					xor_int = 40;
					break;
				case 1:
					xor_int = 79;
					break;
				case 2:
					xor_int = 44;
					break;
				case 3:
					xor_int = 81;
					break;
				case 4:
					xor_int = 96;
					break;
				case 5:
					xor_int = 15;
					break;
				default:
					xor_int = 110;
				}
				xor_chars[xor_count] = (char) (xor_chars[xor_count] ^ (126 ^ xor_int));
				xor_count++;
			} while (xor_count < xor_chars.length);
			String decrypted_string = new String(xor_chars);
			decrypted_string = decrypted_string.intern();
			imported_strings[imported_strings_index++] = decrypted_string;
			string_part = string_part + seed;
			if (string_part >= string_size) {
				lookupStrings = imported_strings;
				break;
			}
			seed = lookupString.charAt(string_part);
		}
	}
}
