/*
 * Adds to its parent's format panel a group of radio buttons that choose how inserted data is
 * placed (overwrite, at the beginning, at the end, or after a chosen position), together with a
 * position chooser. The editor copies that choice both ways between the panel and a target options
 * object. setTarget loads the buttons and the position from the target, and applyTo writes them
 * back. Clicks on the buttons and changes to the selection call applyChanges. updateState shows
 * the options and enables the after-position choice only for a position above zero.
 * buildComponents must run first, because the other methods use the fields it creates.
 */
package com.quarelia;

import com.quarelia.datamodel.InsertBehaviour;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.ButtonGroup;

import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextError;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

/**
 * used by components that support insertions
 */
public abstract class InsertOptionsEditor<T extends InsertOptions<T>> extends DocumentFormatPanel<T>
{
	private OptionsPanel optionsPanel;
	private FontAwareRadioButton overwriteButton, insertAtBeginningButton, insertAtEndButton, insertAfterPositionButton;
	private IndexSelectionWorker positionInput;
	/**
	 * Message and layout keys, read by index when the components are built.
	 */
	private static final String[] STRINGS;

	// string table, decoded once when the class is loaded
	static
	{
		final String[] strings = new String[6];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 14;
		int index = -1;
		if (data.length() != 0) while (true)
		{
			index++;
			strings[count++] = decode(data.substring(index, index + chunkLength), 35);
			if ((index += chunkLength) >= dataLength)
				break;
			chunkLength = data.charAt(index);
		}
		data = "";
		dataLength = data.length();
		chunkLength = 11;
		index = -1;
		if (data.length() != 0) while (true)
		{
			index++;
			strings[count++] = decode(data.substring(index, index + chunkLength), 96);
			if ((index += chunkLength) >= dataLength)
				break;
			chunkLength = data.charAt(index);
		}
		STRINGS = strings;
	}

	/**
	 * Turns each character of the chunk into char ^ (key ^ mask), where the mask cycles through
	 * seven fixed values by index modulo 7. The result is interned. The loop body runs before the
	 * length check, so the chunk must hold at least one character.
	 */
	private static String decode(String chunk, int key)
	{
		final char[] chars = chunk.toCharArray();
		int i = 0;
		do
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 103;
					break;
				case 3:
					mask = 11;
					break;
				case 4:
					mask = 37;
					break;
				case 5:
					mask = 25;
					break;
				default:
					mask = 21;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	public InsertOptionsEditor(Callback4 callback4, EditorFactory editorFactory, String string, NameFilter3[] inputs, NameFilter3 defaultInput, boolean selectable)
	{
		super(callback4, editorFactory, string, inputs, defaultInput, selectable, false);
	}

	@Override
	protected void buildComponents() throws ComponentBuildException
	{
		super.buildComponents();
		optionsPanel = new OptionsPanel(this);
		// busy is read before the panel is bound and attached, so the state from before those
		// calls decides whether Bean.clearAll runs.
		final boolean busy = isBusy();
		optionsPanel.bind(this);
		optionsPanel.attach(this);
		add(optionsPanel, STRINGS[5]);

		// What to do with inserted data
		final ButtonGroup typeButtons = new ButtonGroup();
		overwriteButton = createRadioButton(Messages.get(STRINGS[0]));
		typeButtons.add(overwriteButton); // mutual exclusivity
		// Only the first option gets a label from Messages. The other three options pass an empty
		// label.
		this.optionsPanel.addOption(Messages.get(STRINGS[4]) + "", overwriteButton);
		insertAtBeginningButton = createRadioButton(Messages.get(STRINGS[1]));
		typeButtons.add(insertAtBeginningButton); // mutual exclusivity
		this.optionsPanel.addOption("", insertAtBeginningButton);
		insertAtEndButton = createRadioButton(Messages.get(STRINGS[3]));
		typeButtons.add(insertAtEndButton); // mutual exclusivity
		this.optionsPanel.addOption("", insertAtEndButton);
		insertAfterPositionButton = createRadioButton(Messages.get(STRINGS[2]));
		typeButtons.add(insertAfterPositionButton); // mutual exclusivity
		// The position chooser calls back into this editor through beginSelection and
		// endSelection.
		this.positionInput = new IndexSelectionWorker(this);
		this.positionInput.setInput(defaultChoice);
		Container positionPanel = createRow(insertAfterPositionButton, positionInput, false);
		this.optionsPanel.addOption("", positionPanel);

		if (!busy)
			Bean.clearAll(new String[1]);
	}

	@Override
	public void setTarget(T target)
	{
		// At most one button matches the target's behaviour. If none matches, every button ends up
		// unselected.
		overwriteButton.setSelected(target.insertBehaviour == InsertBehaviour.OVERWRITE);
		insertAtBeginningButton.setSelected(target.insertBehaviour == InsertBehaviour.INSERT_AT_BEGINNING);
		insertAtEndButton.setSelected(target.insertBehaviour == InsertBehaviour.INSERT_AT_END);
		insertAfterPositionButton.setSelected(target.insertBehaviour == InsertBehaviour.INSERT_AFTER_POSITION);
		// The position is selected before super.setTarget runs, so the parent sees the buttons
		// already loaded.
		positionInput.selectItems(Collections.singletonList(new Integer(target.insertAfterPosition)));
		super.setTarget(target);
	}

	public boolean showsInsertOptions()
	{
		return true;
	}

	@Override
	protected void onReset()
	{
		// This is read before super.onReset. If it is false and a document name is set, the input
		// comes from the name and the format settings are skipped. If it is true, non-null format
		// settings replace the name as the input.
		final boolean fallThrough = isFallThrough();
		super.onReset();
		if (getDocumentName() != null)
		{
			positionInput.setInput(getDocumentName());
			if (!fallThrough)
			{
				applyChanges();
				return;
			}
		}
		if (getFormatSettings() != null)
		{
			positionInput.setInput(getFormatSettings());
		}
		applyChanges();
	}
	
	@Override
	protected void updateState()
	{
		// If it is false, the options stay visible. If it is true, control falls through to the
		// hide below.
		final boolean fallThrough = isFallThrough();
		super.updateState();

		if (showsInsertOptions())
		{
			optionsPanel.setVisible(true);
			// inserting after a position is only allowed for a position greater than zero
			final int columnNumber = positionInput.getSelectedIndex();
			// For example, index 0 disables the button. Index 3 enables it, and the chooser is
			// enabled only while that button is selected.
			insertAfterPositionButton.setEnabled(columnNumber > 0);
			final TextLabelDisplay positionInputModel = positionInput.getModel();
			positionInputModel.setEnabled(insertAfterPositionButton.isSelected() && columnNumber > 0);
			if (!fallThrough)
				return;
		}
		optionsPanel.setVisible(false);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == overwriteButton ||
				e.getSource() == insertAtBeginningButton ||
				e.getSource() == insertAtEndButton ||
				e.getSource() == insertAfterPositionButton)
		{
			// A radio click is applied at once, before the parent handles the event, which it does
			// for every source.
			applyChanges();
		}
		super.actionPerformed(e);
	}

