/*
 * Offers plain and HTML text to AWT data transfer. getTransferDataFlavors lists custom flavors
 * first, then the HTML, plain and text groups, each included only when its text is set.
 * getTransferData checks those groups in the same order and returns the text as a String, Reader
 * or InputStream to match the flavor's representation class. Subclasses add custom flavors through
 * the getCustomFlavors and getCustomData hooks. The flavor tables are static, shared by all
 * instances and built once by the static initializer. When FlavorFilterBase.getFlags() is
 * non-null, each membership test compares only the first entry of its table.
 */
package com.quarelia;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringBufferInputStream;
import java.io.StringReader;

import javax.swing.plaf.UIResource;

import com.quarelia.bean.Bean;

public class TextTransferable implements Transferable, UIResource {

  /**
   * A null value removes both the plain and the text flavor groups from the offered list.
   */
  protected String plainText;
  /**
   * A null value removes the HTML flavor group from the offered list.
   */
  protected String htmlText;

  public TextTransferable(String plain, String html) {
    plainText = plain;
    htmlText = html;
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() {
    final String[] flags = FlavorFilterBase.getFlags();

    DataFlavor[] customFlavors = getCustomFlavors();
    // A null result from the subclass hook counts as zero custom flavors.
    int customLength = ((customFlavors != null) ? customFlavors.length : 0);
    int prependLength = (hasHtml() ? htmlFlavors.length : 0);
    int plainLength = (hasPlain() ? plainFlavors.length : 0);
    // The text group is also tied to plainText, because getTransferData serves it from getPlain.
    int stringLength = (hasPlain() ? textFlavors.length : 0);

    // With no custom flavors and both texts set, the tables give 0 + 3 + 3 + 2 = 8 slots: HTML in
    // 0..2, plain in 3..5 and text in 6..7.
    DataFlavor[] flavors = new DataFlavor[customLength + prependLength + plainLength + stringLength];
    // offset marks the next free slot, so the groups land in order; Transferable treats this order
    // as the preference order.
    int offset = 0;
    if (customLength > 0) {
      System.arraycopy(customFlavors, 0, flavors, offset, customLength);
      offset += customLength;
    }
    if (prependLength > 0) {
      System.arraycopy(htmlFlavors, 0, flavors, offset, prependLength);
      offset += prependLength;
    }
    if (plainLength > 0) {
      System.arraycopy(plainFlavors, 0, flavors, offset, plainLength);
      offset += plainLength;
    }
    if (stringLength > 0) {
      System.arraycopy(textFlavors, 0, flavors, offset, stringLength);
      offset += stringLength;
    }
    // When flags are present, this passes a new one-element array to Bean.setFlags after the list
    // is built.
    if (flags != null) {
      Bean.setFlags(new String[1]);
    }

    return flavors;
  }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    // The full list is rebuilt on every query, so only currently offered flavors can match.
    DataFlavor[] flavors = getTransferDataFlavors();
    final String[] flags = FlavorFilterBase.getFlags();

    for (DataFlavor dataFlavor : flavors) {
      if (dataFlavor.equals(flavor))
        return true;
      // With flags present, only the first listed flavor is compared.
      if (flags != null)
        break;
    }
    return false;
  }

  @Override
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
    final String[] flags = FlavorFilterBase.getFlags();

