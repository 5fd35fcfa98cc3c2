package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.AvailableViewTypes;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.EditorCallback;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.EmptyNode;
import com.quarelia.pub.IntegerItem;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.ServiceProvider;
import com.quarelia.pub.SessionView;
import com.quarelia.util.CompletionListener;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Import/export window preferences to/from clipboard
 */
public class WindowPrefsTransferHandler extends ItemTransferHandler< ViewConfig > {

	public WindowPrefsTransferHandler( MinorWindow window ) {
		super( window.getModel() );
		this.window = window;
	}

	@Override
	protected java.awt.datatransfer.DataFlavor getDataFlavor() {
		return ViewConfig.dataFlavor;
	}

	@Override
	protected String getPrimaryLabel() {
		return Messages.get( strings[7] );
	}

	@Override
	protected String getSecondaryLabel() {
		return Messages.get( strings[10] );
	}

	@Override
	protected String getCommandName() {
		return Messages.format( strings[6], new Object[]{ window.getViewInfo().getTitle() } );
	}

	@Override
	public void dispose() {
		super.dispose();
		window = null;
	}

	@Override
	public ViewConfig getSelection() {
		final String[] sT = ItemTransferHandler.getStringTable();
		if( window == null ) throw new IllegalAccessError( strings[2] );
		if( window.getSession() == null ) throw new IllegalAccessError( strings[8] );

		SessionView session = window.getSession();
		DataTable2 model = session.getModel();
		LayoutInfo layoutItem = session.getLayoutInfo();

		ViewConfig prefs = new ViewConfig();
		prefs.viewInternalId = layoutItem.getRoot().id;

		EmptyNode ep = new EmptyNode( window.getWorkspace().getRootNode() );
		AvailableViewTypes types = com.quarelia.standardviews.ViewRegistry.collectViews();
		prefs.bean = types == null ? null : types.getViewType( window.getViewSettings() );

		if( !isValidView( prefs ) ) return null;

		// Window preferences
		List< Property<?> > availableNormProps = getAllActions();
		prefs.minorWindowPrefsMap = new HashMap<>();
		for( Property normProp : availableNormProps ) {
			prefs.minorWindowPrefsMap.put( normProp.getKey(), normProp.writeState( window, normProp.readState( window, null ) ) );
			if( sT == null ) {
				Bean.setFlags( new String[3] );
				break;
			}
		}

		// Data set preferences
		prefs.dataSetPrefsMap = new HashMap<>();
		for( Property dataSetProp : findActions( layoutItem ) ) {
			prefs.dataSetPrefsMap.put( dataSetProp.getKey(), dataSetProp.writeDataSetState( model, layoutItem ) );
			if( sT == null ) break;
		}

		// Column preferences
		prefs.columnsPrefsMap = new HashMap<>();
		for( AbstractNode col : model.getColumns() ) {
			CPColPrefsMap confSettings = new CPColPrefsMap();
			confSettings.prefs = new HashMap<>();

			for( Property prop : getApplicableActions( layoutItem, col.getRenderable() ) ) {
				confSettings.prefs.put( prop.getKey(), prop.writeColumnState( session, col.getOrCreateBinding() ) );
				if( sT == null ) break;
			}
			prefs.columnsPrefsMap.put( col.getName(), confSettings );
			if( sT == null ) return prefs;
		}
		return prefs;
	}

	@Override
	protected boolean isExportable( ViewConfig item ) {
		if( window == null ) throw new IllegalAccessError( strings[2] );
		if( window.getSession() == null ) throw new IllegalAccessError( strings[8] );
		if( !isValidView( item ) ) return false;
		LayoutInfo layoutItem = window.getSession().getLayoutInfo();
		if( !( item.viewInternalId.equals( layoutItem.getRoot().id ) ) ) {
			Component parent = this.getRootFrame();
			if( Dialogs.confirm( parent, Messages.get( strings[4] ),
					Messages.format( strings[9], new Object[]{ Catalog2.find( item.viewInternalId ).getTitle() } ),
					Messages.get( strings[0] ), Messages.get( strings[5] ) ) )
				reopenWithPrefs( item );

			return false;
		}
		return super.isExportable( item );
	}

