package com.quarelia;


import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.HtmlUtil;
import com.quarelia.util.TextUtils;

public class ChoiceFieldPanel extends BaseEditorPanel {

  protected ChoiceFieldPanel( EditorFactory parent, ChatWindow model ) {
    super( parent, null );
    this.model = model;

    initialize();
    updateOutput();
  }

  @Override
  protected void initComponents() {
    super.initComponents();

    String prompt = Messages.get( strings[17] );
    this.titleLabel = new BaseLabel( strings[13] + prompt );

    String name = Messages.get( strings[8] );
    nameLabel = new BaseLabel( strings[20] + name );

    String value = Messages.get( strings[26] );
    valueLabel = new BaseLabel( strings[2] + value );

    String[] returned = FilterGroup2.getSharedStrings();

    String note = model.getNote();
    String http = model.getLinkUrl();

    String[] cs2 = returned;

    if( note != null ) {
      noteLabel = new BaseLabel( HtmlUtil.toHtml( note ) );
      styleNote( noteLabel );

      if( cs2 != null ) {
        noteLabel = null;
      }
    } else {
      noteLabel = null;
    }

    if( http != null ) {
      String hint = Messages.get( strings[5] ) + " " + MessageDialogs.makeHyperlink( Messages.get( strings[6] ), http );
      hint = strings[16] + hint + strings[1];
      hintPane = Dialogs.createTextPane( hint );

      if( cs2 != null ) {
        hintPane = null;
      }
    } else {
      hintPane = null;
    }

    styleLabel( nameLabel );
    styleLabel( valueLabel );
    styleLabel( titleLabel );

    output.getDocument().addDocumentListener( new DirtyFlagListener( this ) );

    labels = new ArrayList();
    buttons = new ArrayList();
    refreshItemRows();

    updateTitle();

    updateState();
  }

  protected void refreshItemRows() {
    String[] returned = FilterGroup2.getSharedStrings();
    labels.clear();
    buttons.clear();

    String[] cs2 = returned;
    List prompts = model.getPrompts();
    for( int i = 0; i < prompts.size(); i++ ) {
      labels.add( new BaseLabel( (String)prompts.get( i ) ) );
      buttons.add( createItemButton() );
      if( cs2 != null ) {
        break;
      }
    }
  }

  private JButton createItemButton() {
    String prompt = Messages.get( strings[22] );
    JButton btn = new FontAwareButton2( prompt );
    btn.setFocusable( false );
    btn.setOpaque( false );
    btn.setIcon( IconLoader.getIcon( strings[25] ) );
    btn.setMargin( new Insets( 2, 3, 2, 3 ) );
    btn.setHorizontalTextPosition( SwingConstants.LEFT );
    new ButtonHelpTooltip( this, btn, btn );
    return btn;
  }

  @Override
  protected boolean validateInput() {
    String[] returned = FilterGroup2.getSharedStrings();

    if( !super.validateInput() ) {
      return false;
    }

    for( Iterator i = buttons.iterator(); i.hasNext(); ) {
      JButton btn = (JButton)i.next();
      if( btn.getClientProperty( valueKey ) == null ) {
        String title = Messages.get( strings[19] );
        String message = Messages.get( strings[24] );
        Dialogs.showMessage( this, title, message );
        return false;
      }
      if( returned != null ) {
        break;
      }
    }

    return true;
  }

  @Override
  protected void layoutComponents() {
    String[] returned = FilterGroup2.getSharedStrings();

    newRow();
    add( titleLabel, strings[4] );
    String[] cs = returned;
    newRow();
    for( int i = 0; i < labels.size(); i++ ) {
      JLabel label = (JLabel)labels.get( i );
      add( label, strings[3] );
      JButton button = (JButton)buttons.get( i );
      add( button, strings[21] );
      if( cs != null ) {
        break;
      }
    }
    if( noteLabel != null ) {
      newRow();
      add( noteLabel, strings[14] );
    }
    addGap();
    add( nameLabel, strings[14] );
    newRow();
    add( displayName, strings[10] );
    newRow();
    add( heartbeatTimer, strings[11] );
    addGap();
    add( valueLabel, strings[14] );
    newRow();
    add( output, strings[27] );
    add( endTime, strings[15] );
    if( hintPane != null ) {
      newRow();
      add( hintPane, strings[14] );
    }
    newRow();
  }

