/*
 * A Swing PlainDocument that keeps only characters from an allowed set and, when group sizes are
 * set, rewrites the whole content as groups joined by a separator. Inserts, replacements and
 * removals go through the superclass first. Then reformatText reads the full text, strips
 * disallowed characters, regroups them with groupText and writes the result back through
 * super.replace. setSeparator refuses separator characters that are allowed, so separators are
 * stripped and rebuilt on every pass. It checks against the current allowed set and case mode, so
 * those should be set first.
 */
package com.quarelia;

import com.quarelia.bean.BeanRegistry;
import com.quarelia.util.LocaleUtil;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FormattedDocument extends PlainDocument 
  {
  private static final String DEFAULT_ALLOWED;

  /**
   * Characters stripDisallowed keeps; an empty set strips everything.
   */
  private String  allowed = DEFAULT_ALLOWED;
  private boolean caseSensitive = true;
  /**
   * Null turns reformatting off; when a separator is set, the array must hold at least one size,
   * since groupText reads its first entry.
   */
  private int[]   groupSizes = null;
  private String  separator = null;
  /**
   * Counts re-entrant insertString calls; reformatting is skipped once this exceeds maxLength.
   */
  private int     nestingDepth = 0;
  private int     maxLength = 2;

  // Decodes DEFAULT_ALLOWED
  static
    {
    // Each character is XORed with 82 XOR a key chosen by its index modulo 7, and the result is
    // interned.
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length != 0) do
      {
      int key;
      switch (i % 7)
        {
        case 0:  key = 119; break;
        case 1:  key = 77;  break;
        case 2:  key = 23;  break;
        case 3:  key = 73;  break;
        case 4:  key = 15;  break;
        case 5:  key = 87;  break;
        default: key = 107; break;
        }
      chars[i] = (char) (chars[i] ^ (82 ^ key));
      i++;
      }
    while (i < chars.length);
    DEFAULT_ALLOWED = new String(chars).intern();
    }
  
  public FormattedDocument()
    {
    super();
    String flag = InvalidCharException.getFlag();
    if (flag!=null)
      {
      BeanRegistry.configure(new String[5]);
      }
    } 

  /**
   * An already accepted separator is not checked again against the new set.
   */
  public void setAllowed( String allowed )
    {
    String flag = InvalidCharException.getFlag();
    if (allowed==null)
      {
      this.allowed = "";
      if (flag==null) return;
      }
    this.allowed = allowed;
    }  
  
  public void setCaseSensitive( boolean caseSensitive )
    {
    this.caseSensitive = caseSensitive;
    }
  
  public void setGroupSizes( int[] groupSizes )
    {
    this.groupSizes = groupSizes;
    }

  /**
   * Throws at the first separator character found in the allowed set and keeps the previous
   * separator; with allowed "0123456789", "-" is accepted and "1-" is rejected at '1'.
   */
  public void setSeparator( String separator ) throws InvalidCharException
    {
    String flag = InvalidCharException.getFlag();
    if (separator==null)
      {
      this.separator = null;
      }
    else
      {
      String test1 = allowed;
      String test2 = separator;
      if (!caseSensitive)
        {
        test1 = allowed.toUpperCase( LocaleUtil.CASE_LOCALE );
        test2 = separator.toUpperCase( LocaleUtil.CASE_LOCALE );
        }
      for (int i=0; i<test2.length(); i++)
        {
        char c = test2.charAt(i);
        if (test1.indexOf(c) > -1)
          {
          throw new InvalidCharException( this, c );
          }
        if (flag!=null) break;
        }
      this.separator = separator;
      }
    }

  public void replace
    (
    int             offset,
    int             length,
    String          text,
    AttributeSet    a
    ) throws BadLocationException
    {
    InvalidCharException.getFlag();
    // Null text becomes "", and only allowed characters reach the superclass.
    text = stripDisallowed( text );
    super.replace( offset, length, text, a );
    if (groupSizes != null)
      {
      reformatText();
      }
    if (BeanRegistry.getRegistryInstance()==null)
      {
      InvalidCharException.setFlag("");
      }
    }

  public void remove( int offset,int length ) throws BadLocationException 
    {
    // Regrouping after a removal moves separators to their new group boundaries.
    super.remove( offset, length ); 
    if (groupSizes != null) 
      {
      reformatText();           
      }
    }
  
  public void insertString
    (
    int            offset,
    String         text,
    AttributeSet   aSet
    ) throws BadLocationException 
    {
    super.insertString( offset, text, aSet );
    if (nestingDepth>maxLength) return;
    if (groupSizes != null) 
      { // Reformatting re-enters this method through replace(); the
        // nesting depth bounds how far these re-entrant calls reformat.
      nestingDepth++;
      reformatText();
      nestingDepth--;
      }
    }

  public void reformat()
    {
    // Any exception from reformatting is discarded, so callers see no failure.
    try{ reformatText(); } catch (Exception e){} 
    }
  
  private void reformatText() throws BadLocationException
    {
    // Works on the whole document. With digits allowed, separator "-" and sizes {3,3}, "123-45"
    // strips to "12345" and becomes "123-45" again.
    String text = getText(0,getLength());
       // Remove any disallowed characters from text
    text = stripDisallowed( text );
       // Insert separators between groups
    String newtext = groupText(text);
      // Plug new text into existing
    super.replace( 0, getLength(), newtext, null );
    }
  
  public String stripDisallowed( String instr )
    {
    String flag = InvalidCharException.getFlag();
    String test2 = allowed;
    if (instr==null) return "";
    String test1 = instr;
    // In case-insensitive mode the kept characters are upper-cased, so allowed "abc" turns "aXb"
    // into "AB".
    if (!caseSensitive)
      {
      test2 = allowed.toUpperCase( LocaleUtil.CASE_LOCALE );
      test1 = instr.toUpperCase( LocaleUtil.CASE_LOCALE );
      }
    StringBuilder replace = new StringBuilder(test1.length());
    char testChar;
    for (int i=0; i<test1.length(); i++) 
      {
      testChar = test1.charAt(i);
      if (test2.indexOf(testChar)>-1) 
        {
        replace.append(testChar);
        }
      if (flag!=null) break;
      }
    return replace.toString();
    }
  
  private String groupText( String text ) 
    {
    String flag = InvalidCharException.getFlag();
    if (groupSizes==null) return text;
    if (separator==null) return text;
    if (separator.length()<1) return text;
    // Text no longer than the first group is returned unchanged.
    if (text.length()>groupSizes[0]) 
      {
      int totalChars = 0;
      for (int sizeIndex=0; sizeIndex<groupSizes.length; sizeIndex++)
        {
        totalChars = totalChars + groupSizes[ sizeIndex ];
        if (flag!=null) break;
        }
      // Text past the sum of all sizes is cut off. With {3,3}, "1234567" becomes "123456".
      if (text.length()>totalChars) 
        {
        text = text.substring( 0, totalChars );
        }
      StringBuilder newtext = new StringBuilder();
      int pos = 0;
      sizeChars:
      for (int sizeIndex=0; sizeIndex<groupSizes.length; sizeIndex++) 
        {
        int nextchars = groupSizes[ sizeIndex ];
        // Stops when no character would follow this group, so there is never a trailing separator.
        // For "123456", after "123-" the next check gives 6-3-3=0, so the loop ends and "456" is
        // appended, giving "123-456".
        if (text.length()-pos-nextchars < 1 && flag==null) break sizeChars;
        newtext.append( text.substring(pos,pos+nextchars)+separator );
        pos = pos + nextchars;
        if (flag!=null) break sizeChars;
        }
      newtext.append( text.substring(pos,text.length()) );
      return newtext.toString();
      }
    return text;
    }

  }