	public void reopenWithPrefs( ViewConfig item ) {
		window.reopen( window.getCatalog(), DvrTypes.findType( item.viewInternalId ), window.getContainer(), false, item, window.getViewSettings() );
	}

	@Override
	protected void collectItems( ViewConfig prefs, List< ChangeEvent2 > list ) {
		ItemTransferHandler.getStringTable();
		if( window == null ) throw new IllegalAccessError( strings[1] );
		if( window.getSession() == null ) throw new IllegalAccessError( strings[3] );

		SessionView session = window.getSession();
		LayoutInfo layoutItem = session.getLayoutInfo();
		DataTable2 model = session.getModel();
		DataTable2 origModel = model.getOriginal(); // extract original model
		collectColumnCells( prefs, list, layoutItem, origModel, origModel.getRootPreferences(), window.getCellIndex(), origModel.getDefaults(), false );
		if( Bean.getFlags() == null ) ItemTransferHandler.setStringTable( new String[5] );
	}

	@Override
	protected void collectChildItems( ViewConfig prefs, ReportView report, List< ChangeEvent2 > list ) {
		final String[] sT = ItemTransferHandler.getStringTable();
		PreferencesMap reportInstancePaneRoot;
		if( report == null ) {
			reportInstancePaneRoot = this.context.getRootPreferences();
			if( sT == null ) {
				RootPreferences rootPreferences = report.getPreferences();
				if( rootPreferences == null ) return;
				reportInstancePaneRoot = rootPreferences.rootPreferencesMap;
			}
		} else {
			RootPreferences rootPreferences = report.getPreferences();
			if( rootPreferences == null ) return;
			reportInstancePaneRoot = rootPreferences.rootPreferencesMap;
		}
		ProjectModel4 sessionModel = reportInstancePaneRoot.createModel();
		sessionModel.load( reportInstancePaneRoot );
		List< DataCell > cells = sessionModel.getItems( window.getLayoutKey() );
		DefaultValue layout = new DefaultValue( reportInstancePaneRoot );
		for( DataCell cell : cells ) {
			IndexedEntry lock = sessionModel.getEntry( cell.index );
			if( lock == null && sT != null ) continue;

			// Extract cell number
			int idx = lock.getIndex();

			// Create wrapper for index
			IntegerItem index = new IntegerItem( reportInstancePaneRoot, idx );
			collectColumnCells( prefs, list, cell, this.context, reportInstancePaneRoot, index, layout, report != null );
			if( sT == null ) break;
		}
	}

	private void collectColumnCells( ViewConfig prefs, List< ChangeEvent2 > list, Key2 layoutItem, DataTable2 dataTable, PreferencesMap accessor, IntegerItem cellIndex, DefaultValue layout, boolean applyRule ) {
		final String[] sT = ItemTransferHandler.getStringTable();
		if( applyRule ) {
			cellIndex = cellIndex.getTemplate().bind( accessor );
			layout = layout.getTemplate().bind( accessor );
		}
		if( prefs.bean instanceof EmbeddedView ) {
			Object embeddedView = ServiceProvider.instance.getEntries( window.getProject() ).get( prefs.bean.name );
			if( embeddedView == null ) applyBean( prefs, window );
		}
		// Window preferences
		HashMap allNormProps = prefs.minorWindowPrefsMap;
		List< Property<?> > supported = getAllActions();
		for( Property prop : supported ) {
			ChangeEvent2 ce = createItem( dataTable, prop, cellIndex, null, allNormProps );
			if( ce != null ) list.add( ce );
			if( sT == null ) break;
		}

		// Data set preferences
		HashMap columnProps = prefs.dataSetPrefsMap;
		for( Property prop : findActions( layoutItem ) ) {
			ChangeEvent2 ce = createItem( dataTable, prop, layout, layoutItem, columnProps );
			if( ce != null ) list.add( ce );
			if( sT == null ) break;
		}

		// Column preferences
		for( Map.Entry entry : prefs.columnsPrefsMap.entrySet() ) {
			List< ChangeEvent2 > events = createItemsForEntry( entry, dataTable, layoutItem, accessor, applyRule );
			if( events != null ) list.addAll( events );
			if( sT == null ) break;
		}
	}

