/*
 * Handles POST requests that queue a user chat message for a live session. handle checks the
 * request path against a pattern and reads the JSON body as a TextMessage. It then finds the
 * session's item view by session id and requires at least one matching criterion for the project.
 * It builds field constraints, with a temperature weight only where the binder supports it, and
 * schedules the message on the view. The response goes back at once with endOfChain false, before
 * the scheduled work runs. A table of strings, rebuilt when the class loads, supplies the logger
 * name, log contexts, the path pattern and the message keys.
 */
package com.quarelia.entity;

import com.quarelia.AiApiChatResponse;
import com.quarelia.AiApiResponse;
import com.quarelia.Logger2;
import com.quarelia.Project;
import com.quarelia.TextMessage;
import com.quarelia.UserTextAction;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.datamodel.CriteriaRegistry;
import com.quarelia.datamodel.FieldConstraints;
import com.quarelia.datamodel.HandleRegistry;
import com.quarelia.datamodel.ItemView;
import com.quarelia.datamodel.SelectionBuilder;
import com.quarelia.datamodel.SymbolInfo;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.UrlUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemperatureRequestHandler extends RequestHandlerBase {

	// Encoded string table, decoded once when the class is loaded
	private static final String[] messages = decodeMessages();

	/**
	 * Declared after the table on purpose: static fields are set in textual order, so placing this
	 * line first would index an array that is still null.
	 */
	private static final Logger2 log = Logger2.getLogger(messages[3]);

	/**
	 * Protected and not final, so other code can replace the pattern; handle reads it again on
	 * every call.
	 */
	protected static Pattern pathPattern = Pattern.compile(messages[6]);

	private static String[] decodeMessages() {
		// The second block writes from the count returned by the first, so the two blocks fill
		// adjacent slots of the eight.
		String[] decoded = new String[8];
		int count = decodeBlock(decoded, 0, "", '\u0015', 40);
		decodeBlock(decoded, count, "", '\u0011', 72);
		return decoded;
	}

	// A block is a run of segments, each preceded by its length; the first length is passed in
	private static int decodeBlock(String[] out, int count, String block, char firstLength, int key) {
		// An empty block writes nothing and leaves the count as it was.
		if (block.isEmpty()) return count;
		int length = block.length();
		int segmentLength = firstLength;
		int pos = 0;
		while (true) {
			// A length that runs past the end of the block makes substring throw
			// StringIndexOutOfBoundsException.
			out[count++] = decodeSegment(block.substring(pos, pos + segmentLength), key);
			pos += segmentLength;
			if (pos >= length) {
				return count;
			}
			// The char code of the character after each segment gives the length of the next
			// segment.
			segmentLength = block.charAt(pos);
			pos++;
		}
	}

	private static String decodeSegment(String segment, int key) {
		char[] chars = segment.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask depends on the position in the segment and repeats every seven characters.
			switch (i % 7) {
				case 0:
					mask = 20;
					break;
				case 1:
					mask = 105;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 90;
					break;
				case 4:
					mask = 112;
					break;
				case 5:
					mask = 90;
					break;
				default:
					mask = 43;
					break;
			}
			// XOR with key^mask undoes itself, so running the same step on the output gives back
			// the input.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		// Interning means equal results share one String instance.
		return new String(chars).intern();
	}

    @Override public boolean
    acceptsRequest(
    		HttpRequest2	request,
    		String path) {
        // Only the method is checked; the path is ignored here and checked in handle, where a
        // mismatch gives 400.
        return request.parseMethod()==HttpMethod2.POST;
    }

    @Override public AiApiResponse
    handle(
        ItemSync	session,
        HttpRequest2 	request) {
        
    	log.setContext(messages[2]);
        
    	final Matcher matcher = pathPattern.matcher(request.path);
    	
        if (!matcher.matches())
            throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.getString(messages[7]));
            
        // Group 2 can be absent from a match, in which case the parameter stays null instead of
        // being URL-decoded.
        String rawParameter = matcher.group(2);
        final String pathParameter = rawParameter != null ? UrlUtil.decode(rawParameter) : null;
        
        String json = request.getBodyText();
        final TextMessage m;
        try {
	        final JsonBinder jsonBinder = JsonBinder.anyForKeyA;
	        m = jsonBinder.fromStringLogged(json, TextMessage.class, false);
        } catch (RestApiException e) {
        	e.printStackTrace();
            throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.getString(messages[1]));
        }

        log.setContext(messages[0] + m.sessionId);
    	// A missing view is reported as a 408 timeout, not as a bad request.
    	final ItemView view = HandleRegistry.INSTANCE.get(m.sessionId);
    	
    	if(view == null) {
    		throw new ApiException2(HttpStatus2.CODE_408_REQUEST_TIMEOUT, Messages.getString(messages[4]));
    	}    	    	
    	
    	var selectionBuilder = new SelectionBuilder();
    	
        final Project project = session.report.getProject();
    	final List matchingCriteria = CriteriaRegistry.INSTANCE.matchingCriteria(project);
    	
    	// An empty result stops the request with 400 before any constraints are built.
    	if(matchingCriteria.size() == 0) {
    		throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.getString(messages[5]));
    	}
    	    	    	    	    	   	
    	FieldConstraints constraints = new FieldConstraints(session.report.getProject())
    			.addItem(selectionBuilder)
    			.addTag(view.getHeaders().get(0).getDescription());
    	// When the options do not support temperature, null is passed as the weight instead of the
    	// stored value.
    	Double temperature = constraints.binder.options.supportsTemperature
    			? constraints.binder.state.temperature : null;
    	constraints.setWeight(temperature);
    	
        // Both steps run later on the view, in this order, so the session state is updated before
        // the message item is added.
        view.runLater(() -> {
        	dispatch(view, session, pathParameter);        	
        	view.addItemAt(UserTextAction.newWithText(m.text), constraints, true);
        });
    	
        AiApiChatResponse r = new AiApiChatResponse();
        // False marks the reply as not final, since the real answer comes from the work scheduled
        // on the view.
        r.endOfChain = false;
        return r;
    }
    /** The user's message starts the chat: its block is marked started, so that opening the chat replays it. */
    private static void dispatch(ItemView view, ItemSync session, String chatName) {
        // chatName is the decoded path parameter, and it is null when the path had no group 2.
        updateSessionState(session, chatName, true);
    }

}
