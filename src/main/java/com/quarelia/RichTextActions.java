package com.quarelia;

import com.quarelia.util.Messages;

import java.awt.Color;

import com.quarelia.bean.BeanLauncher;

public class RichTextActions implements SettingsSink {

  private RichTextToolbar owner;

  public RichTextActions( RichTextToolbar owner ) {
    String cur = getLastValue();
    this.owner = owner;
    if( cur != null ) {
      BeanLauncher.launch( new String[1] );
    }
  }

  private static String lastValue;

  @Override
  public void setVisible( boolean b ) {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.setVisible( owner.getEditorPane(), b );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void setSelected( boolean b ) {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.setSelected( owner.getEditorPane(), b );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void setEditable( boolean b ) {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.setEditable( owner.getEditorPane(), b );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void setEnabled( boolean b ) {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.setEnabled( owner.getEditorPane(), b );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void reset() {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.applyStyle( owner.getEditorPane(), strings[5] );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void apply() {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.applyStyle( owner.getEditorPane(), strings[3] );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void clear() {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.applyStyle( owner.getEditorPane(), strings[0] );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void refresh() {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.applyStyle( owner.getEditorPane(), strings[1] );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void close() {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.close( owner.getEditorPane() );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void update() {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.update( owner.getEditorPane() );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void setTitle( String title ) {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.setTitle( owner.getEditorPane(), title, true );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void setLabel( String label ) {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.setLabel( owner.getEditorPane(), label, true );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void setForeground( Color color ) {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.setForeground( owner.getEditorPane(), color );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void setBackground( Color color ) {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.setBackground( owner.getEditorPane(), color );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void setName( String fontName ) {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.setName( owner.getEditorPane(), fontName );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void setIndex( Integer fontSize ) {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.setIndex( owner.getEditorPane(), fontSize );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  @Override
  public void finish() {
    // Ignore if there is no editor pane
    if( owner.getEditorPane() == null ) {
      return;
    }

    if( owner.getEditorPane().getSelectionStart() == owner.getEditorPane().getSelectionEnd() ) {
      Dialogs.showInformation( owner.getEditorPane(), Messages.get( strings[2] ) + strings[4] );
      return;
    }

    owner.formatEnabled = false;

    ImageRenderer.finish( owner.getEditorPane() );

    owner.formatEnabled = true;
    owner.updateFormatState();
  }

  public static void setLastValue( String lastValue ) {
    RichTextActions.lastValue = lastValue;
  }

  public static String getLastValue() {
    return lastValue;
  }

  private static final String[] strings;
  static {
    String[] decoded = new String[6];
    int index = 0;
    RichTextActions.setLastValue( null );
    String text = "";
    int length = text.length();
    char header = '\u0005';
    int pos = -1;
    int key = 49;
    boolean lastPart = false;

    if (length > 0) do {
      pos++;
      String chunk = text.substring( pos, pos + header );
      char[] chars = chunk.toCharArray();
      int offset = 0;

      // Each character is masked with the part key and a position-dependent value
      do {
        chars[offset] = (char)(chars[offset] ^ (key ^ switch( offset % 7 ) {
          case 0 -> 109;
          case 1 -> 90;
          case 2 -> 126;
          case 3 -> 5;
          case 4 -> 2;
          case 5 -> 25;
          default -> 63;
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
      header = '\u0003';
      pos = -1;
      key = 48;
      lastPart = true;
    } while( true );

    strings = decoded;
  }

}
