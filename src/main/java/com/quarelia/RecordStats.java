/*
 * A read-only, transparent, unfocusable text view that lays out its text through its editor kit
 * and, when a width limit is set, computes a preferred size that fits within it. refreshLayout
 * takes the limit from maxWidth or else from width, lays the document out at a guessed body width,
 * measures it, corrects once if the measure misses, and caches the result per limit. It then
 * rebuilds the document without the width rule, and getPreferredSize reports the fitted size
 * whenever it is narrower than the natural one. When the text fails to load, applyText and
 * updateDocument retry with altered text.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import com.quarelia.bean.ValueEditor;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.StrictConcurrentHashMap;
import com.quarelia.util.StringEscapes;
import com.quarelia.util.ValueUtils;

public final class RecordStats extends FontAwareComponent implements FilterPanel {
  
  private String text = null;
  /**
   * Integer.MAX_VALUE means setWidth has set no limit.
   */
  private int width = Integer.MAX_VALUE;
  /**
   * When non-null, this takes precedence over width.
   */
  private Integer maxWidth = null;  
  private Dimension fittedSize = null; // set only if width is limited
  /**
   * Fitted sizes keyed by width limit; they are cleared when text or font changes and read only
   * when the text is unchanged.
   */
  private Map<Integer, Dimension> sizeCache = new StrictConcurrentHashMap<Integer, Dimension>();
  
  public RecordStats(float fontsize) {
    
    if (FileDialogs.isDebugMode()) {
      ErrorReporter2.warn(strings[2]);
    }    
    
    this.setFocusable(false);
    ComponentUtils.addMouseListener(this, new FocusOnPressAdapter(this));
    
    setEditable(false);
    setEditorKit(new BaseEditorKit());
    
    setFontSize(fontsize);
    
    super.setBorder(BorderFactory.createEmptyBorder());
    
    // An alpha of 0 together with setOpaque(false) lets the parent show through.
    super.setBackground(new Color(0,0,0,0));
    super.setOpaque(false);

  }
  
  @Override
  public void setText(String text) {
    if (ValueUtils.equalObjects(text, this.text)) {
      return;
    }
    applyText(text, true);
  }
  
  /**
   * On a NumberFormatException, each match of the string-table pattern has the span between its
   * group 1 end and group 2 start cut out, and the text is retried; any other failure is reported
   * and retried unescaped.
   */
  private void applyText(String text, boolean tryfix) {

    this.text = text;
    try {
      refreshLayout(true);
    }
    catch (Exception e) {
      
      if (tryfix && e instanceof java.lang.NumberFormatException) {

        boolean fixed = false;
        
        Pattern p = Pattern.compile(strings[9]);
        Matcher matcher = p.matcher(text);
        while (matcher.find()) {
          fixed = true;
          text = text.substring(0, matcher.end(1)) + text.substring(matcher.start(2));
          // The text changed, so the matcher is rebuilt on the new string.
          matcher = p.matcher(text);
        }
        
        if (fixed) {
          applyText(text, true);
          return;
        }

      }

      (new ErrorReporter2()).    
      withMessage(strings[8], e).
      withDetail((Object) StringEscapes.escape(text)).
      withDetail((Object) text).
      report();
          

      if (tryfix) {
        applyText(StringEscapes.unescape(text), tryfix);
      }

    }
  }
  
  public void setTextResource(int stringResourceId) {
    // Sets only the width limit, to the scaled value of the given id; the text stays as it is.
    setWidth(UiScaling.scaleDimension(stringResourceId));
  }
  
  public void setWidth(int width) {
    if (this.width == width) {
      return;
    }
    this.width = width;
    refreshLayout(false);
  }  
  
  private void refreshLayout(boolean textChanged) {

    // Sizes depend on the content, so a text change invalidates every cached size.
    if (textChanged && (sizeCache != null)) {
      sizeCache.clear();
    }
    
    // determine target width:
    final Integer maxWidth = (this.maxWidth != null) ? this.maxWidth : ((width < Integer.MAX_VALUE) ? width : null);
    // Example: maxWidth null and width 300 gives a limit of 300; both unset gives null, and the
    // document is built with no width rule.
    if (maxWidth == null) {
      updateDocument((Integer) null);
      return;
    }

    // A cache hit reuses the stored size without rebuilding the document.
    if (!textChanged && (sizeCache != null)) {
      Dimension cached = sizeCache.get(maxWidth);
      if (cached != null) {
        fittedSize = cached;
        return;
      }
    }

    // Initial guess of the target document width.
    // We will view the result and adjust later.
    final int guessedWidth = maxWidth.intValue();

    // Margins.
    final Insets margin = this.getInsets();
    // Limit 200 with insets 5 and 5 gives a body width of 190; the result is never below 10.
    final int margins = Math.max(guessedWidth - (margin.left + margin.right), 10);

    // Change layout of the document to guessed target size.
    updateDocument(Integer.valueOf(margins));

    // Inquire how much space the component needs.
    fittedSize = null; // clean so that getPreferredSize() below doesn't use any cached value
    fittedSize = getPreferredSize();


    final int diff = fittedSize.width - maxWidth.intValue();
    // A measure of 230 against a limit of 200 gives a diff of 30, so the layout is redone at 190 -
    // 30 = 160; a measure of 190 gives -10 and a redo at 200; diffs from -5 to 0 are accepted.
    // Only one correction is made.
    if (diff > 0 || diff < -5) {

      updateDocument(Integer.valueOf(Math.max(margins - diff, 10)));
      fittedSize = null; // clean so that getPreferredSize() below doesn't use any cached value
      fittedSize = getPreferredSize();

    }
    
    // The width is clamped to the limit, while the height comes from the last measure.
    fittedSize.width = Math.min(fittedSize.width, maxWidth.intValue());

    if (sizeCache != null) {
      // The cached object is fittedSize itself; getPreferredSize hands out copies.
      sizeCache.put(maxWidth, fittedSize);
    }
    
    // The shown document carries no width rule; the fitted size alone constrains the component.
    updateDocument((Integer) null);
    
  }

  private void updateDocument(Integer maxWidth) {

    try {

      final Document newdoc = this.getEditorKit().createDefaultDocument();

      // Null or empty text leaves the new document empty.
      if (this.text != null && !this.text.equals("")) {
        
        try {
          final StringReader r1 = new StringReader(this.text);
          this.getEditorKit().read(r1, newdoc, 0);
        }
        catch (Exception e) {

          // Each match of the pattern has its group 1 replaced by a string-table entry, with the
          // text between matches kept; the rebuilt text is then read again.
          final Pattern p = Pattern.compile(strings[5], Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
          int lastEndIndex = 0;
          StringBuilder sb = new StringBuilder();
          for (Matcher m = p.matcher(this.text); m.find(); ) {
            final String group = m.group(1);
            int i = group.indexOf("");
            String str = (i >= 0) ? group.substring(0, i) : strings[6];
            int start = m.start(1);
            int end = m.end(1);
            sb.append(this.text.substring(lastEndIndex, start) + strings[0]);
            lastEndIndex = end;
          }
          // If nothing was replaced, the original read error propagates.
          if (lastEndIndex == 0) {
            throw e;
          }
          sb.append(this.text.substring(lastEndIndex));

          {
            StringReader r2 = new StringReader(sb.toString());
            this.getEditorKit().read(r2, newdoc, 0);
          }
        }

      }

      // Style rules apply only to HTML documents: the font size always, and the body width only
      // when a limit is passed.
      if (newdoc instanceof HTMLDocument) {

        final StyleSheet ss = new StyleSheet();
        try {
          ss.addRule(strings[3] + getFont().getSize() + strings[1]);
          if (maxWidth != null) {
            ss.addRule(strings[7] + maxWidth + strings[4]);
          }
        }
        catch (Exception e) {
          throw e;
        }

        ((HTMLDocument) newdoc).getStyleSheet().addStyleSheet(ss);

      }

      setDocument(newdoc);

    }
    catch (IOException e) {
      // On these errors the previous document stays in place.
      ErrorReporter2.log(e);
    }
    catch (BadLocationException e) {
      ErrorReporter2.log(e);
    }
  }

  @Override
  protected void setBaseFont(final Font font) {
    super.setBaseFont(font);
    // A font change alters every measure, so it is handled like a text change and the cache is
    // cleared.
    this.refreshLayout(true);
  }

  @Override
  public Dimension getPreferredSize() {
    final Dimension dim = super.getPreferredSize();
    // The fitted size is used only when it is narrower than the natural size and has a positive
    // height.
    if (this.fittedSize == null || this.fittedSize.width >= dim.width || fittedSize.height <= 0) {
      return dim;
    }
    return new Dimension(this.fittedSize);
  }

  @Override
  public void updateUI() {
    super.updateUI();
    this.refreshLayout(true);
  }

  @Override
  public Dimension getMinimumSize() {
    // Minimum equals preferred, so layouts cannot shrink the view below its fitted size.
    return getPreferredSize();
  }

  @Override
  public void setMaxWidth(Integer maxWidth) {
    if (ValueUtils.equalObjects(this.maxWidth, maxWidth)) {
      return;
    }
    this.maxWidth = maxWidth;
    refreshLayout(false);    
  }

  /** The stats show text and edit none: they hold no filter field. */
  @Override
  public ValueEditor<String> getFilterField() {
    return null;
  }
  
  /**
   * Ten entries, indexed by the methods above and filled once when the class loads.
   */
  private static final String[] strings = read();

  // decodes the packed string table, chunk by chunk
  private static String[] read() {
    String[] decoded = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\t';
    int offset = -1;
    int key = 112;
    if (packedLength == 0) return decoded;
    while (true) {
      offset++;
      char[] buf = packed.substring(offset, offset + chunkLength).toCharArray();
      int i = 0;
      do {
        buf[i] ^= (char) (key ^ mask(i));
        i++;
      } while (i < buf.length);
      decoded[count++] = new String(buf).intern();
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (key == 65) {
        return decoded;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0017';
      offset = -1;
      key = 65;
    }
  }

  /**
   * The value repeats every seven positions, so index 7 gives the same value as index 0.
   */
  private static int mask(int index) {
    switch (index % 7) {
      case 0:
        return 21;
      case 1:
        return 29;
      case 2:
        return 112;
      case 3:
        return 55;
      case 4:
        return 108;
      case 5:
        return 66;
      default:
        return 91;
    }
  }
  
}
