/*
 * Helpers for link lists and HTML: checking whether a URL string appears among links, and
 * extracting the text of HTML with the htmlparser library.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;

import java.net.URISyntaxException;
import java.util.List;

import org.htmlparser.Parser;
import org.htmlparser.beans.StringBean;
import org.htmlparser.util.ParserException;

public class LinkUtils
{
    public static boolean containsUrl( final List<? extends LinkEntry> links,
        final String urlStr )
    {
        // With mode 0 only the first link is compared; otherwise the loop returns at the first
        // match.
        final int mode = LinkEntry.mode();
        boolean result = false;
        for ( final LinkEntry link : links )
        {
            try
            {
                // The string is parsed to a URI on each pass; if parsing fails, that link counts
                // as no match.
                if ( ValueUtils.equalObjects( link.url,
                    UrlUtil.toUri( urlStr ) ) )
                {
                    result = true;
                    if ( mode != 0 )
                    {
                        return result;
                    }
                }
            }
            catch ( URISyntaxException e )
            {
                // Nothing to do
            }
            if ( mode == 0 )
            {
                break;
            }
        }
        return result;
    }

    public static String htmlToText( final String html )
        throws ParserException
    {
        final Parser parser = new Parser();
        parser.setInputHTML( html );
        final StringBean stringBean = new StringBean();
        // The StringBean collects the text of every visited node, and getStrings returns it as one
        // string.
        parser.visitAllNodesWith( stringBean );
        return stringBean.getStrings();
    }
}
