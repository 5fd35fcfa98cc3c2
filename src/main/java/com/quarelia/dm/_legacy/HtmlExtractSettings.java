package com.quarelia.dm._legacy;

import com.quarelia.DataTable;

public class HtmlExtractSettings
    extends com.quarelia.util.FieldSelection<HtmlExtractKind, HtmlExtractSettings, HtmlExtractPanel> {
  public HtmlExtractSettings() {
    this.extractHtmlText = true;
    this.extractHtmlLinks = true;
  }

  public boolean extractHtmlText;
  public boolean extractHtmlLinks;

  @Override
  public HtmlExtractKind getSource() {
    return HtmlExtractKind.INSTANCE;
  }

  @Override
  protected void resolveField(
      final com.quarelia.util.TaskNode task, final DataTable dt, final com.quarelia.AbstractNode c) {
    if (this.extractHtmlText || this.extractHtmlLinks) {
      final String[] ts =
          this.extractHtmlText ? new String[dt.getRowCount()] : (String[]) null;
      final String[] ls =
          this.extractHtmlLinks ? new String[dt.getRowCount()] : (String[]) null;
      for (int i = 0; i < dt.getRowCount(); ++i) {
        final String originalHtml = dt.getStringValue(c.getIndex(), i);
        if (originalHtml != null) {
          ParsedPage parsedPage = null;
          try {
            parsedPage = HtmlPageParser.parse(originalHtml);
          } catch (Exception e) {
            final String title = com.quarelia.util.Messages.get(HtmlExtractSettings.strings[4]);
            String message = com.quarelia.util.Messages.get(HtmlExtractSettings.strings[0]);
            final String detail = com.quarelia.util.ErrorInfo.format(e);
            if (title != null) {
              message = message + HtmlExtractSettings.strings[2] + detail;
            }
            com.quarelia.util.MessageDialogs.showMessage(null, title, message);
          }
          if (this.extractHtmlText) {
            ts[i] = parsedPage.getText();
          }
          if (this.extractHtmlLinks && parsedPage.getLinks().size() > 0) {
            ls[i] = com.quarelia.util.LinkFormatter.join(parsedPage.getLinks(), "");
          }
        }
      }
      if (ls != null) {
        this.addProperty(
            dt,
            c.getName() + HtmlExtractSettings.strings[1],
            com.quarelia.util.TypeTokens.STRING_ARRAY,
            ls,
            c.getIndex() + 1,
            true);
      }
      if (ts != null) {
        this.addProperty(
            dt,
            c.getName() + HtmlExtractSettings.strings[3],
            com.quarelia.util.TypeTokens.STRING_ARRAY,
            ts,
            c.getIndex() + 1,
            false);
      }
    }
  }

  @Override
  @com.quarelia.bean.BeanGenerated
  public boolean isEqualNested(
      final com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
    if (!super.isEqualNested(obj, filterForNested)) return false;
    final HtmlExtractSettings nested = (HtmlExtractSettings) obj;
    if (this.extractHtmlText != nested.extractHtmlText) return false;
    if (this.extractHtmlLinks != nested.extractHtmlLinks) return false;
    return true;
  }

  @Override
  @com.quarelia.bean.BeanGenerated
  public boolean isEqual(final com.quarelia.bean.Bean obj) {
    if (!super.isEqual(obj)) return false;
    final HtmlExtractSettings nested = (HtmlExtractSettings) obj;
    if (this.extractHtmlText != nested.extractHtmlText) return false;
    if (this.extractHtmlLinks != nested.extractHtmlLinks) return false;
    return true;
  }

  @Override
  @com.quarelia.bean.BeanGenerated
  public int hashCode() {
    int hashCode = super.hashCode();
    hashCode = 31 * hashCode + (extractHtmlText ? 1231 : 1237);
    hashCode = 31 * hashCode + (extractHtmlLinks ? 1231 : 1237);
    return hashCode;
  }

  public HtmlExtractSettings(
      final HtmlExtractSettings copyFrom, final com.quarelia.bean.ArgumentHolder marker) {
    super(copyFrom, null);
    this.extractHtmlText = copyFrom.extractHtmlText;
    this.extractHtmlLinks = copyFrom.extractHtmlLinks;
  }

  @com.quarelia.bean.BeanGenerated
  protected void assignFrom(final HtmlExtractSettings copyFrom) {
    super.assignFrom(copyFrom);
    this.extractHtmlText = copyFrom.extractHtmlText;
    this.extractHtmlLinks = copyFrom.extractHtmlLinks;
  }

  @Override
  @com.quarelia.bean.BeanGenerated
  public com.quarelia.bean.Bean clone() {
    return new HtmlExtractSettings(this, null);
  }

  private static final String[] strings;

  // Decodes the class's string table.
  static {
    final String[] tmp = new String[5];
    int index = 0;
    String panstring = "";
    int panlen = panstring.length();
    char panchar = '4';
    int panpos = -1;
    int pankey = 81;
    boolean lastPart = false;
    if (panstring.length() > 0) while (true) {
      ++panpos;
      final char[] array = panstring.substring(panpos, panpos + panchar).toCharArray();
      int i = 0;
      do {
        final int mask;
        switch (i % 7) {
          case 0:
            mask = 66;
            break;
          case 1:
            mask = 63;
            break;
          case 2:
            mask = 58;
            break;
          case 3:
            mask = 24;
            break;
          case 4:
            mask = 48;
            break;
          case 5:
            mask = 10;
            break;
          default:
            mask = 116;
            break;
        }
        array[i] = (char) (array[i] ^ (pankey ^ mask));
        i++;
      } while (i < array.length);
      tmp[index++] = new String(array).intern();
      panpos += panchar;
      if (panpos < panlen) {
        panchar = panstring.charAt(panpos);
        continue;
      }
      if (lastPart) {
        break;
      }
      panstring = "";
      panlen = panstring.length();
      panchar = '\u0005';
      panpos = -1;
      pankey = 58;
      lastPart = true;
    }
    strings = tmp;
  }
}
