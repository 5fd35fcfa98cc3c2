package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.WrappedException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Edits fields and other options specific to a publisher.
 */

public class PublisherFieldEditor<D extends DataQuery<D,P,C>, P extends ExportTask<D,P,C>, C extends AbstractFileSelector<D,P,C>> extends EditorPanel {

	final WorkspacePanel context;
	private final D model;
	private final PublisherCache<P> settings;
	private CheckBoxList fieldList;
	TableSubsetEditor subsetPanel;
	private static final String[] strings;

	static {
		final String[] decoded = new String[7];
		final int count = decodeStrings( "", '%', 37, decoded, 0 );
		decodeStrings( "", '\u000b', 121, decoded, count );
		strings = decoded;
	}

	// Unpacks length-prefixed, XOR-masked segments of a packed string into out, starting at index count
	private static int decodeStrings( final String packed, final char firstLength, final int seed, final String[] out, int count ) {
		int length = firstLength;
		int position = 0;
		if (packed.length() == 0) return count;
		while ( true ) {
			final char[] chars = packed.substring( position, position + length ).toCharArray( );
			for ( int i = 0; i < chars.length; i++ ) {
				chars[i] = (char)( chars[i] ^ ( seed ^ maskFor( i ) ) );
			}
			out[count++] = new String( chars ).intern( );
			position += length;
			if ( position >= packed.length( ) ) {
				return count;
			}
			length = packed.charAt( position );
			position++;
		}
	}

	private static int maskFor( final int index ) {
		switch ( index % 7 ) {
			case 0:
				return 80;
			case 1:
				return 61;
			case 2:
				return 7;
			case 3:
				return 20;
			case 4:
				return 97;
			case 5:
				return 97;
			default:
				return 60;
		}
	}

	@SuppressWarnings("unchecked")
	public static PublisherCache editFields( final DataQuery model, WorkspacePanel context ) {
		// Load existing or default settings
		final PublisherCache settings = model.loadCache( context );

		// Create instance
		final PublisherFieldEditor<?,?,?> editor = new PublisherFieldEditor( context, null, model, settings );

		// Show dialog
		editor.setOwnerComponent( (Component)null );
		final ValidationAction applyAction = new ValidationAction( DialogConstants.APPLY, editor );
		final ActionBase cancelAction = DialogConstants.CANCEL_ACTION;
		final ActionBase selectedAction = DialogSupport.showDialog( context, model.getId(), editor, new ActionBase[] {applyAction,cancelAction}, false, editor.needsFallback(), null );

		// Process response
		if( selectedAction != applyAction ) {
			// Action CANCEL
			return null;
		} else {
			// Action APPLY
			try {
				// Collect user's selections
				return editor.collectSettings();
			} catch( final LocalizedException2 ex ) {
				throw new IllegalStateException ( );
			} catch( final InvalidValueException ex ) {
				// If user selected invalid stuff then checkInput() should have prevented this from working
				throw new IllegalStateException ( );
			}
		}
	}

	PublisherFieldEditor( final WorkspacePanel context, final Owner2 o, final D model, final PublisherCache<P> cache ) {
		super( o );
		this.context = context;
		this.model = model;
		// Initial values
		this.settings = cache != null ? cache : model.createEmptyCache( );
	}

	C contentPanel;
	private boolean initialized;

