package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeType;
import com.quarelia.ComponentUtils;
import com.quarelia.PanelSource;
import com.quarelia.DataTable2;
import com.quarelia.FeatureFlags;
import com.quarelia.FlowLayout2;
import com.quarelia.Key2;
import com.quarelia.ItemScope;
import com.quarelia.PanelSource;
import com.quarelia.OptionValue;
import com.quarelia.ParameterSpec;
import com.quarelia.SettingsRegistry;
import com.quarelia.TextInputField;
import com.quarelia.TextStyleBinding;
import com.quarelia.BooleanToggle;
import com.quarelia.util.Messages;

import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class ViewPanelController {

  private final MinorWindow window;
  
  final JMenuItem menuItem = new com.quarelia.WheelMenuItem( Messages.getString( strings[ 2 ] ) );
  
  private final JPanel panel = new JPanel( new FlowLayout2() );
  
  TextInputField view;
  TextStyleBinding viewModel;

  private static final String[] strings;

  /* Decodes the packed string table */
  static {
    final String[] decoded = new String[ 11 ];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u000b';
    int offset = -1;
    int key = 75;
    boolean lastBlock = false;
    if (!packed.isEmpty()) while ( true ) {
      offset++;
      final char[] chars = packed.substring( offset, offset + segmentLength ).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch ( index % 7 ) {
          case 0:
            mask = 12;
            break;
          case 1:
            mask = 91;
            break;
          case 2:
            mask = 113;
            break;
          case 3:
            mask = 72;
            break;
          case 4:
            mask = 13;
            break;
          case 5:
            mask = 78;
            break;
          default:
            mask = 35;
            break;
        }
        chars[ index ] = (char) ( chars[ index ] ^ ( key ^ mask ) );
        index++;
      } while ( index < chars.length );
      decoded[ count++ ] = new String( chars ).intern();
      offset += segmentLength;
      if ( offset < packedLength ) {
        segmentLength = packed.charAt( offset );
        continue;
      }
      if ( lastBlock )
        break;
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u0006';
      offset = -1;
      key = 88;
      lastBlock = true;
    }
    strings = decoded;
  }

  public ViewPanelController( MinorWindow minorWindow ) {
    this.window = minorWindow;

    /* ----- Menu item action ----- */
    
    menuItem.addActionListener( new MenuItemListener( this ) );
  }
  
  public JPanel getPanel() {
    return panel;
  }
  
  public TextInputField getView() {
    return view;
  }
  
  public void rebuild() {
    final SessionView sessionView = window.getSessionView();
    final DataTable2 modelFactory = sessionView.getDataTable();

    final Key2 filter = sessionView.getLayoutInfo();
    
    viewModel = ChangeType.createTextStyle(window, modelFactory, filter);
    
    view = new ContextMenuDialogHandler( this, getValue(), viewModel, new ParameterSpec( Messages.getString( strings[ 0 ] ), null, true, true, false, Messages.getString( strings[ 4 ] ), false ), modelFactory, sessionView );
    view.setReadOnly( FeatureFlags.isReadOnly() );
    view.setFocusable( false );
    view.setForeground( viewModel.getColor() );
    view.setTextFont( viewModel.getFont() );
    
    panel.removeAll();
    panel.add( view, strings[ 8 ] + viewModel.getAlignmentChar() + strings[ 10 ] );
    
    /* ----- Events ----- */
    
    ComponentUtils.addMouseListener( panel, mouseListener );
    ClickDispatcher.register( panel );

    /* ----- Finish off ----- */
    
    final OverlayPanel2 ent = window.getOverlayPanel();
    if ( ent != null ) {
      ent.setTopComponent( panel );
      ent.setFade( isApplicable() );
    }
    
    panel.revalidate();
    panel.repaint();
    
    updateMenuItem();
  }
  
  final JMenuItem createMenuItem() {
    return com.quarelia.MenuItems.createOptionItem( Messages.getString( strings[ 1 ] ), SettingsRegistry.sidebarOption, window.getSessionView().getLayoutInfo(), window.getModel(), null, null, null );
  }
  
  public BooleanToggle createRequest() {
    if ( window == null )
      throw new NullPointerException( strings[ 7 ] );

    if ( window.getSessionView() == null )
      throw new NullPointerException( strings[ 3 ] );

    if ( window.getSessionView().getDataTable() == null )
      throw new NullPointerException( strings[ 6 ] );

    final DataTable2 mf = window.getSessionView().getDataTable();
    return new BooleanToggle( ChangeType.flagOption, window.getSessionView().getLayoutInfo(), mf, mf, null, Messages.getString( strings[ 9 ] ), null, true );
  }
  
  final private MouseListener mouseListener = new PanelMouseListener( this );

  
  final void updateMenuItem() {
    menuItem.setVisible( !isDefault() );
    menuItem.setEnabled( menuItem.isVisible() );
  }
  
  public boolean isApplicable() {
    if ( window.getSessionView() == null )
      return false;
    
    if ( window.getContent() instanceof PlainMarker )
      return false;
    
    return ChangeType.flagOption.isEnabled( window.getSessionView() );
  }
  
  
  public void setFlag( boolean applied ) {
    
    /* Update model */
    ChangeType.flagOption.setEnabled( window.getSessionView(), applied );

    /* Fire change */
    final DataTable2 context = window.getSessionView().getDataTable();
    final ChangeEvent2 ce = ChangeEvent2.create( context, ChangeType.flagOption, context, window.getSessionView().getLayoutInfo() );
    context.fireChange( ce ); 
  }
  
  
  public String getValue() {
    final String value = ChangeType.titleOption.getValue( window.getSessionView(), (String) null );
    
    if ( value != null && value.length() > 0 )
      return value;
    
    return getDefaultValue();
  }
  
  public boolean isDefault() {
    return getValue().equals( getDefaultValue() );
  }
  
  
  public void setValue( String value ) {
    if ( value != null && value.length() == 0 )
      value = null;
    
    if ( value != null && value.equals( getDefaultValue() ) )
      value = null;

    /* Update model */
    ChangeType.titleOption.setValue( window.getSessionView(), (Object) value );

    /* Fire change */
    final DataTable2 context = window.getSessionView().getDataTable();
    final ChangeEvent2 ce = ChangeEvent2.create( context, ChangeType.titleOption, context, window.getSessionView().getLayoutInfo() );
    context.fireChange( ce ); 
  }
  
  
  public String getDefaultValue() {
    return formatTitle( window.getCatalog() );
  }
  
  public static String formatTitle( Catalog2 catalog ) {
    return Messages.format( strings[ 5 ], new Object[] { catalog.getName() } );
  }
  
  public boolean applyChange( ChangeEvent2 ce ) {
    final String[] strings = ViewPanel.getStrings();

    if ( window == null )
      return false;
    
    if ( window.getSessionView() == null )
      return false;
      
    if ( ce.originatesFrom( window.getSessionView().getLayoutInfo(), false ) )
      return false;
      
    boolean b = ce.isStructural();
    
    final DataTable2 mf = window.getSessionView().getDataTable();
    final Key2 item = window.getSessionView().getLayoutInfo();
    
    if ( ce.affects( (OptionValue) ChangeType.titleOption, (PanelSource) mf, (ItemScope) item ) ||
         ce.affects( ColumnSettings.formatKey , mf, item ) ||
         ce.affects( ColumnSettings.sortOptionsKey , mf, item ) ||
         ce.affects( ColumnSettings.labelKey , mf, item ) ||
         ce.affects( (OptionValue) ChangeType.flagOption, (PanelSource) mf, (ItemScope) item ) ||
         ce.affects( ChangeType.displayOption, mf, item ) ||
         (viewModel != null && viewModel.isApplicableToAny( ce )) )
      b = true;
    
    if ( b )
      rebuild();

    return b;
  }
  
  public void handleChange( ChangeEvent2 ce ) {
    /* Should update? */
    if ( !isApplicable() && !matchesFilter( ce ) )
      return;
    
    rebuild();
  }
  
  private boolean matchesFilter( ChangeEvent2 ce ) {
    final DataTable2 context = window.getSessionView().getDataTable();
    final Key2 key = window.getSessionView().getLayoutInfo();

    return ce.affects( (OptionValue) ChangeType.flagOption, (PanelSource) context, (ItemScope) key );
  }
}
