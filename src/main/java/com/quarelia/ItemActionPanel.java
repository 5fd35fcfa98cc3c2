package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public class ItemActionPanel implements ActionListener {

	private final FontAwareButton2 addButton;

	private final FontAwareButton2 selectAllButton;
	private final FontAwareButton2 deselectAllButton;
	private final FontAwareButton2 deleteButton;
	private final FieldMappingEditor host;

	final WheelMenuItem moveUpButton;
	final WheelMenuItem copyButton;
	final WheelMenuItem exportButton;
	private final FontAwareButton2 editButton;
	private final JPanel panel;

	static final ArrayList<Titled> items = new ArrayList<Titled>();

	private static final String[] strings;

	// Decodes the string table used by this class.
	static {
		String[] decoded = new String[27];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int segmentLength = '\r';
		int position = -1;
		int key = 60;
		boolean secondPart = false;
		int[] mask = { 117, 13, 25, 86, 13, 77, 33 };
		if (data.length() != 0) while ( true ) {
			position++;
			char[] chars = data.substring( position, position + segmentLength ).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) ( chars[j] ^ ( key ^ mask[j % 7] ) );
				j++;
			} while ( j < chars.length );
			decoded[count++] = new String( chars ).intern();
			if ( ( position += segmentLength ) < dataLength ) {
				segmentLength = data.charAt( position );
				continue;
			}
			if ( secondPart )
				break;
			secondPart = true;
			data = "";
			dataLength = "".length();
			segmentLength = '\u0002';
			position = -1;
			key = 106;
		}
		strings = decoded;
	}

	public static void addItem( Titled item ) {
		items.add( item );
	}

	ItemActionPanel( FieldMappingEditor host, int top, int bot ) {
		this.host = host;

		addButton = host.createButton( Messages.get( strings[2] ) );
		addButton.addActionListener( this );
		selectAllButton = host.createCommandButton( Messages.get( strings[24] ), strings[5] );
		selectAllButton.addActionListener( this );
		deselectAllButton = host.createButton( Messages.get( strings[4] ) );
		deselectAllButton.addActionListener( this );
		deleteButton = host.createButton( Messages.get( strings[13] ) );
		deleteButton.addActionListener( this );
		editButton = host.createButton( Messages.get( strings[20] ) );

		panel = new JPanel( new StringGridBagLayout() );
		panel.setOpaque(false);
		panel.add( addButton, strings[0] + top );
		panel.add( selectAllButton, strings[12] + top );
		panel.add( deselectAllButton, strings[12] + top );
		panel.add( deleteButton, strings[12] + top );
		panel.add( editButton, strings[12] + top );

		moveUpButton = new WheelMenuItem( Messages.get( strings[3] ) + strings[9] );
		moveUpButton.addActionListener( this );

		copyButton = new WheelMenuItem( Messages.get( strings[15] ) + strings[18] );
		copyButton.addActionListener( this );

		exportButton = new WheelMenuItem( Messages.get( strings[10] ) + strings[18] );
		exportButton.addActionListener( this );

		new ListPopupMenu( this, editButton, host );
		
		if (Bean.getRegistryInstance() == null) {
			FieldMappingEditor.setStringTable(new String[3]);
		}
	}
	
	protected JPanel getPanel() {
		return panel;
	}
	
	protected void updateButtonVisibility() {
		
		int s = 0;
		int u = 0;

		List<NameEditor> fields2 = host.getFieldPanel().getEditors();
		for ( NameEditor f : fields2 ) {
			if (f.isDeleted())
				s++;
			if (!f.isUnchanged())
				u++;
		}

		selectAllButton.setVisible( s < fields2.size() );
		deselectAllButton.setVisible( s > 0 );
		deleteButton.setVisible( u > 0 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		
		if (e.getSource() == addButton) {
			addNewItem();
		} else
		if (e.getSource() == selectAllButton) {
			setAllSelected( true );
		} else
		if (e.getSource() == deselectAllButton) {
			setAllSelected( false );
		} else
		if (e.getSource() == deleteButton) {
			deleteSelected();
		} else
		if (e.getSource() == moveUpButton) {
			pasteItems();
		} else
		if (e.getSource() == copyButton) {
			duplicateSelected();
		} else
		if (e.getSource() == exportButton) {
			showSelectedDialog();
		}
		
	}

	private void addNewItem() {
		FieldSpec cd = host.toMapping( null );
		host.addField( cd, null, true, true, true );
	}

	private void setAllSelected( boolean b ) {

		boolean anyDupes = false;
	
		boolean anyChanges = false;
		List<NameEditor> fields = host.getFieldPanel().getEditors();
		for ( NameEditor field : fields ) {
	
			boolean isDupe = ( field.getSourceFile() == null || field.isDuplicate() );
			if ( isDupe )
				anyDupes = true;
			else {
				if ( field.isDeleted() == b )
					continue;
	
				field.setDeleted( b, false );
				anyChanges = true;
			}
		}
	
		if ( anyChanges )
			host.updateLayout();
	
		if ( b && anyDupes ) {
			// We are about to change some invalid fields.
			// Ask the user if he's sure he wants to do this.
	
			Component parent = host.getParentComponent();
			String title = Messages.get( strings[7] );
			String overallMsg = Messages.get( strings[22] );
			String xxx = Messages.get( strings[6] );
			String xxx2 = Messages.get( strings[8] );
			String checkMsg = Messages.get( strings[23] );
			String msg = overallMsg + strings[25] + xxx;
			boolean ok = ConfirmDialogs.confirmWarning( parent, title, msg, xxx2, checkMsg );
			if ( !ok )
				return;
	
			// The user wants to select-all, despite warnings.
			// We need to apply the edits.
	
			List<NameEditor> fields2 = host.getFieldPanel().getEditors();
			for ( NameEditor field : fields2 ) {
	
				boolean isDupe = ( field.getSourceFile() == null || field.isDuplicate() );
				if ( isDupe )
					field.applyChanges( false, false );
			}
	
			host.updateLayout();
		}
	}

	private void deleteSelected() {
		
		Component parent = host.getParentComponent();
		String title = Messages.get( strings[16] );
		String overallMsg = Messages.get( strings[14] );
		boolean ok = ConfirmDialogs.confirm( parent, title, overallMsg );
		if ( !ok )
			return;

		boolean anyDupes = false;
		
		boolean anyChanges = false;
		List<NameEditor> fields2 = host.getFieldPanel().getEditors();
		for ( NameEditor field : fields2 ) {

			boolean isDupe = ( field.getSourceFile() == null || field.isDuplicate() );
			if ( isDupe )
				anyDupes = true;
			
			boolean ch = field.applyIfChanged( false );
			if ( ch )
				anyChanges = true;
		}
		
		if ( anyChanges )
			host.updateLayout();
	
		if ( anyDupes ) {
			// We are about to change some invalid fields.
			// Ask the user if he's sure he wants to do this.

			parent = host.getParentComponent();
			title = Messages.get( strings[19] );
			overallMsg = Messages.get( strings[21] );
			String xxx = Messages.get( strings[1] );
			String xxx2 = Messages.get( strings[17] );
			String checkMsg = Messages.get( strings[11] );
			String msg = overallMsg + strings[26] + xxx;
			ok = ConfirmDialogs.confirmWarning( parent, title, msg, xxx2, checkMsg );
			if ( !ok )
				return;

			// We need to apply the edits.

			fields2 = host.getFieldPanel().getEditors();
			for ( NameEditor field : fields2 ) {

				boolean isDupe = ( field.getSourceFile() == null || field.isDuplicate() );
				if ( isDupe )
					field.applyChanges( false, false );
			}

			host.updateLayout();
		}
	}
	
	private void pasteItems() {
		boolean ok = Clipboard2.pasteInto( host );
		if ( !ok )
			return;
		host.reloadFields();
		host.updateLayout();
	}
	
	private void duplicateSelected() {

		Component parent = host.getParentComponent();
		Set<String> existing = host.existingNames;
		List<FieldSpec> found = ExpressionWizard.showAddDialog( parent, existing );
		if (found == null)
			return;
		
		for ( int i = 0; i < found.size(); i++ ) {
			FieldSpec d = found.get(i);
			host.addField( d, null, false, false, i==found.size()-1 );
		}
	}

	private void showSelectedDialog() {
		
		List indexes = host.getFieldPanel().getSelectedIndexes();
		ArrayList<ChangedVariable> actions = host.getActions();
		DataSource3 findex = host.getFirstItem();
		DataTable vars = host.getVariables();
		Query query = host.getModel().getQuery();
		Component parent = host.getParentComponent();
		ArrayList<ChangedVariable> defs = VariableChangesPanel.collectChanges( parent, query, indexes, actions, vars, findex, host.editorContext );
		if ( defs == null )
			return;

		host.setActions( defs );
	}

}
