/*
 * Tile for one category value in an OptionCheckList, shown as a check box or, for a read-only
 * owner, as a radio button. initialize creates the toggle and a KeyedList result for the owner's
 * field and this value. It also registers the owner and an ItemEventListener2 as item listeners,
 * so it must run before the toggle-dependent methods. refresh counts the records matching both the
 * owner's filter node for the field and this value, and stores that count as the appearance.
 * NodeEditor's shared and default codes choose between alternate styling and selection branches.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.ValueUtils;

public class ForecastController extends BaseTile {

	/**
	 * Null until initialize runs; configure, setScale, isSelectable and createComponent all
	 * dereference it.
	 */
	JToggleButton checkBox;

	private KeyedList result;

	private final OptionCheckList owner;

	/** The category value that the tile stands for: the name it is made with. */
	private final String value;

	public ForecastController(final String name, final OptionCheckList owner) {
		super(name, owner);
		this.owner = owner;
		this.value = name;
	}

	@Override
	protected void configure(final ThemeColor fc) {

		// For a check box, a given colour sets the icons, and the default icons then replace them
		// when the shared index is zero. Any other toggle is cast to a radio button and is tinted
		// only while it is selected and the index is non-zero.
		final int switchCode = NodeEditor.getSharedIndex();

		if (this.checkBox instanceof ICheckBox) {

			if (fc != null) {
				((ICheckBox) this.checkBox).setIcons(fc, fc, true, false);

				if (switchCode != 0) {
					return;
				}
			}

			((ICheckBox) this.checkBox).setIcons(ColorStyle.secondaryStyle, DelayedRepaintPanel.DEFAULT_ICON, false, true);

			if (switchCode != 0) {
				return;
			}
		}

		if (fc != null) {
			final JRadioButton radio = (JRadioButton) this.checkBox;

			if (radio.isSelected()) {
				radio.setBackground(fc.colorFor(0.4f));
				radio.setOpaque(true);

				if (switchCode == 0) {
					radio.setOpaque(false);
				}

			} else {
				radio.setOpaque(false);
			}

			if (switchCode != 0) {
				return;
			}
		}

		((JRadioButton) this.checkBox).setBackground(Color.WHITE);
		((JRadioButton) this.checkBox).setOpaque(false);
	}

	@Override
	public void initialize(final BaseTile other, final boolean isSelected, final boolean recommended) {

		final int switchCode = NodeEditor.getDefaultCode();
		final boolean selected;

		// Copies the selection of the previous tile when the default code is zero, so other must
		// then be a ForecastController. Otherwise a read-only owner starts unselected, and an
		// editable owner starts selected only when the value is recommended and the code is zero.
		if ((other != null) && (switchCode == 0)) {
			selected = ((ForecastController) other).checkBox.isSelected();
		} else if (this.owner.readOnly) {
			selected = false;
		} else {
			selected = (recommended) && (switchCode == 0);
		}

		// A read-only owner gets a radio button only when the default code is zero; otherwise it
		// gets a check box.
		if (this.owner.readOnly) {
			this.checkBox = createRadioButton(selected);
			if (switchCode != 0) {
				this.checkBox = createCheckBox(selected);
			}
		} else {
			this.checkBox = createCheckBox(selected);
		}

		ComponentUtils.addMouseListener(this.checkBox, this.mouseHandler);
		this.checkBox.addItemListener(this.owner);
		this.checkBox.addItemListener(new ItemEventListener2(this));
		this.result = new KeyedList(this.owner.context, this.owner.fieldIndex, this.value);
		this.result.setEnabled(true);
		super.initialize(other, isSelected, recommended);

		// Runs after super.initialize and ends by applying the default styling through
		// configure(null).
		this.label.setLinkedComponent(this.checkBox);
		this.checkBox.setName(this.label.getText());
		this.configure(null);
		if (Bean.getRegistryInstance() == null) {
			NodeEditor.setSharedIndex(switchCode + 1);
		}
	}

	@Override
	public void setEditable(final boolean b) {
		// The flag sets the toggle's selection.
		this.checkBox.setSelected(b);
	}

	@Override
	protected JComponent createComponent() {
		return this.checkBox;
	}

	@Override
	protected void setScale(final float s) {

		if (this.checkBox instanceof ICheckBox) {
			((ICheckBox) this.checkBox).setAlpha(s);
		}
	}

	@Override
	protected void onShow() {
		// Showing makes this the owner's exclusive choice and clears the active state.
		this.owner.selectExclusive(this);
		this.activate(false);
	}

	@Override
	protected void onHide() {
		this.owner.showDetails(this);
	}

	private boolean isCursorDisabled() {
		// The hand cursor is withheld while this is the owner's only selected tile.
		return this.owner.isOnlySelected(this);
	}

	@Override
	protected void onActivated() {
		final int switchCode = NodeEditor.getSharedIndex();

		// The highlight fill applies only to an active tile while the shared index is non-zero;
		// otherwise the row stays transparent.
		if (this.isActive4()) {

			this.row.setBackground(BaseTile.HIGHLIGHT_COLOR);
			this.row.setOpaque(true);

			if (switchCode == 0) {
				this.row.setBackground(null);
				this.row.setOpaque(false);
			}

		} else {
			this.row.setBackground(null);
			this.row.setOpaque(false);
		}

		if (this.isActive4()) {

			this.label.setForeground(ColorUtil.shadeSubtle(BaseTile.HIGHLIGHT_COLOR));
			this.valueField.setForeground(ColorUtil.shadeSubtle(BaseTile.HIGHLIGHT_COLOR));

			if (switchCode == 0) {
				this.refreshColors();
			}

		} else {
			this.refreshColors();
		}

		this.label.setCursor(this.isCursorDisabled() ? null : Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.valueField.setCursor(this.isCursorDisabled() ? null : Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		this.label.setHighlighted(this.isActive4());
		this.owner.repaint();
	}

	@Override
	protected boolean isHighlighted() {
		return !this.isSelectable();
	}

	@Override
	public boolean isSelectable() {
		// A radio button counts as selectable when it is not selected, and a check box when it is
		// selected. isHighlighted returns the opposite.
		return this.checkBox instanceof JRadioButton ? !this.checkBox.isSelected() : this.checkBox.isSelected();
	}

	public static ICheckBox createCheckBox(final boolean selected) {
		// Both factories return toggles that are non-opaque and have an empty border.
		final ICheckBox checkBox = new CategoryOptionCheckBox();
		checkBox.setSelected(selected);
		checkBox.setOpaque(false);
		checkBox.setBorder(BorderFactory.createEmptyBorder());
		return checkBox;
	}

	public static JRadioButton createRadioButton(final boolean selected) {
		final JRadioButton radioButton = new FontAwareRadioButton();
		radioButton.setSelected(selected);
		radioButton.setOpaque(false);
		radioButton.setBorder(BorderFactory.createEmptyBorder());
		return radioButton;
	}

	@Override
	public SelectionTreeNode getContent() {
		return this.result;
	}

	@Override
	public boolean isExpandable() {

		// The tile expands for the current resource text when the owner's model lacks its field,
		// or when its count range is active and excluded values are hidden for the field.
		if (ValueUtils.equalObjects(this.value, ResourceStrings.getCurrentText()) && !this.owner.model.contains(this.owner.fieldIndex)) {
			return true;
		}

		if (this.getAppearance().active && !SettingsHelper.isShowExcluded(FieldFactory2.forField(this.owner.fieldName), this.owner.model)) {
			return true;
		}

		return false;
	}

	@Override
	public void refresh() {
		// The owner's filter for the field is wrapped by the host and grouped with this value's
		// list. The resolved bit count becomes the appearance.
		final SelectionTreeNode filter = this.owner.host.reportContext.getRoot().getNode(FieldFactory2.forField(this.owner.fieldName));
		final SelectionTreeNode wrapped = this.owner.host.wrapNode(filter);
		final AbstractCachedBitSet group = new CacheGroup(wrapped, this.getContent());
		this.setAppearance(HighlightRange.ofFirst(group.resolve().getBits(this.owner.context).cardinality()));
	}
}
