/*
 * Check box list that mirrors, and edits, the owner's ordered column selection held in
 * owner.sizer, with at most five names. A box change goes through updateAfterChange into
 * updateSelection. That method either rewrites the sizer's order or, past the cap, resyncs the
 * boxes from the sizer and shows a message. syncSelection goes the other way and rebuilds the
 * boxes from the sizer. onContentsChanged stores every item text as the sizer's default names,
 * which syncSelection reads back as the full list of choices.
 */
package com.quarelia.standardviews;

import com.quarelia.StyledButton;
import com.quarelia.CheckBoxListPanel;
import com.quarelia.DataTable2;
import com.quarelia.ItemController;
import com.quarelia.Key2;
import com.quarelia.MessageBox;
import com.quarelia.NamedItemList;
import com.quarelia.queryapi.AggregateQuery;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Check box list for choosing columns of the owner's data; at most five
 * can be chosen at once.
 */
class ColumnChooserWidget extends CheckBoxListPanel {

	/**
	 * Supplies the model, the layout info and the sizer that holds both the default and the chosen
	 * column names.
	 */
	private final StandardView3 owner;

	ColumnChooserWidget(StandardView3 owner) {
		super(true);
		this.owner = owner;
		// The controller's label is taken from the text table.
		controller = new ItemController(this, STRINGS[10], true);
	}

	// Mirror each check box change into the owner's selection
	@Override
	protected void updateAfterChange(final String item, final boolean isSelected) {
		// The base class records the change first; the owner's sizer is updated after it and may
		// reject the change, resetting the boxes.
		super.updateAfterChange(item, isSelected);
		updateSelection(item, isSelected);
	}

	// Keep the sizer up to date with the available choices
	@Override
	protected void onContentsChanged() {
		super.onContentsChanged();
		List itemTexts = getItemTexts();
		// The default names are the full set of choices; syncSelection ticks each one that appears
		// among the ordered names.
		owner.sizer.saveDefaultNames((String[])itemTexts.toArray(new String[itemTexts.size()]));
	}

	@Override
	public void setWrap(boolean wrap) {
		// Wrapping is refused with a message when the model's named item list for the file has
		// more than five entries; otherwise the base class applies it.
		if (wrap && NamedItemList.getForFile(owner.getModel(), true).size()>5)
			MessageBox.showMessage(owner, Messages.getString(STRINGS[6]), Messages.getString(STRINGS[5]));
		else
			super.setWrap(wrap);
	}

	@Override
	protected int getMaxSummaryLength() {
		return 20;
	}



    public StyledButton createDefaultAction() {
        // Adds a link button labelled with localized text from the table and returns it to the
        // caller.
        return super.addLinkButton(Messages.getString(STRINGS[1]), null, false, STRINGS[9]);
    }

	@Override
	protected String getEmptyText() {
		return Messages.getString(STRINGS[0]);
	}

	@Override
	protected String buildSummaryText() {
		// With flow state 0, the first ticked box starts the summary and each later ticked box is
		// appended after the separator. For example, boxes A, B, C with A and C ticked give A,
		// separator, C.
		int state4 = AggregateQuery.getFlowState();
			// With nothing ticked the loop would produce null, so a fixed message is returned
			// instead.
			if (countSelected()==0) {
				return Messages.getString(STRINGS[7]);
		} else { 
			String summary = null;
			for (int i=0; i<checkBoxes.length; i++) {
				if (checkBoxes[i].isSelected()) {
					if (summary==null) {
						summary = checkBoxes[i].getText();
						if (state4 == 0) continue;
					}
					summary += STRINGS[2] + checkBoxes[i].getText();
				}
				if (state4 != 0)
					break;
			}
			return summary;
		}
	}


	//-------- selection-related

	/** Synchronize the check boxes with the owner's selection */
	public void syncSelection() {
		// The ordered names are only searched here, so the fixed-size list from Arrays.asList is
		// enough.
		List selected = Arrays.asList(owner.sizer.getOrderedNames());
		int state4 = AggregateQuery.getFlowState();
		String[] all = owner.sizer.getDefaultNames();
		boolean[] selections = new boolean[all.length];
		// The ticks follow the order of the default names, not the selection order. With flow
		// state 0, defaults [a, b, c] and selection [c, a] give [true, false, true].
		for (int i=0; i<selections.length; i++) {
			selections[i] = selected.contains(all[i]);
			if (state4 != 0)
				break;
		}

		// Replaces the boxes with these names and tick states.
		setItems(all, selections);
	}

	/*
	 * Apply a change in our UI to the owner's selection, refusing more than five
	 */
	private void updateSelection(String target, boolean isSelected) {

		// Copied into an ArrayList because the list from Arrays.asList is fixed-size, and remove
		// or add on it would throw.
		List selected = new ArrayList(Arrays.asList(owner.sizer.getOrderedNames()));
		// Removing before re-adding moves a ticked name to the end of the order and drops an
		// unticked one; remove does nothing if the name is absent. Order [a, b] becomes [a, b, c]
		// after ticking c, and [b] after unticking a.
		selected.remove(target);
		if (isSelected)
			selected.add(target);

		// Only a tick can push the count past five. The sizer is left unchanged, and syncSelection
		// resets the boxes to it before the warning appears.
		if (selected.size()>5) {
			syncSelection();
			MessageBox.showMessage(
					owner, 
					Messages.getString(STRINGS[3]),
					Messages.getString(STRINGS[8]));
		} else {
			// Stores the new order, which the next syncSelection or summary reads back.
			owner.sizer.saveOrder((String[])selected.toArray(new String[selected.size()]));
		}
	}





	// Interface implementation
	@Override
	public DataTable2 getContext() {
		return owner.getModel();
	}

	@Override
	public Key2 getSession() {
		// The session key comes from the owner's layout info.
		return owner.getLayoutInfo().get();
	}

	@Override
	public String describe(Object object) {
		String name = (String) object;
		// The description is a fixed prefix from the table followed by the column name; the object
		// must be a String or the cast throws.
		return STRINGS[4]+name;
	}

    /**
     * Text table read by index across the class: message keys for Messages.getString, the summary
     * separator, the describe prefix and the controller and link labels.
     */
    private static final String[] STRINGS;
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0012';
        int pos = -1;
        if (packed.length() == 0) STRINGS = decoded; else outer: while (true) {
            int key = 40;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                int modeCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy2 = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitCopy2 = limit;
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0017';
                                    pos = -1;
                                    break;
                            }
                            key = 10;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mask = keyCopy;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = at;
                        int xorKey = mask;
                        char ch = target[at];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 16;
                                break;
                            case 1:
                                salt = 91;
                                break;
                            case 2:
                                salt = 13;
                                break;
                            case 3:
                                salt = 109;
                                break;
                            case 4:
                                salt = 99;
                                break;
                            case 5:
                                salt = 9;
                                break;
                            default:
                                salt = 102;
                                break;
                        }
                        out[outIndex] = (char) (ch ^ (xorKey ^ salt));
                        index++;
                        if (keyCopy != 0) {
                            pending = 1;
                            break;
                        }
                        mask = keyCopy;
                        target = buffer;
                        at = keyCopy;
                    }
                }
            }
        }
    }
}
