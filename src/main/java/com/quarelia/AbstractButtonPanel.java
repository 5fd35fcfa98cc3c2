package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;

/**
 * A rich text toolbar laid out as a panel of buttons: besides the toolbar's own items it has the panel's
 * buttons (its main button, the primary, secondary and expand buttons and the overflow button that holds
 * what doesn't fit), each made by a slot that a subclass fills (none by default), and only where the panel's
 * actions are allowed.
 */
public class AbstractButtonPanel<T extends JTextPane & ResourceHost> extends RichTextToolbar<T>
{
	private List<StyledButton> panelButtons;

	public AbstractButtonPanel()
	{
		super();
	}

	public AbstractButtonPanel(EditorPanelHost editorPanelHost, ProjectAccess projectAccess)
	{
		super(editorPanelHost, projectAccess);
	}

	@Override
	protected void initComponents()
	{
		super.initComponents();
		panelButtons = new ArrayList<StyledButton>();
		if (isActionAllowed())
		{
			addPanelButton(createButton());
			addPanelButton(createPrimaryButton());
			addPanelButton(createSecondaryButton());
			addPanelButton(createExpandButton());
			addPanelButton(createOverflowButton());
		}
		refreshLayout();
	}

	private void addPanelButton(StyledButton button)
	{
		if (button != null)
		{
			panelButtons.add(button);
			getAllItems().add(button);
		}
	}

	/** Lays the panel's buttons out again: each is shown while the toolbar's actions are allowed. */
	protected void refreshLayout()
	{
		final boolean allowed = isActionAllowed();
		for (StyledButton button : panelButtons)
		{
			button.setVisible(allowed);
		}
	}

	/** The main button of the panel; none by default. */
	protected StyledButton createButton()
	{
		return null;
	}

	/** The button that holds the panel's buttons that don't fit; none by default. */
	protected StyledButton createOverflowButton()
	{
		return null;
	}

	protected StyledButton createPrimaryButton()
	{
		return null;
	}

	protected StyledButton createSecondaryButton()
	{
		return null;
	}

	protected StyledButton createExpandButton()
	{
		return null;
	}

	/** Whether the panel's actions may be used; they may unless a subclass says otherwise. */
	public boolean isActionAllowed()
	{
		return true;
	}
}
