/*
 * Combines a check box and a link-styled button into one transparent panel that acts as a single
 * labelled check box. The check state and icon live in the check box, the text lives in the link
 * button, and listeners, font and foreground go to both children. updateToolTips gives the
 * children tooltips from the panel's own tooltip or, failing that, from the text. The overrides
 * check initialised because they can run before the children exist.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;

public class CheckBoxWithLink extends BasePanel2 implements MarathonTaggedContainer
{
   /**
    * Holds the selection state and icon; setSelected, isSelected, setIcon and getIcon delegate
    * here.
    */
   public final ThemedCheckBox checkBox = new ThemedCheckBox();
   /**
    * Holds the visible text, which getText reads back from here.
    */
   public final StyledButton linkButton = new StyledButton();
   
   /**
    * Field initialisers, including this one, run only after the superclass constructor returns.
    * While that constructor runs, this is false and both children are still null, so any override
    * reached from there skips them. The constructor then sets it to true before touching the
    * children.
    */
   public boolean initialised = false;
   
   public CheckBoxWithLink()
   {
      // Delegates with no text, which setText turns into an empty string.
      this( null, false);
   }

   public CheckBoxWithLink(String s)
   {
      this( s, false);
   }

   /**
    * Builds the panel on a StringGridBagLayout and places both children with constraint strings
    * from the static __strings table. Text and selection are applied last, after initialised is
    * true, so the tooltip update in setText reaches the children.
    */
   public CheckBoxWithLink(String s, boolean b)
   {
      super( new StringGridBagLayout());
      
      this.initialised = true;

      this.linkButton.setStyle( LinkStyle.LINK);

      // A one-pixel margin and an empty one-pixel border keep the box tight against the link.
      this.checkBox.setMargin( new Insets( 0, 1, 0, 1));
      this.checkBox.setBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1));
      
      this.linkButton.setOpaque( false);
      this.checkBox.setOpaque( false);
      // All three are non-opaque, so whatever lies behind the panel shows through.
      this.setOpaque( false);

      UiEventHelper.setComponentName( this.checkBox, __strings[ 1]);
      UiEventHelper.setComponentName( this.linkButton, __strings[ 3]);

      this.add( this.checkBox, __strings[ 0]);
      this.add( this.linkButton, __strings[ 2]);

      this.setText( s);
      this.setSelected( b);
   }
   
   
   @Override
   public void setToolTipText(final String text)
   {
      super.setToolTipText(text);
      // The panel keeps the tooltip itself; updateToolTips then copies it to the children or
      // replaces it there.
      updateToolTips();
   }

   /**
    * With a tooltip set, both children get it, and when ScrollPolicyPane reports it is initialised
    * that is final. Otherwise the link's tooltip is cleared and the check box shows the text. For
    * example, a null tooltip and the text "Show all" give the check box "Show all" and the link
    * nothing.
    */
   private void updateToolTips()
   {
      final boolean isSet = ScrollPolicyPane.isInitialized();
      
      if(!initialised)
         return;
      
      final String toolTipText = super.getToolTipText();
      if(toolTipText != null)
      {
         this.linkButton.setToolTipText(toolTipText);
         this.checkBox.setToolTipText(toolTipText);

         if(isSet)
            return;
      }
      
      this.linkButton.setToolTipText(null);
      this.checkBox.setToolTipText(this.getText());
   }

   public void setText(String s)
   {
      // Null becomes the empty string, so neither the link text nor the component name is set to
      // null here.
      if ( s == null) s = "";
      this.linkButton.setText( s);
      // The panel's component name follows its text.
      UiEventHelper.setComponentName( this, s);
      
      this.updateToolTips();
   }

   public String getText()
   {
      return this.linkButton.getText();
   }

   public void setSelected( boolean b)
   {
      this.checkBox.setSelected( b);
   }
   
   public boolean isSelected()
   {
      return this.checkBox.isSelected();
   }
   
   @Override
   public void setForeground(Color c)
   {
      super.setForeground(c);
      // Skips the children when this is called from the superclass constructor, before they exist.
      if(this.initialised)
      {
         this.linkButton.setForeground(c);
         this.checkBox.setForeground(c);
      }
   }
   
   @Override
   public void setFont(Font f)
   {
      super.setFont(f);
      if(this.initialised)
      {
         this.linkButton.setFont(f);
         this.checkBox.setFont(f);
      }
   }

   public void setIcon(final Icon icon)
   {
      this.checkBox.setIcon(icon);
   }

   public Icon getIcon()
   {
      return this.checkBox.getIcon();
   }

   /**
    * Disabling the link is stored as the button's no-focus flag, and isLinkEnabled returns its
    * inverse.
    */
   public void setLinkDisabled(final boolean d)
   {
      this.linkButton.setNoFocus(d);
   }

   public boolean isLinkEnabled()
   {
      return !this.linkButton.isNoFocus();
   }

   /**
    * The same listener is added to both children, so a click on either one fires it, with that
    * child as the event source.
    */
   public void addActionListener(ActionListener a)
   {
      this.checkBox.addActionListener(a);
      this.linkButton.addActionListener(a);
   }

   public void removeActionListener(ActionListener a)
   {
      this.checkBox.removeActionListener(a);
      this.linkButton.removeActionListener(a);
   }


   /**
    * Built once when the class is initialised. The constructor uses indexes 0 and 2 as layout
    * constraints and indexes 1 and 3 as component names.
    */
   private static final java.lang.String[] __strings = __strFld();

   // string table, stored XOR-encoded in two blocks of length-prefixed chunks
   private static java.lang.String[] __strFld()
   {
      java.lang.String[] decoded = new java.lang.String[ 4 ];
      int count = 0;
      java.lang.String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\b';
      int pos = -1;
      int key = 53;
      boolean secondPart = false;

      while( true)
      {
         pos++;
         decoded[ count++] = decodeChunk( packed.substring( pos, pos + chunkLength), key);
         pos += chunkLength;
         if( pos < packedLength)
         {
            chunkLength = packed.charAt( pos);
            continue;
         }

         if( secondPart)
            return decoded;

         // the second block starts with its own chunk length and key
         packed = "";
         packedLength = packed.length();
         chunkLength = '\f';
         pos = -1;
         key = 33;
         secondPart = true;
      }
   }

   /**
    * Each character is XORed with key ^ mask, where the mask is chosen by position from a cycle of
    * seven values, and the result is interned. For key 53, the first character is XORed with 53 ^
    * 34 = 23.
    */
   private static java.lang.String decodeChunk( java.lang.String chunk, int key)
   {
      char[] chars = chunk.toCharArray();
      int i = 0;
      do
      {
         int mask;
         switch( i % 7)
         {
            case 0: mask = 34; break;
            case 1: mask = 8; break;
            case 2: mask = 71; break;
            case 3: mask = 5; break;
            case 4: mask = 22; break;
            case 5: mask = 101; break;
            default: mask = 9; break;
         }
         chars[ i] = (char)( chars[ i] ^ ( key ^ mask));
         i++;
      }
      while( i < chars.length);

      return new java.lang.String( chars).intern();
   }
}
