package com.quarelia.pub;

import com.quarelia.StyledComponent;
import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;

import java.awt.Component;

/**
 * Menu item that can be toggled between two states.
 * In one state it is a copy of another component.  In the other state it is invisible.
 */
public class ToggleItem extends StyledComponent implements VisibilityAware, Grouped {

	@Override
	protected StyledComponent newCopy() {
		return new ToggleItem(this.getText());
	}

	@Override
	public Component getInnerComponent() {
		return this.getCopy();
	}

	public ToggleItem(String title) {
		super(title);
		this.setStyleFlagX(true);
		this.setOpaque(false);
		this.setUpdateToolTipOnLayout(true);
		this.setStyleVisible(false);
		this.setStyleFlag(true);
	}

	/** Whether option is currently enabled in this item. */
	@Override
	public boolean isVisibleEnabled() {
		return true;
	}

	/** Whether option is currently enabled in this item. */
	public boolean isActive() {
		return this.isVisibleEnabled();
	}

	@Override
	protected void copyStateTo(StyledComponent target) {
		super.copyStateTo(target);
		this.updateVisibility();
	}

	private void updateVisibility() {
		StyledComponent node = this.getCopyRef();
		if (node == null)
			return;
		boolean show = this.isVisibleNow();
		node.setVisible(show);
	}

	@Override
	public String getGroupName() {
		return this.groupName;
	}

	public void setGroupName(String s) {
		this.groupName = s;
	}

	@Override
	public void setFilter(VisibilityController filter) {
		if (ValueUtils.equalObjects((Bean) this.filter, (Bean) filter))
			return;
		this.filter = filter;
		this.updateVisibility();
	}

	@Override
	public boolean isVisibleNow() {
		if (!isActive())
			return false;
		StyledComponent node = getCopyRef();
		if (node == null)
			return false;
		if (filter == null)
			return true;
		return this.filter.resolveShow(true);
	}

	@Override
	public String getGroupKey() {
		return this.groupName;
	}

	@Override
	public String getLabelText() {
		return this.getText();
	}
	
    @Override
    public boolean isFixed()
    {
        return false;
    }

	private String groupName = null;
	private VisibilityController filter;

}
