package com.quarelia.dm._legacy;

import com.sun.syndication.feed.synd.SyndContent;
import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.feed.synd.SyndPerson;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlFixerReader;
import com.sun.syndication.io.XmlReader;
import com.quarelia.ArrayFactory;
import com.quarelia.ChangeSet;
import com.quarelia.DefaultValue;
import com.quarelia.util.AuthTokens;
import com.quarelia.util.CodedException;
import com.quarelia.ConnectionSettings2;
import com.quarelia.util.FileSystemKind;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceException;
import com.quarelia.util.TextUtils;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.NameValuePair;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class FeedLoader {

  //<editor-fold defaultstate="collapsed" desc="Instance state">
  private final LinkedHashMap<String, FieldEntry> valuesByName = new LinkedHashMap<String, FieldEntry>();
  private int entryCount = 0;

  private final ConnectionSettings2 textFilter;
  private final FormatSettings context;

  private static final String[] STRINGS;
  //</editor-fold>

  static {
    // Decodes the packed string table
    String[] decoded = new String[29];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u0005';
    int pos = -1;
    int key = 51;
    boolean lastBlock = false;
    if (packed.length() > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 116;
            break;
          case 1:
            mask = 47;
            break;
          case 2:
            mask = 121;
            break;
          case 3:
            mask = 10;
            break;
          case 4:
            mask = 19;
            break;
          case 5:
            mask = 67;
            break;
          default:
            mask = 83;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = '\r';
      pos = -1;
      key = 68;
      lastBlock = true;
    }
    STRINGS = decoded;
  }

  //<editor-fold defaultstate="collapsed" desc="Constructors">
  public FeedLoader(ConnectionSettings2 textFilter, FormatSettings context) {
    this.textFilter = textFilter;
    this.context = context;
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Public API">
  public ChangeSet load(String source) throws Exception {
    clear();
    SyndFeed feed = fetchFeed(source);
    populate(feed);
    return buildResult();
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Implementation">
  private void clear() {
    valuesByName.clear();
    entryCount = 0;
  }

  private SyndFeed fetchFeed(String source) throws IOException, FeedException {
    Resource resource = ResourceLoader2.get(source);
    if (resource == null) {
      throw new LocalizedException2(Messages.format(
              STRINGS[12],
              new Object[]{FileSystemKind.detect()}));
    }

    // Fetch feed
    InputStream in;
    try {
      in = resource.openStream(null);
    }
    catch (ResourceException resEx) {

      // Retry with extra request properties on 400 Bad Request
      if (resEx.code == HttpStatus2.CODE_400_BAD_REQUEST.code) {
        Map<String, String> auth = new HashMap<String, String>(1);
        auth.put(STRINGS[22], STRINGS[6]);
        AuthTokens.tokens.push(auth);
        try {
          in = resource.openStream(null);
        }
        finally {
          AuthTokens.tokens.pop();
        }
      }
      else {
        throw resEx;
      }
    }

    // Parse
    try {
      SyndFeedInput input = new SyndFeedInput();
      return input.build(parseDocument(in));
    }
    catch (IllegalArgumentException e) {
      if (ValueUtils.equalObjects(e.getMessage(), STRINGS[14])) {
        throw new CodedException(STRINGS[5]);
      }
      throw e;
    }
    finally {
      if (in != null) try {
        in.close();
      }
      catch (IOException e) {
        // Ignore
      }
    }
  }

  private Document parseDocument(InputStream in) throws IOException, FeedException {
    SAXBuilder builder = new SAXBuilder(false);
    builder.setEntityResolver(new EntityResolver() {
      public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
      }
    });
    try {
      return builder.build(new XmlFixerReader(new XmlReader(in)));
    }
    catch (JDOMException e) {
      throw new FeedException(e.getMessage(), e);
    }
  }

  private void populate(SyndFeed feed) throws IOException {

    // Populate field entries
    List syndEntries = feed.getEntries();
    entryCount = syndEntries.size();

    putField(TypeTokens.STRING, STRINGS[17], feed.getTitle());
    putField(TypeTokens.STRING, STRINGS[3], feed.getLink());
    putField(TypeTokens.STRING, STRINGS[25], feed.getFeedType());
    putField(TypeTokens.STRING, STRINGS[24], feed.getDescription());
    putField(TypeTokens.STRING, STRINGS[15], feed.getAuthor());
    putField(TypeTokens.STRING, STRINGS[27], feed.getLanguage());
    putField(TypeTokens.DATE, STRINGS[11], feed.getPublishedDate());
    putField(TypeTokens.STRING, STRINGS[16], feed.getEncoding());
    putField(TypeTokens.STRING, STRINGS[20], feed.getUri());
    putField(TypeTokens.STRING, STRINGS[28], feed.getCopyright());

    for (int i = 0; i < entryCount; i++) {

      SyndEntry syndEntry = (SyndEntry) syndEntries.get(i);

      String syndEntryTitle = syndEntry.getTitle();
      setFieldAt(TypeTokens.STRING, STRINGS[0], syndEntryTitle, i);

      String syndEntryAuthor = syndEntry.getAuthor();
      if (syndEntryAuthor != null) {
        setFieldAt(TypeTokens.STRING, STRINGS[10], syndEntryAuthor, i);
      }
      
      List syndEntryAuthors = syndEntry.getAuthors();
      for (int j = 0; j < syndEntryAuthors.size(); j++) {
        SyndPerson syndPerson = (SyndPerson) syndEntryAuthors.get(j);

        String prefix;
        if (syndEntryAuthors.size() == 1) {
          prefix = STRINGS[19];  
        } else {
          prefix = STRINGS[9] + (j + 1);
        }

        setFieldAt(TypeTokens.STRING, prefix + STRINGS[7], syndPerson.getName(), i);
        setFieldAt(TypeTokens.STRING, prefix + STRINGS[13], syndPerson.getUri(), i);
        setFieldAt(TypeTokens.STRING, prefix + STRINGS[21], syndPerson.getEmail(), i);
      }
      
      List syndEntryContents = syndEntry.getContents();
      for (int j = 0; j < syndEntryContents.size(); j++) {
        String contentKind;
        if (syndEntryContents.size() == 1) {
          contentKind = STRINGS[23];
        }
        else {
          contentKind = STRINGS[2] + (j + 1);
        }

        addContent((SyndContent) syndEntryContents.get(j), contentKind, i);
      }

      Date syndEntryUpdatedDate = syndEntry.getUpdatedDate();    
      setFieldAt(TypeTokens.STRING, STRINGS[26], syndEntryUpdatedDate, i);

      String syndEntryLink = syndEntry.getLink();
      if (syndEntryLink != null) {
        setFieldAt(TypeTokens.STRING, STRINGS[8], syndEntry.getLink(), i);
      }
      
      SyndContent syndEntryDescription = syndEntry.getDescription();
      addContent(syndEntryDescription, STRINGS[1], i);

      Date syndEntryPublishedDate = syndEntry.getPublishedDate();
      setFieldAt(TypeTokens.DATE, STRINGS[18], syndEntryPublishedDate, i);

      Object markup = syndEntry.getForeignMarkup();
      if (markup instanceof List) {
        List markupList = (List) markup;
        for (int j = 0; j < markupList.size(); j++) {
          Object m = markupList.get(j);
          if (m instanceof Element) {
            List markupValues = flattenElement((Element) m, null);
            for (Iterator k = markupValues.iterator(); k.hasNext();) {
              NameValuePair nvp = (NameValuePair) k.next();
              setFieldAt(TypeTokens.STRING, nvp.getName(), nvp.getValue(), i);
            }
          }
        }
      }
    }
  }

  private void addContent(SyndContent content, String contentKind, int i) throws IOException {

    if(content == null) {
      return;
    }

    String contentString = content.getValue().trim();
    setFieldAt(TypeTokens.STRING, contentKind, contentString, i);
    String normalized = TextUtils.normalize(contentString);
    if (!ValueUtils.equalObjects(contentString, normalized)) {
      setFieldAt(TypeTokens.STRING, contentKind + STRINGS[4], normalized, i);
    }
  }

  private List<NameValuePair> flattenElement(Element elem, String parentName) {

    List<NameValuePair> ret = new ArrayList<NameValuePair>();

    String elemName;
    if (parentName != null) {
      elemName = parentName + " " + elem.getQualifiedName();
    } else {
      elemName = elem.getQualifiedName();
    }

    List attribs = elem.getAttributes();
    for (Object o : attribs) {
      Attribute a = (Attribute)o;
      ret.add(new NameValuePair(elemName + " " + a.getName(), a.getValue()));
    }

    List children = elem.getChildren();
    if (children.size() > 0) {
      for (Element e: (List<Element>)children) {
        ret.addAll(flattenElement(e, elemName));
      }
    }
    else if (elem.getValue() != null && elem.getValue().trim().length() > 0) {
      String ev = elem.getValue().trim();
      ret.add(new NameValuePair(elemName,ev));
    }

    return ret;
  }

  private void putField(Class dataKind, String name, Object value) {
    if (value == null) return;
    if (value instanceof String && ((String) value).length() == 0) return;

    FieldEntry entry = new FieldEntry(this);
    entry.value = ArrayFactory.create(dataKind, value, entryCount);
    entry.type = dataKind;
    valuesByName.put(name, entry);
  }

  private void setFieldAt(Class dataKind, String name, Object value, int index) {
    if (value == null) return;
    if (value instanceof String && ((String) value).length() == 0) return;

    FieldEntry entry = valuesByName.get(name);
    if (entry == null) {
      entry = new FieldEntry(this);
      entry.value = ArrayFactory.create(dataKind, null, entryCount);
      entry.type = dataKind;
      valuesByName.put(name, entry);
    }
    if (dataKind == TypeTokens.STRING) {
      String[] sa = (String[]) entry.value;
      sa[index] = textFilter.intern(value.toString());
    }
    else if (dataKind == TypeTokens.LONG) {
      long[] la = (long[]) entry.value;
      la[index] = ((Number) value).longValue();
    }
    else if (dataKind == TypeTokens.DATE) {
      long[] la = (long[]) entry.value;
      la[index] = ((Date) value).getTime();
    }
    else if (dataKind == TypeTokens.DOUBLE) {
      double[] da = (double[]) entry.value;
      da[index] = ((Number) value).longValue();
    }
  }

  private ChangeSet buildResult() {
    final Set<String> names = valuesByName.keySet();
    String[] labels = names.toArray(new String[names.size()]);
    String[] labelList = new String[labels.length];
    Class[] typeList = new Class[labels.length];
    Object[] values = new Object[labels.length];
    for (int i = 0; i < labels.length; i++) {
      String label = labels[i];
      FieldEntry entry = valuesByName.get(label);
      labelList[i] = label;
      typeList[i] = entry.type;
      values[i] = entry.value;
    }

    return new ChangeSet(labelList, typeList, values, entryCount, DefaultValue.create(), this.context);
  }
  //</editor-fold>
}