    try {
      // Check if the flavor is a CustomFlavor first
      if (isCustomFlavor(flavor)) {
        return getCustomData(flavor);
      }

      // If we don't have one, we'll try the datasource flavors
      supported: {
        if (isHtmlFlavor(flavor)) {
          String data = getHtml();
          // Missing HTML is served as an empty string, not null.
          data = ((data == null) ? "" : data);
          // Representation classes must match exactly; a flavor matching none of the three falls
          // through.
          if (String.class.equals(flavor.getRepresentationClass())) {
            return data;
          } else if (Reader.class.equals(flavor.getRepresentationClass())) {
            return new StringReader(data);
          } else if (InputStream.class.equals(flavor.getRepresentationClass())) {
            // StringBufferInputStream yields one byte per character, taken from the low eight
            // bits.
            return new StringBufferInputStream(data);
          }
          // Without flags, an unmatched representation class stops the search here; with flags
          // set, the plain and text checks are tried next.
          if (flags == null) break supported;
        }
        if (isPlainFlavor(flavor)) {
          String data = getPlain();
          data = ((data == null) ? "" : data);
          if (String.class.equals(flavor.getRepresentationClass())) {
            return data;
          } else if (Reader.class.equals(flavor.getRepresentationClass())) {
            return new StringReader(data);
          } else if (InputStream.class.equals(flavor.getRepresentationClass())) {
            return new StringBufferInputStream(data);
          }
          if (flags == null) break supported;
        }
        // Text flavors always get a String back, whatever their representation class.
        if (isTextFlavor(flavor)) {
          String data = getPlain();
          return ((data == null) ? "" : data);
        }
      }
    } catch (UnsupportedFlavorException ufe) {
      throw unwrap(ufe);
    }
    throw new UnsupportedFlavorException(flavor);
  }

  /**
   * Returns its argument unchanged, so the caller rethrows the original exception.
   */
  private static UnsupportedFlavorException unwrap(UnsupportedFlavorException ufe) {
    return ufe;
  }

  protected boolean isCustomFlavor(DataFlavor flavor) {
    final String[] flags = FlavorFilterBase.getFlags();

    DataFlavor[] flavors = getCustomFlavors();
    if (flavors != null) {
      for (DataFlavor dataFlavor : flavors) {
        if (dataFlavor.equals(flavor))
          return true;
        if (flags != null)
          break;
      }
    }
    return false;
  }

  /**
   * Default hook with no custom flavors; subclasses that override it also supply data through
   * getCustomData.
   */
  protected DataFlavor[] getCustomFlavors() {
    return null;
  }

  /**
   * Called only after isCustomFlavor matches; the default null becomes the transfer result.
   */
  protected Object getCustomData(DataFlavor flavor) throws UnsupportedFlavorException {
    return null;
  }

  protected boolean isHtmlFlavor(DataFlavor flavor) {
    final String[] flags = FlavorFilterBase.getFlags();

    DataFlavor[] flavors = htmlFlavors;
    for (DataFlavor dataFlavor : flavors) {
      if (dataFlavor.equals(flavor))
        return true;
      if (flags != null)
        break;
    }
    return false;
  }

  protected boolean hasHtml() {
    return htmlText != null;
  }

  protected String getHtml() {
    return htmlText;
  }

  protected boolean isPlainFlavor(DataFlavor flavor) {
    final String[] flags = FlavorFilterBase.getFlags();

    DataFlavor[] flavors = plainFlavors;
    for (DataFlavor dataFlavor : flavors) {
      if (dataFlavor.equals(flavor))
        return true;
      if (flags != null)
        break;
    }
    return false;
  }

  protected boolean hasPlain() {
    return plainText != null;
  }

  protected String getPlain() {
    return plainText;
  }

  protected boolean isTextFlavor(DataFlavor flavor) {
    DataFlavor[] flavors = textFlavors;
    final String[] flags = FlavorFilterBase.getFlags();
    for (DataFlavor dataFlavor : flavors) {
      if (dataFlavor.equals(flavor))
        return true;
      if (flags != null)
        break;
    }
    return false;
  }

  /**
   * Each table is set only if all of its DataFlavor constructors finish; a ClassNotFoundException
   * leaves that table and any later ones null.
   */
  private static DataFlavor[] htmlFlavors,textFlavors,plainFlavors;
  static {
    // Holds up to eight decoded strings; indices 0 to 7 are read below.
    String[] concatenatedStrings = new String[8];
    int stringCount = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk length is the character code of '3', which is 51.
    int chunkLength = '3';
    int pos = -1;
    int key = 28;
    boolean lastPass = false;
    if (packed.length() != 0) while (true) {
      // pos starts at -1 so the first increment reaches 0; later increments skip the length
      // character that follows each chunk.
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      // Decode the chunk by XOR with the pass key and a seven-entry mask table
      int k = 0;
      do {
        int mask;
        switch (k % 7) {
        case 0: mask = 24; break;
        case 1: mask = 50; break;
        case 2: mask = 24; break;
        case 3: mask = 104; break;
        case 4: mask = 69; break;
        case 5: mask = 124; break;
        default: mask = 25; break;
        }
        chars[k] = (char) (chars[k] ^ (key ^ mask));
        k++;
      } while (k < chars.length);
      concatenatedStrings[stringCount++] = new String(chars).intern();
      // After each chunk the next character gives the following chunk's length, until the packed
      // string runs out.
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      // lastPass flips once, so at most two packed strings are processed.
      if (lastPass) break;
      // Second pass over the next packed string with another key
      lastPass = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u001e';
      pos = -1;
      key = 13;
    }
    String[] z = concatenatedStrings;
    try {
      // The tables use decoded strings in a fixed index order, and the flavor order within each
      // table is the order reported to receivers.
      htmlFlavors = new DataFlavor[] { new DataFlavor(z[5]), new DataFlavor(z[6]), new DataFlavor(z[0]) };
      plainFlavors = new DataFlavor[] { new DataFlavor(z[2]), new DataFlavor(z[1]), new DataFlavor(z[3]), };
      // DataFlavor.stringFlavor is always the last text flavor, whatever was decoded.
      textFlavors = new DataFlavor[] { new DataFlavor(z[4]), DataFlavor.stringFlavor };
    } catch (ClassNotFoundException cfne) {
      // On failure, the last decoded string is printed to standard error and the remaining tables
      // stay null.
      System.err.println(z[7]);
    }
  }

}
