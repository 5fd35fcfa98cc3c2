package com.quarelia.dm._legacy;

import java.io.IOException;
import java.net.URISyntaxException;

import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;

import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.beans.StringBean;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.filters.OrFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.tags.MetaTag;
import org.htmlparser.tags.TitleTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

public class HtmlPageParser {
		    
    public static PageInfo parse(final String htmlText) throws IOException, ParserException, URISyntaxException {
        final int[] settings = ResourceFactory.getSettings();
        PageInfo pageInfo = new PageInfo();
        final Parser parser = new Parser();
        parser.setInputHTML(htmlText);
        final NodeFilter[] filters = new NodeFilter[] {
                new NodeClassFilter(TitleTag.class),
                new NodeClassFilter(LinkTag.class),
                new NodeClassFilter(MetaTag.class)
            };
        final OrFilter lastFilter = new OrFilter(filters);      
        final NodeList visitedNodes = parser.parse(lastFilter);
        
        for (int i = 0; i < visitedNodes.size(); i++) {
            final Tag tag = (Tag)visitedNodes.elementAt(i);
            // with non-null settings every tag check is evaluated in turn
            handleTag: {
                if (tag instanceof TitleTag) {
                    TitleTag title = (TitleTag) tag;
                    pageInfo.setTitle(title.getTitle());
                    if (settings == null) break handleTag;
                    Bean.init(new String[3]);
                }
                if (tag instanceof LinkTag) {
                    LinkTag linkTag = (LinkTag) tag;
                    pageInfo.addLink(linkTag.extractLink());
                    if (settings == null) break handleTag;
                }            
                if (tag instanceof MetaTag) {
                    MetaTag metaTag = (MetaTag) tag;
                    pageInfo.addLink(extractRefreshUrl(metaTag));
                }
            }
            if (settings != null) break;
        }  
      
        StringBean strBean = new StringBean();        
        parser.reset();        
        parser.visitAllNodesWith(strBean);                      
        final String plaintext = strBean.getStrings();
        if (plaintext != null) {
            pageInfo.setText(plaintext.trim());
        }        
        return pageInfo;
    }
    
    private static String extractRefreshUrl(final MetaTag metatag) {
        String url = null;               
        
        try {
            final String equiv = metatag.getHttpEquiv();        // attribute is http-equiv
            final String content = metatag.getMetaContent();    // attribute is content
            
            if (ValueUtils.equals(equiv, strings[0]) && content != null) {
                final int n = content.indexOf(strings[1]);                
                if (n != -1) {
                    url = content.substring(n + 4);
                }
            }
        } catch (Exception e) {
            // swallow
        }
        
        return url;
    }
    
    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0007';
        int offset = -1;
        if (packed.length() == 0) strings = decoded;
        else decode: while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int limit = chars.length;
            int pos = 0;
            int key = 62;
            int ready;
            if (limit <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int xorKey = key;
                    int index = pos;
                    while (true) {
                        char ch = chars[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 14;
                                break;
                            case 1:
                                mask = 88;
                                break;
                            case 2:
                                mask = 67;
                                break;
                            case 3:
                                mask = 15;
                                break;
                            case 4:
                                mask = 77;
                                break;
                            case 5:
                                mask = 27;
                                break;
                            default:
                                mask = 20;
                                break;
                        }
                        chars[index] = (char) (ch ^ (xorKey ^ mask));
                        pos++;
                        if (key != 0) {
                            break;
                        }
                        xorKey = key;
                        index = key;
                    }
                    ready = 1;
                    continue;
                }
                if (limit <= pos) {
                    decoded[count++] = new String(chars).intern();
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    strings = decoded;
                    break decode;
                }
                ready = 0;
            }
        }
    }
}
