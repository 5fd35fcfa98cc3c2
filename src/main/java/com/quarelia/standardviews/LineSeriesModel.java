/*
 * Series model for line views. It names itself with a message-table entry followed by the view's
 * name. Its prepare step rejects data that is not line geometry, clears the primary width and
 * stroke, and sets the outline width and stroke from the model's outline options.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.GeometryType;

class LineSeriesModel extends AbstractSeriesModel<LineView> {
  
  private final static String[] messages;

  // decodes the message table
  static {
    // Each segment's length is stored in the char just before it. The first length is given
    // directly, and start sits on that length char, so start + 1 is where the segment begins.
    String[] data = new String[2];
    int strIndex = 0;
    String encoded = "";
    int encodedLength = "".length();
    int len = '\u0013';
    int start = -1;
    if (encoded.length() != 0) while (true) {
      start += 1;
      char[] ca = encoded.substring(start, start + len).toCharArray();
      int charLength = ca.length;
      int charIndex = 0;
      
      do {
        int mask;
        // The XOR key for each char comes from one of seven masks, chosen by the char's position
        // within its segment and combined with a fixed value.
        switch (charIndex % 7) {
        case 0:
          mask = 19;
          break;
        case 1:
          mask = 18;
          break;
        case 2:
          mask = 27;
          break;
        case 3:
          mask = 25;
          break;
        case 4:
          mask = 63;
          break;
        case 5:
          mask = 1;
          break;
        default:
          mask = 8;
        }
        
        ca[charIndex] = (char) (ca[charIndex] ^ (114 ^ mask));
        charIndex++;
      } while (charIndex < charLength);
      
      data[strIndex++] = new String(ca).intern();
      // Moves past the segment. If data remains, the char there gives the next segment's length;
      // otherwise decoding stops.
      if ((start += len) < encodedLength)
        len = encoded.charAt(start);
      else
        break;
    }
    
    messages = data;
  }

  LineSeriesModel (ColumnOwner composite, LineView view, DataTable2 source) {
    super (composite, view, source,
          messages[1] + view.getName());
  }
  
  @Override
  protected void prepare () {
    String[] b = LabelLayer.getStringCache();
    try {
      // Any geometry type other than LINE fails here, and the message names the type that was
      // found.
      if (model2.getDataType () != GeometryType.LINE)
        throw new IllegalStateException (messages[0] + model2.getDataType ());
      
      OverlayOutlineOptions s = model2.getOutlineOptions ();
      primaryWidth = 0.0f;
      primaryStroke = null;
      // Outline width and stroke are taken from the options only in this branch, when outlining is
      // enabled.
      if (s.isEnabled()) {
        outlineWidth = s.getWidth();
        outlineStroke = createOutlineStroke(model2.getOutlineOptions());
        if (b != null) return;
      }
      outlineWidth = 0.0f;
      outlineStroke = null;
    } catch (IllegalStateException e) {
      throw wrap4(e);
    }
  }

  private static IllegalStateException wrap4(IllegalStateException y1) {
    return y1;
  }
}