	@Override protected void buildContent() throws EditorException {
		boolean uninitialized = DataQuery.isUninitialized( );

		// Create model & table subset editors

		EditorPanel tablePanel = null;
		if ( model.isVisible( ) ) {
			tablePanel = new EditorPanel( this );
			{
				// create fieldList
				final FieldCheckBoxList colModel = new FieldCheckBoxList( PublisherFieldEditor.this, context.getDocument( ) );
				FieldListHelper.selectFields( colModel, settings.fields, true );
				final TextLabelDisplay tf = colModel.createDisplay( (String)null, (String)null );
				tf.setAllowVisible( false );
				tf.applyBaseStyle( );
				tf.setMaxLength( 100 );
				fieldList = colModel;			
				tablePanel.addLabeled( Messages.get(strings[1])+"", tf );
			}
			{
				// create tableSubset
				subsetPanel = new TableSubsetEditor( PublisherFieldEditor.this, context.getDocument( ), settings.subsetOptions );
				subsetPanel.setChangeListener( PublisherFieldEditor.this );
				subsetPanel.setContainer( tablePanel );
				tablePanel.add( subsetPanel, strings[3] );
			}
		}

		// Create the publisher-specific editor
		this.contentPanel = this.model.createController( PublisherFieldEditor.this, context.getSession( ), EmptySortedValueSource.INSTANCE, false );

		updateEditor( );

		if ( this.contentPanel instanceof ComponentFactory5 ) {
			// Combine with table editor
			final ComponentFactory5 componentFactory5 = (ComponentFactory5)this.contentPanel;
			setLayout( new BorderLayout( ) );
			if (tablePanel != null) {
				tablePanel.stripBorder(  );
				tablePanel.stripInsets(  );
				componentFactory5.createPanelComponent( new SortableName( strings[5] ), null, tablePanel, true );
			}
			this.contentPanel.setOwnerComponent( getOwnerComponent( ) );
			this.contentPanel.setPublisher( this.settings.publisher );
			add( this.contentPanel, strings[4] );
		}
		if ( !( this.contentPanel instanceof ComponentFactory5 ) || uninitialized ) {
			if (tablePanel != null) {
				setPanelTitle( Messages.get(strings[2]) );
				tablePanel.setParentPanel( this );
				add( tablePanel, strings[6] );
			}
			this.contentPanel.setContainer( this );
			this.contentPanel.setPublisher( this.settings.publisher );
			add( this.contentPanel, strings[6] );
		}
		if (model.isVisible( )) {
			this.contentPanel.setSubset( this.subsetPanel.getSubset(  ) );
		}
		if (this.contentPanel instanceof ColorPairConsumer) {
			((ColorPairConsumer)this.contentPanel).apply( new Color( 0xCCCCCC ), Color.WHITE );
		}

		if (Bean.getRegistryInstance(  ) == null) DataQuery.setInitialized( !uninitialized );
	}

	void updateEditor( )
	{
		final boolean wasInitialized = DataQuery.isInitialized( );
		DataSource3 v;
		if ( model.isVisible( ) ) {
			v = new EditorDataSource( this );
			if (!wasInitialized) {
				v = context.getProject( );
			}
		} else {
			v = context.getProject( );
		}
		this.contentPanel.setValues( v, v );
	}

	protected boolean needsFallback() {
		return !(this.contentPanel instanceof ComponentFactory5);
	}

	@Override public void addNotify() {
		super.addNotify(  );
		if ( !this.initialized ) {
			this.initialized = true;
			EdtUtil.invokeLater2( new EditorStartTask( this ) );
		}
	}

	final void dismiss( ) {
		try {
			this.contentPanel.finish( );
		} catch ( final WrappedException ex ) {
			final Window root = SwingUtilities.getWindowAncestor( this );
			if ( root != null ) {
				root.setVisible( false );
			}
		}
	}


	@Override public void onChildChanged( final FormPanel child ) {

		if ( !isReady( ) ) {
			// Not initialized
			return;
		}

		if ( ( child == this.subsetPanel ) && model.isVisible( ) ) {
			this.contentPanel.setSubset( this.subsetPanel.getSubset(  ) );
		}

		// Notify change to any additional listeners
		super.onChildChanged( child );
	}

	/** The selection of the field list changed: the editor's listeners learn of it, as of a change of its own. */
	final void onSelectionChanged( ) {
		onChildChanged( this );
	}

	public boolean checkInput( ) {
		// Table specific logic
		if ( model.isVisible( ) ) {
			// Can't publish if no fields selected
			if ( this.fieldList.getSelectedTexts( ).size() == 0 ) {
				Dialogs.showInformation( this, Messages.get(strings[0]) );
				return false;
			}
		}

		// Inner model logic
		if ( !this.contentPanel.canAccept( ) ) {
			return false;
		}

		// Harvest publisher-specific input sets
		try {
			this.contentPanel.getValue().setModified( false );
			collectSettings( );
			return true;
		} catch ( final LocalizedException2 ex ) {
			ErrorInfo.show( this.context, ex );
			return false;
		} catch ( final InvalidValueException ex ) {
			ErrorInfo.show( this.context, ex );
			return false;
		}
	}

	public PublisherCache<P> collectSettings( ) throws InvalidValueException {
		final PublisherCache<P> answer = new PublisherCache<P>( );
		answer.publisher = this.contentPanel.getValue( );


		if ( model.isVisible( ) ) {
			answer.subsetOptions = this.subsetPanel.getOptions( );
			final List<String> selectedFields = this.fieldList.getSelectedTexts( );
			if ( selectedFields.size( ) != this.fieldList.getItemCount( ) ) {
				answer.fields = selectedFields.toArray( new String[0] );
			}
		}

		return answer;
	}
}
