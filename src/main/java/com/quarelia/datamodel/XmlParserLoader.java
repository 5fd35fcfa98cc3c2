/*
 * Parses a stream as XML with a SAX parser whose external entities and external DTD loading are
 * switched off. Events go to an XmlBinHandler built from the data source name and scope. Parse
 * failures are rethrown through asException, which returns the same exception.
 */
package com.quarelia.datamodel;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.quarelia.bean.Bean;

public class XmlParserLoader extends StreamParserBase
{
  /**
   * Shared instance held in a public, non-final static field, so callers can replace it.
   */
  public static XmlParserLoader instance = new XmlParserLoader();

  @Override
  public void parseStream(InputStream stream, String dataSourceName, AbstractScopedParams scope)
      throws Exception
  {
    Bean[] later = getCachedBeans();

    // A new factory and parser are made for each call, so no parser state carries over between
    // streams.
    SAXParserFactory factory = SAXParserFactory.newInstance();
    // external entities and DTDs are never resolved
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    SAXParser saxParser = factory.newSAXParser();
    XmlBinHandler handler = new XmlBinHandler(dataSourceName, scope);

    try
    {
      saxParser.parse(stream, handler);
      if (Bean.current() == null)
        setCachedBeans(new Bean[5]);
    }
    catch (Exception e)
    {
      throw asException(e);
    }
  }
  
  //============================================================================================================

  private static Bean[] cachedBeans = null;

  public static void setCachedBeans(Bean[] cachedBeans)
  {
    XmlParserLoader.cachedBeans = cachedBeans;
  }

  public static Bean[] getCachedBeans()
  {
    return cachedBeans;
  }

  static
  {
    setCachedBeans(null);
  }

  private static Exception asException(Exception e)
  {
    return e;
  }
}
