package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import com.quarelia.bean.BeanContext;
import com.quarelia.util.TextException;

// Base component for browser panes that host an AbstractBrowser core
public abstract class BrowserPane extends JComponent implements ChangeListener, DataSink, EditableItem {
	static private boolean debug;
	static {
		setDebug( false );
	}
	
	static public void setDebug( boolean enable ) {
		BrowserPane.debug = enable;
	}
	
	static public boolean isDebug() {
		return BrowserPane.debug;
	}
	
	static public boolean isRelease() {
		return !BrowserPane.isDebug();
	}

	public abstract void handleEvent( Workspace workspace );

	protected AbstractBrowser core; // browser core implementation shown in this pane
	public AbstractBrowser getCore() { return this.core; }

	// status label placed in the toolbar
	protected BaseLabel statusLabel;
	
	// progress spinner
	protected BaseLabel iconLabel; // hosting label component to hold an ActivityIcon
	protected ActivityIcon spinner; // icon which displays the progress indicator
	
	// toolbar which contains the iconLabel and the statusLabel
	protected BasePanel2 toolBar;
	
	protected NavigationMode mode;
	
	public abstract void setActive( boolean active );
	
	public void close( boolean forceDestroy ) {
		if ( this.core != null ) {
			this.core.onVisibilityChanged( forceDestroy );
			this.core = null;
			this.removeAll();
		}
	}
	
	public BrowserPane() {
		this.initComponents();
		this.mode = NavigationMode.NAVIGATION;
		
		Accessibility.tagComponent( this, strings[2] );
	}
	
	private void initComponents() {
		// This component houses the progress spinner
		this.iconLabel = new BaseLabel();
		this.iconLabel.setVisible( false ); // hidden by default
		this.spinner = new ActivityIcon( this.iconLabel ); // create a new ActivityIcon with the iconLabel as the host component
		this.spinner.setIconSize( 18, 18 ); // set spinner size
		this.spinner.indicator.setRunning( true );
		this.spinner.indicator.setExtent( -1.0f );
		this.spinner.indicator.setSegmentWidth( 3.0f );
		this.spinner.indicator.setColor( Color.WHITE );
		this.iconLabel.setIcon( this.spinner ); // assign the spinner as the iconLabel's icon
		
		// This label houses the status text
		this.statusLabel = new BaseLabel();
		
		this.toolBar = new BasePanel2();
		this.toolBar.setLayout( new BorderLayout() );
		this.toolBar.setBorder( BorderFactory.createEmptyBorder() );
		this.toolBar.setPreferredSize( new Dimension( 2000, 18 ) );
		this.toolBar.add( this.iconLabel, strings[0] );
		this.toolBar.add( this.statusLabel, strings[3] );
	}
	
	public void setMode( NavigationMode mode ) {
		this.mode = mode;
	}
	
	public NavigationMode getMode() {
		return this.mode;
	}

	/** The browser core that the pane's navigation (back, forward, page listeners) runs on: the same as {@link #getCore()}. */
	public AbstractBrowser getNavigationOwner() {
		return getCore();
	}

	/** The address the pane's browser core shows (see {@link AbstractBrowser#getCurrentUrl()}), or null without a core. */
	public String getUrl() {
		return this.core == null ? null : this.core.getCurrentUrl();
	}

	/** The pane's navigation mode: the same as {@link #getMode()}. */
	public NavigationMode getNavigationMode() {
		return getMode();
	}
	
