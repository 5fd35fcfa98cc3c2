/*
 * Handles a POST that installs a new table selection on a live session. Any POST is accepted, and
 * then handle checks the path against urlPattern and parses the body into a
 * ClientConfigChangeMessage. It builds a selection from the criteria that match the report's
 * project and an optional folder decoded from the path. That selection goes to the ItemView
 * registered under the message's session id, and the response only echoes that id. Log text,
 * Messages.get arguments, the logger name and the URL pattern all come from the string table
 * filled in the static initializer.
 */
package com.quarelia.entity;

import com.quarelia.Logger2;
import com.quarelia.AiApiResponse;
import com.quarelia.ClientConfigChangeMessage;
import com.quarelia.ConfigChangeResponse;
import com.quarelia.Project;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.datamodel.HandleRegistry;
import com.quarelia.datamodel.ItemView;
import com.quarelia.datamodel.ComputeProvider;
import com.quarelia.datamodel.CriteriaRegistry;
import com.quarelia.datamodel.TableSelection2;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.UrlUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostSessionHandler extends RequestHandlerBase {

    private static final Logger2 log;

    protected static Pattern urlPattern;

    private static final String[] strings;

    @Override
    public boolean acceptsRequest(final HttpRequest2 httpRequest2, final String cpath) {
        // Only the HTTP method is checked and cpath is ignored, so path validation is left to
        // handle through urlPattern.
        return httpRequest2.parseMethod() == HttpMethod2.POST;
    }

    @Override
    public AiApiResponse handle(final ItemSync reportSession, HttpRequest2 httpRequest2) {
        PostSessionHandler.log.info(p(0));
        // matches() requires the whole path to fit the pattern, not just a prefix; any mismatch
        // ends the request with 400 before the body is read.
        final Matcher m = PostSessionHandler.urlPattern.matcher(httpRequest2.path);
        if (!m.matches()) {
            throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(p(1)));
        }
        final JsonBinder binder = JsonBinder.anyForKeyA;
        final String bodyText = httpRequest2.getBodyText();
        ClientConfigChangeMessage clientChangeConfigMessage;
        try {
            // A body that fails to bind becomes a 400 after its stack trace is printed, so nothing
            // below runs with a null message.
            clientChangeConfigMessage = binder.fromStringLogged(bodyText, ClientConfigChangeMessage.class, false);
        } catch (RestApiException e) {
            e.printStackTrace();
            throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(p(3)));
        }
        // If group 2 did not take part in the match, group returns null and containerFolder stays
        // null; only a present segment is URL-decoded.
        final String compositePath = m.group(2);
        final String containerFolder = (compositePath != null) ? UrlUtil.decode(compositePath) : null;
        final Project project = reportSession.report.getProject();
        final java.util.List<ComputeProvider> criteria = CriteriaRegistry.INSTANCE.matchingCriteria(project);
        // The selection is built before the session lookup, so it is created even when the lookup
        // below then fails with 408.
        final TableSelection2 tableSelection2 = createSelection(criteria, reportSession, containerFolder, project);
        PostSessionHandler.log.info(p(6) + clientChangeConfigMessage.sessionId);
        final ItemView itemView = HandleRegistry.INSTANCE.get(clientChangeConfigMessage.sessionId);
        // An id with no registered ItemView is answered with 408 Request Timeout rather than 404.
        if (itemView == null) {
            throw new ApiException2(HttpStatus2.CODE_408_REQUEST_TIMEOUT, Messages.get(p(4)));
        }
        // Replacing the view's sorter is the only state this handler changes.
        itemView.setSorter(tableSelection2);
        final ConfigChangeResponse aiApiResponse = new ConfigChangeResponse();
        aiApiResponse.sessionId = clientChangeConfigMessage.sessionId;
        return aiApiResponse;
    }

    /**
     * Indexes the string table; the table has seven slots, so n must be 0 to 6.
     */
    private static String p(int n) {
        return PostSessionHandler.strings[n];
    }

    static {
        // decodes the string table: two length-prefixed blocks, each xor-masked with its own salt
        final String[] decoded = new String[7];
        // Each block is cut into chunks, and every char is XORed with salt ^ mask, where mask
        // cycles through seven constants by position; at index 8, 8 % 7 = 1 gives mask 45 and 11 ^
        // 45 = 38.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 40;
        int offset = -1;
        int salt = 11;
        boolean secondBlock = false;
        if (data.length() != 0) while (true) {
            // offset starts at -1 and is stepped once per chunk, which skips the length char read
            // at the previous step.
            ++offset;
            final char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 18;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 15;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 112;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (salt ^ mask));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a chunk, the char at the new offset is taken as the next chunk's length; at
            // the end of the block the loop switches to the second block once, then stops.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = 17;
            offset = -1;
            salt = 113;
            secondBlock = true;
        }
        // strings must be assigned before the logger and pattern are created, because p reads it.
        strings = decoded;
        log = Logger2.getLogger(p(2));
        urlPattern = Pattern.compile(p(5));
    }
}
