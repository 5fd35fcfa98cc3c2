/*
 * Serves a client's poll for the next chat sequence of a session, accepting POST requests only.
 * acceptsRequest looks at the method alone, so handle does the remaining checks in order. It
 * matches the whole path against the class-wide pattern, binds the body to a ClientPollMessage,
 * and finds the session's item view in the shared HandleRegistry. The view is built for the client
 * side, and also for the LLM side when licensing enables it. Its value and flag become the
 * response's chat sequence and end-of-chain marker, and any failed step ends in an ApiException2
 * with a localized message.
 */
package com.quarelia.entity;

import com.quarelia.AiApiChatResponse;
import com.quarelia.AiApiResponse;
import com.quarelia.ClientPollMessage;
import com.quarelia.ExecutionSide;
import com.quarelia.datamodel.HandleRegistry;
import com.quarelia.datamodel.ItemView;
import com.quarelia.datamodel.ValueFlag;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Licensing;
import com.quarelia.util.Messages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatSequenceHandler extends RequestHandlerBase {

    /**
     * Compiled once by the static block below and shared by every instance; handle requires the
     * entire request path to match it.
     */
    protected static Pattern pathPattern;
    /**
     * Filled only by the static block; handle passes indexes 0, 1 and 3 to Messages.localize, and
     * the block compiles index 2 into pathPattern.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[4];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        // The first chunk's length is set here; each later chunk's length is the character just
        // past the previous chunk, which is why position is advanced once more before every
        // substring.
        char chunkLength = (char) 22;
        int position = -1;
        outer:
        while (sourceLength > 0) {
            int seed = 13;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int key = seed;
                int checkDone = (charCount <= 1) ? 0 : 1;
                while (true) {
                    if (checkDone != 0) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentPhase) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    // When the first source runs out, the loop moves to a second
                                    // source with its own starting length and seed; in that pass
                                    // phase 0 ends the outer loop once input runs out.
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLength = (char) 17;
                                    position = -1;
                                    break;
                            }
                            seed = 90;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            phase = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    // Each character is XORed with the pass seed and a mask picked by its index
                    // modulo 7, so the mask sequence repeats every seven characters.
                    int xorKey = key;
                    int target = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 93;
                                break;
                            case 1:
                                mask = 1;
                                break;
                            case 2:
                                mask = 123;
                                break;
                            case 3:
                                mask = 71;
                                break;
                            case 4:
                                mask = 32;
                                break;
                            case 5:
                                mask = 82;
                                break;
                            default:
                                mask = 124;
                                break;
                        }
                        chars[target] = (char) (chars[target] ^ (xorKey ^ mask));
                        index++;
                        if (key != 0) {
                            checkDone = 1;
                            break;
                        }
                        xorKey = key;
                        target = key;
                    }
                }
            }
        }
        strings = decoded;
        pathPattern = Pattern.compile(strings[2]);
    }

    /**
     * Matches on the method only and ignores resourceUri, so a POST to any path reaches handle,
     * where the path is checked.
     */
    @Override
    public boolean acceptsRequest(HttpRequest2 request, String resourceUri) {
        return request.parseMethod() == HttpMethod2.POST;
    }

    @Override
    public AiApiResponse handle(ItemSync compatibilityObjectForApi, HttpRequest2 request) {
        // matches() needs the entire path to fit the pattern, not just a prefix; any mismatch
        // becomes a 400.
        Matcher matcher = pathPattern.matcher(request.path);
        if (!matcher.matches()) {
            throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.localize(strings[1]));
        }

        String body = request.getBodyText();

        ClientPollMessage input;
        // A body that fails to bind is logged with its stack trace and answered with a 400 instead
        // of being passed on.
        try {
            input = JsonBinder.anyForKeyA.fromStringLogged(body, ClientPollMessage.class, false);
        } catch (RestApiException e) {
            e.printStackTrace();
            throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.localize(strings[0]));
        }

        // See if the item view for the session is still registered
        ItemView itemView = HandleRegistry.INSTANCE.get(input.sessionId);
        // An unregistered session id is answered with 408 rather than 400, so it is told apart
        // from a malformed request.
        if (itemView == null) {
            throw new ApiException2(HttpStatus2.CODE_408_REQUEST_TIMEOUT, Messages.localize(strings[3]));
        }

        // With LLM licensing on, the view draws on both the client and LLM execution sides;
        // otherwise on the client side alone.
        ValueFlag nextItemToRequest = Licensing.isLlmEnabled() ? itemView.buildView(ExecutionSide.CLIENT, ExecutionSide.LLM) : itemView.buildView(ExecutionSide.CLIENT);
        AiApiChatResponse apiResponse = new AiApiChatResponse();
        // value carries the next chat sequence and flag marks whether the chain has ended.
        apiResponse.chatSequence = nextItemToRequest.value;
        apiResponse.endOfChain = nextItemToRequest.flag;

        return apiResponse;
    }

}