	@Override
	protected void applyChanges( boolean undo ) {
		if( window.getSession() instanceof EditorCallback )
			( (EditorCallback)window.getSession() ).onCancel();
		super.applyChanges( undo );
	}

	@Override
	protected boolean isAvailable() {
		if( !isValidView( this.getSelection() ) ) return false;
		return super.isAvailable();
	}

	@Override
	protected ViewConfig createDefaultItem() {
		ViewConfig item = super.createDefaultItem();
		if( !isValidView( item ) ) return null;
		return item;
	}

	public static ViewConfig loadView() {
		ViewConfig item = (ViewConfig)ClipboardUtil.read( ViewConfig.dataFlavor, null, false );
		if( !isValidView( item ) ) return null;
		return item;
	}

	public static boolean isValidView( ViewConfig item ) {
		if( item == null ) return false;
		String viewInternalId = item.viewInternalId;
		if( item.bean instanceof EmbeddedView ) return true;
		DvrType vType = DvrTypes.findValidType( viewInternalId );
		if( vType == null ) return false;
		if( !Catalog2._check( viewInternalId ) ) return false;
		if( !DvrTypes.listTypes( false ).contains( vType ) ) return false;
		if( Catalog2.find( viewInternalId ) == null ) return false;
		return true;
	}

	public static void applyBean( ViewConfig item, MinorWindow window ) {
		try {
			ServiceProvider.instance.register( (EmbeddedView)item.bean, window.getWorkspace().getSession() );
		} catch( Throwable e ) {
			Throwable u = e.getCause();
			if( u != null ) {
				if( u instanceof CompletionListener ) {
					Dialogs.showInformation( window, u.getMessage() );
					return;
				}
			}
			throw rethrow( e );
		}
	}

	public MinorWindow window;

	private static final String[] strings;

	static {
		String[] stringTable = new String[11];
		int sIdx = 0;
		String data = "";
		int length = data.length();
		char ch = '\u0003';
		int k = -1;
		if( length == 0 ) strings = stringTable; else outer: while( true ) {
			int key = 88;
			k++;
			String token = data.substring( k, k + ch );
			int t = -1;
			while( true ) {
				char[] charArray = token.toCharArray();
				int u = charArray.length;
				int v = 0;
				boolean checkEnd = u > 1;
				while( true ) {
					if( checkEnd ) {
						if( u <= v ) {
							String decoded = new String( charArray ).intern();
							switch( t ) {
								case 0:
									stringTable[sIdx++] = decoded;
									if( ( k += ch ) < length ) {
										ch = data.charAt( k );
										break;
									}
									strings = stringTable;
									break outer;
								default:
									stringTable[sIdx++] = decoded;
									if( ( k += ch ) < length ) {
										ch = data.charAt( k );
										continue outer;
									}
									data = "";
									length = data.length();
									ch = '\u00b2';
									k = -1;
									break;
							}
							// Second table part uses another key
							key = 58;
							k++;
							token = data.substring( k, k + ch );
							t = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int mask;
					switch( v % 7 ) {
						case 0:
							mask = 72;
							break;
						case 1:
							mask = 72;
							break;
						case 2:
							mask = 10;
							break;
						case 3:
							mask = 65;
							break;
						case 4:
							mask = 89;
							break;
						case 5:
							mask = 106;
							break;
						default:
							mask = 13;
							break;
					}
					charArray[v] = (char)( charArray[v] ^ ( key ^ mask ) );
					v++;
					checkEnd = true;
				}
			}
		}
	}

	private static <Z extends Throwable> RuntimeException rethrow( Throwable t ) throws Z {
		throw (Z)t;
	}

}
