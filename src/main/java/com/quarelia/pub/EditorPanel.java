/*
 * Thumbnail painter whose settings come from a popup control that is built lazily on first use.
 * The control is a resource editor, with an optional style dropdown and an optional opacity
 * slider. hasContent builds the control when it is missing. It then copies the source, fit mode
 * and alpha from the host settings into the painter and reports whether any of them changed.
 * accepts, setItems and createPopupMenu each call hasContent first when the control is absent.
 * clearImage drops the control so that the next call rebuilds it.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeType;
import com.quarelia.ComponentTweaks;
import com.quarelia.DecimalSlider;
import com.quarelia.ItemViewFactory;
import com.quarelia.DropdownMenu;
import com.quarelia.ResourceFetcher;
import com.quarelia.ValueEditor2;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

import java.awt.Color;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class EditorPanel extends ThumbnailPainter {
  
  private final SessionView host;
  /**
   * Null until hasContent first runs and again after clearImage.
   */
  private ValueEditor2 popupControl;
  private final boolean hasPrimary;
  private final boolean hasSlider;
  /**
   * Message keys read by index 0 to 5 in hasContent through Messages.getString.
   */
  private static final String[] strings;

  /* Decodes the packed string table */
  static {
    final String[] decoded = new String[ 6 ];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u0017';
    int offset = -1;
    int key = 69;
    boolean lastBlock = false;
    if (!packed.isEmpty()) while ( true ) {
      offset++;
      final char[] chars = packed.substring( offset, offset + segmentLength ).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch ( index % 7 ) {
          case 0:
            mask = 118;
            break;
          case 1:
            mask = 98;
            break;
          case 2:
            mask = 78;
            break;
          case 3:
            mask = 99;
            break;
          case 4:
            mask = 42;
            break;
          case 5:
            mask = 117;
            break;
          default:
            mask = 12;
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
      segmentLength = '\u0010';
      offset = -1;
      key = 8;
      lastBlock = true;
    }
    strings = decoded;
  }
  
  public EditorPanel( SessionView host ) {
    this( host, true, true );
  }
  
  public EditorPanel( SessionView host, boolean hasPrimary, boolean hasSlider ) {
    // The host is cast to JComponent, so a SessionView that is not also a JComponent fails here
    // with ClassCastException.
    super( (JComponent) host );
    this.host = host;
    this.hasPrimary = hasPrimary;
    this.hasSlider = hasSlider;
  }
  
  @Override
  public void clearImage() {
    super.clearImage();
    popupControl = null;
  }
  
  @Override
  public boolean hasContent() {
    if ( popupControl == null ) {
      final ResourceFetcher resourceFetcher = new ResourceFetcher( host.getContext().getChangeSupport().getSession(), 800, 800 );
      final String[] stringSf = EditorPanel.strings;
      popupControl = resourceFetcher.createEditor( host, Messages.getString( stringSf[ 4 ] ), Messages.getString( stringSf[ 0 ] ), ChangeType.resourceOption );
      
      // The style dropdown is added only for the primary variant, and the slider only when
      // hasSlider is set.
      if ( hasPrimary ) {
        final DropdownMenu styleComboBox = ItemViewFactory.createView( host.getItemFilter(), ChangeType.styleOption, host, host.getContext(), ChangeType.primaryStyle, Messages.getString( stringSf[ 3 ] ), null );
        popupControl.add( styleComboBox );
      }
      
      if ( hasSlider ) {
        // The 0.2f passed here matches the default opacity used below when a slider is present.
        final DecimalSlider sliderEditor = new DecimalSlider( Messages.getString( stringSf[ 2 ] ), host, ChangeType.opacityOption, 0d, 0.5, 1d, Messages.getString( stringSf[ 1 ] ), null, Messages.getString( stringSf[ 5 ] ), 0.2f );
        popupControl.add( sliderEditor.getControl() );
      }
    }
    
    // Update content
    boolean controlChanged = false;
    
    // Each setter returns whether its value changed. All three run without short-circuiting, so
    // every setting is applied even when an earlier one already changed.
    if ( setSource( popupControl.getValue() ) )
      controlChanged = true;
    
    // The style name used as the default comes from the primary or the secondary style, depending
    // on hasPrimary.
    final SortableName style = hasPrimary ? ChangeType.primaryStyle : ChangeType.secondaryStyle;
    if ( setFitMode( ChangeType.styleOption.getValue( host, style.getName() ) ) )
      controlChanged = true;
      
    // An unset opacity reads as 0.2 when a slider is present and 1 otherwise.
    final double defaultOpacity = hasSlider ? 0.2f : 1d;
    if ( setAlpha( (float)ChangeType.opacityOption.getDouble( host, defaultOpacity ) ) )
      controlChanged = true;
    
    // Clean component if changed
    if ( controlChanged ) {
      // The background is set to white only when an image exists, but the component is refreshed
      // whenever a setting changed.
      if ( hasImage() )
        component.setBackground( Color.WHITE );
      ComponentTweaks.refresh( component );
    }
    
    return controlChanged;
  }
  
  @Override
  public boolean accepts( ChangeEvent2 ce ) {
    // No change event is accepted before the control has been built.
    if ( popupControl == null )
      return false;
    
    // An event is rejected only when the control is not affected by it and it does not match the
    // control's source and model. Otherwise the settings are re-read and the change result is
    // returned.
    if ( !popupControl.isAffectedBy( ce ) && !ChangeType.matches( ce, popupControl.valueSource, popupControl.valueModel ) )
      return false;
    
    return hasContent();
  }
  
  @Override
  public void setItems( List list ) {
    // Builds the control first so that a built control is what gets added to the list.
    if ( popupControl == null )
      hasContent();
    
    list.add( popupControl );
  }
  
  @Override
  public JPopupMenu createPopupMenu() {
    if ( popupControl == null )
      hasContent();
    
    return popupControl.getPopupMenu();
  }
}
