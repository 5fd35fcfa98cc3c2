/*
 * Answers GET requests that open a chat session for a named chat block of the session's report.
 * The request path must fully match urlPattern, whose second group gives the chat name, and the
 * project must have matching criteria; otherwise handle throws with 400. The base class's
 * createSelection builds a selection whose listener writes action lists back into the block's
 * content, and the selection is registered in HandleRegistry to get the session id. The view is
 * then filled from the block's stored actions when its options mark the chat as initialised, or
 * started empty. The static initializer must fill messages, log and urlPattern before handle can
 * run.
 */
package com.quarelia.entity;

import com.quarelia.datamodel.AiCustomBlockOptions;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.HandleRegistry;
import com.quarelia.datamodel.ItemView;
import com.quarelia.datamodel.TableSelection2;
import com.quarelia.datamodel.CriteriaRegistry;
import com.quarelia.Project;
import com.quarelia.Logger2;
import com.quarelia.AiSettings;
import com.quarelia.AiSettings2;
import com.quarelia.ChatType;
import com.quarelia.ResolvedIntegration;
import com.quarelia.SettingsResolver;
import com.quarelia.AiModelOptions;
import com.quarelia.OpenSessionResponse;
import com.quarelia.AiApiResponse;
import com.quarelia.ChatContext;
import com.quarelia.AiChatBlockContent;
import com.quarelia.bean.Bean;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.UrlUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatSessionHandler extends RequestHandlerBase {

    /**
     * Created in the static initializer from entry 1 of the message table.
     */
    private static final Logger2 log;

    /**
     * Compiled in the static initializer from entry 5 of the message table; handle matches it
     * against the whole request path.
     */
    protected static Pattern urlPattern;

    /**
     * Nine entries, filled in order by the static initializer; handle reads entries 0, 2, 3, 4, 6,
     * 7 and 8.
     */
    private static final String[] messages;

    // Decodes the class's string table, then sets up the logger and path pattern
    static {
        String[] table = new String[9];
        int index = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Only the first chunk's length comes from here; each later chunk's length is the char
        // stored just before that chunk.
        char chunkLength = '\u001f';
        int offset = -1;
        // With nothing to decode, the table is published as it stands and only the logger is
        // created.
        if (dataLength == 0) { messages = table; String[] decodedTable = ChatSessionHandler.messages; log = Logger2.getLogger(decodedTable[1]); } else outer: while (true) {
            // Key for chunks of the first data string; the second string switches to 85 further
            // down.
            int key = 15;
            // offset starts at -1, so stepping it here lands on index 0 for the first chunk, and
            // on the char after the length char for every later one.
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // state -1 selects the default branch (first data string); 0 selects the branch whose
            // end completes initialisation.
            int state = -1;
            while (true) {
                int mode = state;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkKey = key;
                int checkDone;
                // A chunk of one char skips the bounds check and transforms its only char first;
                // longer chunks check bounds before each char.
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        if (limit <= pos) {
                            String decoded = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    {
                                        table[index++] = decoded;
                                        // Moves past the chunk; if data remains, the char at the
                                        // new offset is the next length, so a first chunk of 31
                                        // chars at 0 to 30 puts the length at 31 and the next
                                        // chunk from 32.
                                        if ((offset += chunkLength) < dataLength) {
                                            chunkLength = data.charAt(offset);
                                            break;
                                        }
                                        messages = table;
                                        String[] decodedTable = ChatSessionHandler.messages;
                                        log = Logger2.getLogger(decodedTable[1]);
                                        urlPattern = Pattern.compile(decodedTable[5]);
                                        break outer;
                                    }
                                default:
                                    table[index++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    // First string finished: restart with the second data string,
                                    // its own first length and offset back at -1.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0019';
                                    offset = -1;
                                    break;
                            }
                            key = 85;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            state = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int xorKey = chunkKey;
                    char[] source = buffer;
                    int sourcePos = pos;
                    while (true) {
                        char[] target = source;
                        int targetPos = sourcePos;
                        int currentKey = xorKey;
                        char encoded = source[sourcePos];
                        int mask;
                        // The mask cycles through seven values by position, so chars 0 and 7 of a
                        // chunk share a mask.
                        switch (pos % 7) {
                            case 0:
                                mask = 120;
                                break;
                            case 1:
                                mask = 22;
                                break;
                            case 2:
                                mask = 119;
                                break;
                            case 3:
                                mask = 32;
                                break;
                            case 4:
                                mask = 20;
                                break;
                            case 5:
                                mask = 58;
                                break;
                            default:
                                mask = 63;
                                break;
                        }
                        // Each char is XORed with key XOR mask, in place in the chunk's own char
                        // array.
                        target[targetPos] = (char) (encoded ^ (currentKey ^ mask));
                        pos++;
                        // The key here is 15 or 85, never zero, so exactly one char is transformed
                        // before the bounds check runs again.
                        if (chunkKey != 0) {
                            checkDone = 1;
                            break;
                        }
                        xorKey = chunkKey;
                        source = buffer;
                        sourcePos = chunkKey;
                    }
                }
            }
        }
    }

    /**
     * Only the HTTP method is checked; remainingPath is ignored and path checks happen in handle.
     */
    @Override
		public boolean acceptsRequest(HttpRequest2 request, String remainingPath) {
        return request.parseMethod() == HttpMethod2.GET;
    }

    /**
     * Opens a chat session and returns its registered id; throws ApiException2 with 400 when the
     * path does not match or no criteria apply to the project.
     */
    @Override
		public AiApiResponse handle(ItemSync sess, HttpRequest2 req) {
        // Snapshot of the shared base-class array taken on entry, so the check further down sees
        // it as it was before the end of this call.
        String[] strings = RequestHandlerBase.getStrings();

        log.info(messages[0]);

        // matches() requires the whole path to fit the pattern, not just a part of it.
        Matcher matcher = urlPattern.matcher(req.path);

        // Past the match check session is always sess, since a mismatch throws.
        ItemSync session = null;
        String chatName = null;

        if (matcher.matches()) {
            // Second group of the path pattern, URL-decoded when present
            String name = matcher.group(2);
            chatName = (name != null ? UrlUtil.decode(name) : null);
            session = sess;
        } else {
            throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(messages[2]));
        }

        Project project = sess.report.getProject();

        // The chat name is null when group 2 took no part in the match, and is passed on as is.
        final Block block = resolveBlock(sess, chatName);

        // Each matching criterion later supplies the symbols that createSelection adds as filters.
        List criteria = CriteriaRegistry.INSTANCE.matchingCriteria(project);
        if (criteria.size() == 0) {
            throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(messages[3]));
        }

        // Built before the view exists so its editable flag can follow the integration settings.
        ChatContext chatContext = createChatContext(session);
      
        TableSelection2 selection = createSelection(criteria, session, chatName, project);

        // The id handed out here becomes the response's sessionId, and the view is looked up by
        // that same id.
        String id = HandleRegistry.INSTANCE.register(selection);
        log.info(messages[8] + id);
        ItemView view = HandleRegistry.INSTANCE.get(id);
        
        // The cast requires the integration to be an AiSettings, otherwise ClassCastException;
        // editing follows whether chat messages are logged.
        view.setEditable(((AiSettings)chatContext.integration).logChatMessages);

        AiChatBlockContent content = findChatContent(session, chatName);
        // History is replayed only when actions are stored and the block's options mark the chat
        // as initialised; that cast needs a non-null block whose options are AiCustomBlockOptions.
        if (content != null && content.actions != null  && content.actions.size() > 0
        		&& ((AiCustomBlockOptions)block.getOptions()).chatIsInitialised) {
            // Replay the stored history actions into the view
            log.info (messages[4] + content.actions.size() + messages[6]);
            populateActions(view, content, session, chatName);
            if (strings == null) {
                log.info(messages[7]);
                initializeEmpty(view, session, chatName);
            }
        } else {
            // No usable history: start the view empty
            log.info(messages[7]);
            initializeEmpty(view, session, chatName);
        }

        OpenSessionResponse res = new OpenSessionResponse();
        res.sessionId = id;
        // Set unconditionally; no key lookup takes place here.
        res.openAiApiKeyIsDefined = true;
        
        // Only when no bean registry exists is the shared array replaced by a new two-element one,
        // which later calls see in their entry snapshot.
        if (Bean.getRegistryInstance() == null) {
        	RequestHandlerBase.setStrings(new String[2]);
        }

        return res;
    }

    /** The chat block of the report's project that the chat name names, or null. */
    private static Block resolveBlock(ItemSync session, String chatName) {
        // The lookup runs inside readModel over the project's workflow.
        return session.report.getProject().readModel(model -> BlockGraph.findBlockIn(model.workflow, chatName));
    }

    /** The chat block's content, which keeps the chat's actions: null where the block has none yet. */
    private static AiChatBlockContent findChatContent(ItemSync session, String chatName) {
        final Block block = resolveBlock(session, chatName);
        // A missing block or content of another type yields null, which handle treats as no
        // history.
        return block != null && block._content instanceof AiChatBlockContent ? (AiChatBlockContent) block._content : null;
    }

    /** The AI block settings of the report's project, with the provider and model they resolve to where AI answers. */
    private static ChatContext createChatContext(ItemSync session) {
        // Settings are resolved afresh for the project on every call.
        final AiSettings2 settings = SettingsResolver.getInstance().resolve(session.report.getProject());
        final ChatContext context = new ChatContext();
        context.integration = ChatType.BLOCK.getIntegration(settings);
        context.options = settings;
        // Resolved with no override and unset model options; when nothing resolves, settings and
        // identifier stay unset and only integration and options are filled.
        final ResolvedIntegration resolved = ChatType.BLOCK.resolve(settings, null, AiModelOptions.UNSET);
        if (resolved != null) {
            context.settings = resolved.settings;
            context.identifier = resolved.identifier;
        }
        return context;
    }

    /** Replays the chat's stored actions into the view. */
    private static void populateActions(ItemView view, AiChatBlockContent content, ItemSync session, String chatName) {
        // The actions go into a new ArrayList, so the view is not handed the block's own list
        // object.
        view.setItems(new java.util.ArrayList<>(content.actions));
    }

    /** Starts the view with no actions. */
    private static void initializeEmpty(ItemView view, ItemSync session, String chatName) {
        // Emptying is done by clearing the view's selection; the block's stored actions are left
        // as they are.
        view.clearSelection();
    }

}
