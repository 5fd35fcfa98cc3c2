package com.quarelia;

import java.awt.Component;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.HTML;

/**
 * Creates the components and views for embedded components in an HTML text area.
 */
public class HtmlViewFactory<T extends ScaledTextArea> {

  /**
   * Creates a new view factory.
   *
   * @param context the base component for the view
   * @param stylesheet
   * @param resolver
   * @param host
   */
  public HtmlViewFactory(final T context, final DataTable2 stylesheet, final ComponentRegistry resolver, final ViewListener host) {
    final String baseUrlAtStart = getBaseUrl();
    this.context = context;
    this.stylesheet = stylesheet;
    this.resolver = resolver;
    this.listener = host;
    rootView = context.getRootView();
    if (baseUrlAtStart == null) {
      com.quarelia.bean.Bean.setStrings(new String[1]);
    }
  }

  public Component createComponent(final Completion e, final AttributeSet parentAttributes) {
    if (e instanceof CompletionResult) {
      return new NodeLabelPane(e.getText(), context, stylesheet, resolver, parentAttributes);
    }
    return null;
  }

  /**
   * @see #getBaseUrl()
   */
  public static void setBaseUrl(final String pBaseUrl) {
    baseUrl = pBaseUrl;
  }

  /**
   * @see #setBaseUrl(String)
   */
  public static String getBaseUrl() {
    return baseUrl;
  }

  private static String baseUrl;

  public View createView(final HTML.Tag pTag, final Element pElement) {
    // A component tag with a name attribute gets a view backed by a component provider.
    if (HtmlViewFactory.componentTag.equals(pTag.toString())) {
      final String id = (String) pElement.getAttributes().getAttribute(HTML.Attribute.NAME);
      if (id != null) {
        final AttributeSet parentAttributes = pElement.getAttributes();
        return rootView.create(pElement, -1, -1, new ComponentProvider3(this, id, parentAttributes));
      }
    }
    return null;
  }

  protected final T context;
  protected final DataTable2 stylesheet;
  protected final ComponentRegistry resolver;
  protected final ViewListener listener;
  protected final Renderer rootView;

  /* name for a tag that specifies a component provider for the component found in the tag's name attribute */
  private static final String componentTag;

  static {
    if (HtmlViewFactory.getBaseUrl() == null) {
      HtmlViewFactory.setBaseUrl("");
    }

    // The tag name is stored XOR-encoded
    final char[] chars = "".toCharArray();
    int j = 0;
    if (chars.length != 0) do {
      final int key;
      switch (j % 7) {
        case 0:
          key = 64;
          break;
        case 1:
          key = 124;
          break;
        case 2:
          key = 62;
          break;
        case 3:
          key = 46;
          break;
        case 4:
          key = 93;
          break;
        case 5:
          key = 77;
          break;
        default:
          key = 56;
          break;
      }
      chars[j] = (char) (chars[j] ^ (115 ^ key));
      j++;
    } while (j < chars.length);
    componentTag = new String(chars).intern();
  }
}
