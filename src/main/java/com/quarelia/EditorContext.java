/*
 * Edits a group of find-and-replace actions as a table of ValueEditor rows, with find, apply and
 * remove buttons in a separate actions panel. apply() must run first: it loads the data table and
 * builds the table, buttons and layout. Then setValue() adds one row per stored action, and
 * getCurrentValue() reads the rows back into a new ActionGroup. Edits made inside a row reach this
 * panel through accept(EditValue), which lays the panel out again and passes the edit to the
 * owner. importActions() turns values the user picks from one field into actions and hands them,
 * with this panel, to a file-chooser callback.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;

public class EditorContext extends ActionEditorPanel<EditorType2, ActionGroup, EditorContext>
		implements ExprMarker, ComponentConsumer, ColorPairConsumer, Owner2 {
	/**
	 * Holds the three buttons and then either a glue spacer or a supplied component.
	 * accept(JComponent) empties and refills it on every call.
	 */
	private final JPanel actionsPanel = new JPanel(new StringGridBagLayout());
	/**
	 * Set in apply() from the first loading spec. It is passed to every row and to the field-value
	 * chooser, so those calls need apply() to have run first.
	 */
	private DataTable tableModel;
	RowTable<ValueEditor> actionTable;
	private FontAwareButton2 findButton;
	private FontAwareButton2 applyButton;
	private FontAwareButton2 removeButton;
	/**
	 * The most recently added row, updated by addRow.
	 */
	ValueEditor currentRow;
	private static final String[] STRINGS;

	// Decodes the string table.
	static {
		// The data is a run of chunks, each led by a char giving its length. Each char of a chunk
		// is XORed with key ^ salt, where the salt is picked by the char's position mod 7, and the
		// result is interned into the next slot of decoded.
		String[] decoded = new String[17];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\r';
		int pos = -1;
		if (data.length() == 0) STRINGS = decoded; else outer: while (true) {
			int key = 108;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				int stageCopy = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyValue = key;
				int ready;
				if (charCount <= 1) {
					ready = 0;
				} else {
					ready = 1;
				}
				while (true) {
					if (ready != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = keyValue;
						limit = limitCopy;
						if (limitCopy <= index) {
							String text = new String(buffer).intern();
							int finalLimit = limit;
							switch (currentStage) {
								case 0:
									decoded[count++] = text;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = text;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									chunkLength = 'E';
									pos = -1;
									break;
							}
							// The second pass uses key 58 and stage 0, so reaching the end of the
							// data on this pass stores the table and leaves the block.
							key = 58;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							stage = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int mask = keyValue;
					char[] source = buffer;
					int position = index;
					while (true) {
						char[] out = source;
						int outIndex = position;
						int maskValue = mask;
						char ch = source[position];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 116;
								break;
							case 1:
								salt = 85;
								break;
							case 2:
								salt = 7;
								break;
							case 3:
								salt = 115;
								break;
							case 4:
								salt = 113;
								break;
							case 5:
								salt = 55;
								break;
							default:
								salt = 108;
								break;
						}
						// XOR undoes itself, so applying the same key and salt again restores the
						// stored char.
						out[outIndex] = (char) (ch ^ (maskValue ^ salt));
						index++;
						if (keyValue != 0) {
							ready = 1;
							break;
						}
						mask = keyValue;
						source = buffer;
						position = keyValue;
					}
				}
			}
		}
	}


	public EditorContext(Owner2 owner, com.quarelia.pub.EditorFactory fr, List<LoadableSpec> loading, SortedValueSource formatter, boolean showPlaces) {
		super(owner, fr, loading, formatter, showPlaces);
	}


	final void importActions() {
		// Only the first entry of mouseX is used. A source of type UnsupportedProvider gets a
		// message instead of an import.
		if(mouseX.get(0) instanceof UnsupportedProvider) {
			Dialogs.showMessage(getDialogParent(),
					com.quarelia.util.Messages.text(STRINGS[6]),
					com.quarelia.util.Messages.text(STRINGS[15]));
			return;
		}

		NamedItems values = OwnerPanel.chooseFieldValues(
				getDialogParent(), tableModel, mouseX.get(0),
				com.quarelia.util.Messages.text(STRINGS[12]),
				com.quarelia.util.Messages.text(STRINGS[5])
				);
		// A null result means the chooser was dismissed, so nothing is imported.
		if (values == null) return;
		final List<EditorValue> actions = createFieldActions(values);

		String enter = com.quarelia.util.Messages.text(STRINGS[16]);
		
		com.quarelia.util.FileDialogs.chooseFiles(getDialogParent(), enter, new ActionImportCallback(this, actions));
	}
	
	
	/**
	 * Each chosen value becomes one action limited to the single named field: a whole-cell,
	 * case-insensitive, normal-mode search that replaces the value with itself. For example, field
	 * City with values Rome and Oslo yields two actions, in the order of values.items.
	 */
	private static List<EditorValue> createFieldActions(NamedItems values) {
		List<EditorValue> actionObjects = new ArrayList<EditorValue>();
		for(String value : values.items) {
			EditorValue action = new EditorValue();
			action.fieldNames = new String[] { values.name };
			action.searchForObject = value;
			action.matchEntireCell = true;
			action.replaceWithObject = value;
			action.caseSensitive = false;
			action.searchMode = SearchMode.NORMAL;
			actionObjects.add(action);
		}
		return actionObjects;
	}

	
	//Delete all of the table editor rows
	final void reloadView() {
		if( Dialogs.confirm( getDialogParent() , com.quarelia.util.Messages.text(STRINGS[10]), com.quarelia.util.Messages.text(STRINGS[14]) ) )	//Show a confirm dialog ot ask for confirmation
			actionTable.removeAll();		//Only delete the rows if YES is selected
		
		revalidate();						//Update view of the panel
		repaint();
	}
	
	
	@Override
	public EditorType2 getDefinition() {
		return EditorType2.INSTANCE;
	}
	
	
	@Override
	protected void setValue( ActionGroup value ){
		if( value.actions != null ){
			for( int k = 0 ; k < value.actions.length ; k++ ){
				// Only the action whose index equals expandedActionIndex starts expanded; an index
				// outside the array expands none. A null actions array adds no rows, but
				// refreshState still runs.
				addRow( value.actions[k] , k == value.expandedActionIndex);
			}
		}
		refreshState();
	}
	
	
	/**
	 * Does not refresh state or relayout; callers do that once after adding all their rows.
	 */
	private void addRow( FindReplaceAction action, boolean expanded ){
		//Create a new editor row from the action and set it to the current row
		ValueEditor esae = createRow( action );
		//Add the new row to the action table
		actionTable.add( esae , expanded);
		
		currentRow = esae;
	}
	
	
	//Add a row for each of the imported actions
	void addActions( List<EditorValue> actions ){
		for( EditorValue action : actions )
			addRow( action , false );
		// State and layout are refreshed once for the whole batch rather than once per row.
		refreshState();
		revalidate();
		repaint();
	}
	
	
	private ValueEditor createRow( FindReplaceAction action ){
		ValueEditor esae = new ValueEditor( this , actionTable , tableModel ,
				action , getFontSize() , gap , inset , waitCursor, getOptions() );
		// The row is initialised here, before addRow puts it into the table.
		esae.init();
		return esae;
	}
	
	
	/*
	 * Adds the find, apply and remove buttons to the actions panel.
	 */
	private void layoutButtons(){
		//Add the find button
		actionsPanel.add( findButton ,
				STRINGS[7]+ gap);

		//Add the apply button
		actionsPanel.add( applyButton ,
				STRINGS[2]+ gap);

		//Add the remove button

		actionsPanel.add( removeButton ,
				STRINGS[2]+ gap);
	}
	
	
	@Override
	protected void apply() throws PanelException {
		// Every later step, and each row created afterwards, relies on this table.
		tableModel = loading.get(0).load(null);
		
		actionTable = new OwnerItemListener(this);
		actionTable.setOpaque( false );
		actionTable.setRowSelectable( false );
		actionTable.setMultiSelect( false );
		actionTable.setShowGrid( false );
		actionTable.setSortable( true );
		actionTable.getHeader().setVisible( false );
		actionTable.setColumnHeader( null );


		findButton = createButton(
				com.quarelia.util.Messages.text(STRINGS[13]));
		findButton.addActionListener(new FindButtonListener(this));
		applyButton = createButton(
				com.quarelia.util.Messages.text(STRINGS[11]));
		applyButton.addActionListener(new ApplyButtonListener(this));


		removeButton = createIconButton(
				com.quarelia.util.Messages.text(STRINGS[3]), STRINGS[9]);
		removeButton.addActionListener(new RemoveButtonListener(this));


		setLayout( new BorderLayout() );
		setOpaque( false );

		add( actionTable , STRINGS[1] );

		actionsPanel.setOpaque( false );
		// Fills the actions panel with the buttons and a spacer before that panel is added to this
		// one.
		accept( (JComponent) null );
		add( actionsPanel , STRINGS[8] );

		// The white matte lines sit on the left and bottom edges only (top 0, left 2, bottom 2,
		// right 0).
		actionTable.setBorder(
				BorderFactory.createMatteBorder(
						0 , 2 , 2 , 0 , Color.WHITE ) );

		if( Bean.getRegistryInstance() == null ){
			OwnerPanel.setBeans(new Bean[1]);
		}
	}

	@Override
	public void accept( JComponent component )
	{
		// Emptied first so that repeated calls do not add the buttons twice.
		actionsPanel.removeAll();

		// Layout the buttons
		layoutButtons();

		// With no component, a glue spacer fills the space and the padding goes on all four sides.
		// A supplied component gets only top padding.
		if( component == null )
		{
			// no component: put a spacer in
			actionsPanel.add( Box.createGlue() , STRINGS[4]);
			actionsPanel.setBorder(
					BorderFactory.createEmptyBorder( inset , gap , inset , gap ) );
		}
		else {
			actionsPanel.add( component , STRINGS[0]);
			actionsPanel.setBorder( BorderFactory.createEmptyBorder( inset , 0 , 0 , 0 ) );
		}
	}

	/** The size of the editor's font, on which its value panels base their own. */
	public float getFontSize()
	{
		return getFont().getSize2D();
	}

	/**
	 * An edit in one of the value editors of the actions: lay the actions out again and hand the edit on to the
	 * owner of this panel.
	 */
	@Override
	public void accept( EditValue edit )
	{
		updateLayout();
		if( owner != null )
			owner.accept( edit );
	}


	/** Lays the panel out again after its rows of actions changed. */
	void updateLayout()
	{
		revalidate();
		repaint();
	}


	/** Tells the owner of this panel that the actions changed (a row was added, moved or removed). */
	void notifyChanged()
	{
		// Sends an empty EditValue, so the owner is told of the change the same way as for a row
		// edit, but without a relayout here.
		if( owner != null )
			owner.accept( new EditValue() );
	}


	@Override
	public void apply( Color color0 , Color color1 ) {
		// Wraps the usual white matte border in a line border drawn in the first colour.
		actionTable.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createLineBorder( color0 ) ,
						BorderFactory.createMatteBorder(
								0 , 2 , 2 , 0 , Color.WHITE ) ) );
	}


	@Override
	public ActionGroup getCurrentValue() throws com.quarelia.util.InvalidValueException {
		ActionGroup group = new ActionGroup();

		ArrayList<EditorValue> list = new ArrayList<EditorValue>();
		// The last item decides expandedActionIndex. For example, with three rows where the last
		// item is the second row, the index becomes 1.
		ValueEditor last = actionTable.getLastItem();
		for( ValueEditor esae : actionTable.getItems() ){
			if( esae == last )
			{
				group.expandedActionIndex = list.size();
			}

			// The cast fails with ClassCastException if a row resolves to anything other than an
			// EditorValue.
			EditorValue action = (EditorValue) esae.resolveValue();
			list.add( action );
		}
		group.actions = list.toArray(new EditorValue[0]);

		return group;
	}

	
	@Override
	protected void updateButtonStates()
	{
		super.updateButtonStates();
		// The remove button is enabled only while the table holds at least one row.
		removeButton.setEnabled(actionTable.getItemCount()>0);
	}
}