	/** The position input loaded the positions of its input (IndexSelectionWorker): the options follow them. */
	void beginSelection()
	{
		refresh();
	}

	/** The chosen position changed (IndexSelectionWorker): the editor takes it, as it takes its buttons. */
	void endSelection()
	{
		applyChanges();
	}

	protected int parsePosition(String input) throws Exception
	{
		// Subclasses that parse typed positions must override this, since the default always
		// throws.
		throw new UnsupportedOperationException();
	}

	protected abstract int resolvePosition(Resource inputResource) throws Exception;

	/** Whether the export can show a preview of what it writes; a panel whose export can says so. */
	public boolean supportsPreview()
	{
		return false;
	}

	/** Whether the export writes its data as it reads it, rather than all at once at the end; a panel whose export does says so. */
	public boolean isStreaming()
	{
		return false;
	}

	@Override
	public void applyTo(T target) throws ContextError
	{
		// If it is false, the first selected button sets the behaviour and returns. If it is true,
		// the remaining checks also run and the last selected one wins.
		final boolean fallThrough = isFallThrough();
		super.applyTo(target);
		if (!showsInsertOptions())
			return;
		if (overwriteButton.isSelected())
		{
			target.insertBehaviour = InsertBehaviour.OVERWRITE;
			if (!fallThrough)
				return;
		}
		if (insertAtBeginningButton.isSelected())
		{
			target.insertBehaviour = InsertBehaviour.INSERT_AT_BEGINNING;
			if (!fallThrough)
				return;
		}
		if (insertAtEndButton.isSelected())
		{
			target.insertBehaviour = InsertBehaviour.INSERT_AT_END;
			if (!fallThrough)
				return;
		}
		if (insertAfterPositionButton.isSelected())
		{
			target.insertBehaviour = InsertBehaviour.INSERT_AFTER_POSITION;
			// The position is written only for the after-position choice. Other choices leave the
			// target's previous insertAfterPosition unchanged.
			target.insertAfterPosition = positionInput.getSelectedItem().intValue();
		}
	}

}