	public void relayout( boolean activityIndicator ) {
		final boolean release = isRelease();

		final int iconSize = this.getWidth() < 64 ? this.getWidth() : 64;
		this.iconLabel.setBounds( this.getWidth() / 2 - iconSize / 2, this.getHeight() / 2 - iconSize / 2, iconSize, iconSize );
		this.spinner.setIconSize( iconSize, iconSize );
		
		if ( activityIndicator ) {
			this.spinner.indicator.setRunning( true );
			this.spinner.indicator.start();
			if ( !this.core.isAttached() && !this.core.isHidden() ) {
				// show the spinner centred over the pane
				this.add( this.iconLabel );
				if ( release ) return;
				BeanContext.push( new String[4] );
			}
			// move the spinner back into the toolbar
			this.remove( this.iconLabel );
			this.spinner.setIconSize( 18, 18 );
			this.iconLabel.setBounds( 0, 0, 18, 18 );
			this.toolBar.add( this.iconLabel, strings[1] );
			if ( release ) return;
		}
		
		this.spinner.indicator.stop();
		this.spinner.indicator.setRunning( false );
	}
	
	// generics
	
	@Override public List<String> listKeys() {
		return this.core == null ? Collections.<String>emptyList() : this.core.engine.listKeys();
	}
	
	@Override public Boolean addRecord( String templateKey, Object value1, Object value2, Integer imageNo, Integer groupNo, String rid ) {
		return this.core == null ? Boolean.FALSE : this.core.engine.addRecord( templateKey, value1, value2, imageNo, groupNo, rid );
	}
	
	@Override public Boolean addRecordShort( String templateKey, Object value1, Object value2, Integer imageNo, String rid ) {
		return this.core == null ? Boolean.FALSE : this.core.engine.addRecordShort( templateKey, value1, value2, imageNo, rid );
	}
	
	@Override public Boolean addWideRecord( String templateKey, Integer imageNo1, Integer groupNo1, String value1, Integer imageNo2, Integer groupNo2, Integer imageNo3, String rid ) {
		return this.core == null ? Boolean.FALSE : this.core.engine.addWideRecord( templateKey, imageNo1, groupNo1, value1, imageNo2, groupNo2, imageNo3, rid );
	}
	
	@Override public Boolean addTriple( String templateKey, String value1, String value2 ) {
		return this.core == null ? Boolean.FALSE : this.core.engine.addTriple( templateKey, value1, value2 );
	}
	
	@Override public Boolean addPair( String templateKey, String value1 ) {
		return this.core == null ? Boolean.FALSE : this.core.engine.addPair( templateKey, value1 );
	}

	@Override public Boolean addQuad( final String templateKey, final String seg, final String val, final String rid )
			throws TextException {
		return this.core == null ? Boolean.FALSE : this.core.engine.addQuad( templateKey, seg, val, rid );
	}
	
	@Override public void flush() {
		if ( this.core == null ) return;
		this.core.engine.commit();
	}
	
	@Override public boolean accept( final ActionType2 action, final String templateKey ) {
		return this.core == null ? false : this.core.engine.accept( action, templateKey );
	}
	
	@Override public boolean isEditable() {
		return this.core == null ? false : this.core.isEditable();
	}
	
	@Override public String getLabel() {
		if ( this.core == null ) throw new IllegalStateException();
		return this.core.getLabel();
	}

	static final private String[] strings;
	static {
		// decodes the length-prefixed, XOR-masked string table
		String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\u0004';
		int key = 105;
		boolean lastPart = false;
		int position = -1;
		if ( dataLength > 0 ) while ( true ) {
			position++;
			final char[] chars = data.substring( position, position + segmentLength ).toCharArray();
			int index = 0;
			do {
				int mask;
				switch ( index % 7 ) {
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 66;
					break;
				case 4:
					mask = 64;
					break;
				case 5:
					mask = 49;
					break;
				default:
					mask = 110;
					break;
				}
				chars[index] = (char) ( chars[index] ^ ( key ^ mask ) );
				index++;
			} while ( index < chars.length );
			decoded[count++] = new String( chars ).intern();
			position += segmentLength;
			if ( position < dataLength ) {
				segmentLength = data.charAt( position );
				continue;
			}
			if ( lastPart ) break;
			data = "";
			dataLength = "".length();
			segmentLength = '\u0007';
			position = -1;
			key = 6;
			lastPart = true;
		}
		strings = decoded;
	}
}
