/*
 * Builds a menu form that sets what a click on the shared view does: select, or follow a target
 * picked from a dropdown. drawBase copies the view's OnClickAction into the radio buttons and
 * dropdown, and drawOverlay writes the controls back into those settings, so the two run in
 * opposite directions over the same fields. The form is built once in the constructor and reaches
 * callers only through addMenuTo. On teardown, detachListeners releases the radio group along with
 * the inherited listeners.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Constants;
import com.quarelia.BaseEditorPanel;
import com.quarelia.BaseSelector;
import com.quarelia.ChangeEvent2;
import com.quarelia.CursorUtil;
import com.quarelia.DropdownMenuButton;
import com.quarelia.FormPanel;
import com.quarelia.ListItems;
import com.quarelia.TextLabelDisplay;
import com.quarelia.WheelBlockingButton;
import com.quarelia.ArrowStyle;
import com.quarelia.SingleSelectionGroup;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.util.List;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** Menu for sharedview.onClickOptions */
public class ClickBehaviourOptions extends TypedRenderer<OnClickAction,SettingsBase> {

	public ClickBehaviourOptions(ControlBase viewControl) {
		super(viewControl, viewControl.getContext().getMenuSettings().onClick);
		// Field initializers for menu and form run before this body, so form is already non-null
		// here and buildControls can add rows to it.
		this.form.setOpaque(false);

		this.buildControls();
	}

	private final JMenu menu = new WheelBlockingButton(Messages.get(strings[1]));
	private FormPanel form = new RefreshTask2(this);

	private SingleSelectionGroup buttonGroup;
	private JRadioButton selectRadio;
	private JRadioButton linkRadio;

	private BaseSelector linkCombo;

	private JPanel linkPanel;

	private void buildControls() {

		// Both radio buttons join this one group, so selecting one clears the other;
		// detachListeners later releases this same group.
		this.buttonGroup = this.createRadioGroup();

		this.selectRadio = createRadioButton(Messages.get(strings[0]), this.buttonGroup);
		this.linkRadio = createRadioButton(Messages.get(strings[3]), this.buttonGroup);

		this.form.addRow(Messages.get(strings[4]) + "", this.selectRadio);
		this.form.addRow("", this.linkRadio);
		// The selector starts with no items; updateLinkSelection fills it with link targets each
		// time the settings are drawn.
		this.linkCombo = this.form.createSelector((Object[])null);
		this.linkCombo.setDropdownMode(true);

		TextLabelDisplay labelDisplay = this.linkCombo.createDisplay(null, null);
		labelDisplay.setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
		labelDisplay.setMarginAll(2);

		DropdownMenuButton droplink = this.linkCombo.createButton(labelDisplay);

		// The returned row is kept so updateLinkSelection can hide the whole link row, label and
		// button together.
		this.linkPanel = this.form.addRow(Messages.get(strings[2]) + "", this.form.join(Box.createHorizontalGlue(), droplink, false));
		this.form.rebuildLayout();

		// The whole form becomes a single entry of the menu, which addMenuTo passes on.
		this.menu.add(this.form);
	}

	public void addMenuTo(List menu) {
		menu.add(this.menu);
	}

	@Override
	protected OnClickAction createModel(SharedView view, boolean forPreview) {
		return view.onClickOptions;
	}

	@Override
	public boolean dispatchEvent(ChangeEvent2 event) {
		return event.affects(Constants.ON_CLICK_OPTIONS);
	}

	@Override
	public void drawBase(SharedView view, OnClickAction settings) {
		selectRadio.setSelected(settings.isSelect());
		// Both radios mirror one flag, so any behaviour other than select, such as DETAILS or
		// LINK, shows the link radio.
		linkRadio.setSelected(!settings.isSelect());
		this.updateLinkSelection(settings);

		// Select is disabled only while the model's selection index equals 5; any other index
		// leaves it enabled.
		selectRadio.setEnabled(getContext().getModel().getSelection().index != 5);

		this.form.rebuildLayout();
		this.form.repaintForm();
	}

	private void updateLinkSelection(OnClickAction settings) {
		String linkName = settings.getTargetName();
		// A null target shows as the default item text, and drawOverlay turns that text back into
		// DETAILS, so DETAILS round-trips through the default entry.
		if(linkName==null) {
			linkName = ListItems.DEFAULT_ITEM.getText();
		}
		linkCombo.setSelectedValue((Object)linkName);
		final List names = BaseEditorPanel.getLinkTargets(getContext().getModel(), true, false);
		linkCombo.setItems(names);

		// The link row is shown for DETAILS and LINK and hidden only for SELECT.
		this.linkPanel.setVisible(settings.behaviour != ClickBehaviour.SELECT);
		CursorUtil.restoreDefault();
	}

	@Override
	public void drawOverlay(SharedView view, OnClickAction settings) {
		if(selectRadio.isSelected())
			settings.behaviour = ClickBehaviour.SELECT;

		// else Link button is selected: set behaviour and exact link:
		else {
			final String selectedTarget = (String)linkCombo.getSelectedValue();
			// Picking the default entry means DETAILS, not a link with that name; a selected "X"
			// that differs from it gives LINK with linkName "X".
			if(ValueUtils.equalObjects(selectedTarget, ListItems.DEFAULT_ITEM.getText()))
				settings.behaviour = ClickBehaviour.DETAILS;

			else {
				// linkName is written only in this branch; SELECT and DETAILS leave any earlier
				// linkName as it was.
				settings.behaviour = ClickBehaviour.LINK;
				settings.linkName = selectedTarget;
			}
		}
	}

	@Override
	public void detachListeners() {
		super.detachListeners();
		this.detachRadioGroup(this.buttonGroup);
	}

	private static final String[] strings;

	// decodes the two packed string tables
	static {
		final String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 7;
		int key = 99;
		boolean lastTable = false;
		int pos = -1;
		// Each pass takes chunkLength chars after pos, XORs each with key ^ a mask that cycles
		// over seven values by position, and stores the result; the char right after a chunk gives
		// the next chunk's length.
		if (packed.length() != 0) while(true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch(index % 7) {
					case 0: mask = 91; break;
					case 1: mask = 17; break;
					case 2: mask = 102; break;
					case 3: mask = 13; break;
					case 4: mask = 44; break;
					case 5: mask = 112; break;
					default: mask = 72; break;
				}
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if(pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// When the first table runs out, the second is set up with its own chunk length and
			// key, and pos goes back to -1 so its first chunk starts at index 0; lastTable ends
			// the loop after it.
			if(lastTable)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = 18;
			key = 112;
			lastTable = true;
			pos = -1;
		}
		strings = decoded;
	}
}