  @Override
  protected void updateOutput() {
    output.setText( buildDisplayText() );
    dirty = false;
  }

  protected String buildDisplayText() {
    StringBuilder buf = new StringBuilder( model.getBaseText() );

    String[] cs = FilterGroup2.getSharedStrings();
    List itemValues = collectValues();

    for( int i = 0; i < itemValues.size(); i++ ) {
      buf.append( i == 0 ? " " + Messages.get( strings[0] ) + " " : " " + Messages.get( strings[18] ) + " " );
      Object value = itemValues.get( i );
      buf.append( value == null ? "" : value.toString() );

      if( cs != null ) {
        break;
      }
    }

    return buf.toString();
  }

  @Override
  protected void refresh() {
    if( !dirty ) {
      updateOutput(); // Only regenerate the output when it is not dirty
    }

    updateState();
  }

  /** A value was picked on one of the item buttons: the output and the state follow it. */
  void update() {
    refresh();
  }

  protected List collectValues() {
    String[] returned = FilterGroup2.getSharedStrings();

    List values = new ArrayList();
    String[] cs = returned;

    for( int i = 0, ii = buttons.size(); i < ii; i++ ) {
      JButton btn = (JButton)buttons.get( i );
      values.add( btn.getClientProperty( valueKey ) );

      if( cs != null ) {
        break;
      }
    }

    return values;
  }

  @Override
  protected FilterGroup2 readValue( boolean includeLinkUsage ) {
    String[] returned = FilterGroup2.getSharedStrings();

    for( int i = 0, ii = buttons.size(); i < ii; i++ ) {
      JButton btn = (JButton)buttons.get( i );
      if( btn.getClientProperty( valueKey ) == null ) {
        return null;
      }

      if( returned != null ) {
        break;
      }
    }

    return model.createFilter( output.getText(), collectValues() );
  }

  protected void updateTitle() {
    int promtps = model.getPrompts().size();
    String autoStart = Messages.get( strings[23] );
    String title = strings[12] + autoStart;
    if( promtps > 1 ) {
      title += "";
    }
    titleLabel.setText( title );
  }

  @Override
  protected String getDialogTitle() {
    return Messages.format( strings[7], new Object[]{ model.getBaseText() } );
  }

  private BaseLabel titleLabel;
  private BaseLabel valueLabel;
  private BaseLabel noteLabel;
  private BaseLabel nameLabel;
  private JTextPane hintPane;
  private List labels;
  private List buttons;

  private ChatWindow model;

  boolean dirty = false;

  static final String valueKey;

  private static final String[] strings;
  static {
    String[] decoded = new String[28];
    int index = 0;

    String text = "";
    int length = text.length();
    char header = '\u0002';
    int pos = -1;
    int baseKey = 35;
    boolean lastPart = false;

    if (text.length() > 0) do {
      pos++;
      String chunk = text.substring( pos, pos + header );
      char[] chars = chunk.toCharArray();
      int offset = 0;

      // Each character is masked with the part key and a position-dependent value
      do {
        chars[offset] = (char)(chars[offset] ^ (baseKey ^ switch( offset % 7 ) {
          case 0 -> 22;
          case 1 -> 26;
          case 2 -> 102;
          case 3 -> 90;
          case 4 -> 109;
          case 5 -> 9;
          default -> 86;
        }));
        offset++;
      } while( offset < chars.length );

      decoded[index++] = new String( chars ).intern();

      pos += header;
      if( pos < length ) {
        header = text.charAt( pos );
        continue;
      }

      if( lastPart ) {
        break;
      }

      text = "";
      length = text.length();
      header = '\u001f';
      pos = -1;
      baseKey = 13;
      lastPart = true;
    } while( true );

    strings = decoded;
    valueKey = Messages.get( strings[9] );
  }

}
