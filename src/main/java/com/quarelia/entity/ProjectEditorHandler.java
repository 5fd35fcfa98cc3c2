/*
 * Handles a project-editor request: it checks that the caller's project context grants editor
 * rights, matches the request path against urlPattern, and resolves an EditorCommand from the
 * first captured group. It then runs that command's handler with the inherited context. Permission
 * failures become 403 errors, a bad path or unknown command becomes 400, and a null handler result
 * becomes an IllegalStateException. Message keys and the pattern come from a string table that the
 * static initializer fills once.
 */
package com.quarelia.entity;

import com.quarelia.AiApiResponse;
import com.quarelia.ProjectPermissions;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProjectEditorHandler  extends AbstractRequestHandler {

    private static final String[] messages;

    /**
     * Static, so it is shared by every handler instance; the static block installs a one-element
     * array, and the setter can replace it.
     */
    private  static com.quarelia.bean.Bean []sharedBeans;

    static {
        setSharedBeans(new com.quarelia.bean.Bean[1]);

        String[] decoded = new String[5];
        int next = unpackStrings(decoded, 0, "", '/', 61);
        unpackStrings(decoded, next, "", '\u0016', 111);
        messages = decoded;
    }

    /**
     * Static initializers run in textual order, so messages is already filled when this pattern
     * compiles.
     */
    protected static Pattern urlPattern = Pattern.compile(messages[2]);

    public static void setSharedBeans(com.quarelia.bean.Bean []beans) {
        sharedBeans = beans;
    }

     public static com.quarelia.bean.Bean[] getSharedBeans() {
        return sharedBeans;
    }

    public ProjectEditorHandler(ItemSync reportSession) {
        super(reportSession);
    }

    @Override
    public HttpResponse2 load(HttpRequest2 httpRequest) {
        // Check user has Project Editor permission
        ProjectPermissions userPermissions = createProjectContext();
        // The permission check comes before any parsing, so unauthorized callers learn nothing
        // about path validity.
        if(!(userPermissions).projectEditor)
            throw new ApiException2(HttpStatus2.CODE_403_FORBIDDEN, Messages.getMessage(messages[0]));

        // parse URL
        Matcher matcher = urlPattern.matcher(httpRequest.path);
        // matches() requires the whole path to fit the pattern, not just a substring.
        if (!matcher.matches())
            throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.getMessage(messages[4]));

        // get command
        EditorCommand command = EditorCommand.fromName(matcher.group(1));
        if (command==null)
            throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.getMessage(messages[3]));

        // do the command and return result
        AiApiResponse result = command.getHandler().handle(context , httpRequest);
        // A handler must return a value; null is a programming error, not a client error.
        if (result==null)
            throw new IllegalStateException(messages[1]);

        return HttpResponse2.xmlText(JsonBinder.anyForKeyA.toJson(result));
    }

    // Splits a packed string into chunks and decodes each one into target, starting at index.
    // The first chunk's length is given; every later chunk is preceded by a character holding its length.
    // Returns the next free index in target.
    private static int unpackStrings(String[] target, int index, String packed, int firstLength, int key) {
        if (packed.isEmpty()) return index;
        int length = packed.length();
        int chunkLength = firstLength;
        // Starting at -1 lets the first increment land on 0. Later increments step past the length
        // character, so firstLength 3 with charAt(3)==2 yields chunks [0,3) and [4,6).
        int pos = -1;
        while (true) {
            pos++;
            target[index++] = decodeString(packed.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos >= length) {
                return index;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    private static String decodeString(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // XOR with the same key and mask is its own inverse. The mask repeats every seven
            // characters.
            chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
        }
        return new String(chars).intern();
    }

    private static int mask(int slot) {
        switch (slot) {
            case 0:
                return 90;
            case 1:
                return 97;
            case 2:
                return 47;
            case 3:
                return 52;
            case 4:
                return 29;
            case 5:
                return 8;
            default:
                return 92;
        }
    }
}
