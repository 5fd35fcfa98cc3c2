/*
 * Bridges beans and CometD messaging. encodeResponse turns a bean into compact JSON text, which
 * the deliver, reply and failure helpers hand to a server session or remote caller, while
 * fetchTyped parses incoming data back into a typed bean. Both directions check the binder's mode,
 * and for UNKNOWN or MASKED they serialize or parse with extra context (the session's RestApi
 * context or a BiMapHolder). fetchTyped wraps parsing in an activity-log scope and prints the
 * gathered messages to standard error. A four-entry string table, filled when the class loads,
 * supplies the log headers and report texts.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.quarelia.bean.JsonText;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.ApiProblem;
import com.quarelia.bean.restapi.BiMapHolder;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.JsonMode;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.MessageDialogs;

import java.util.Objects;
import java.util.function.BiConsumer;

import org.cometd.annotation.RemoteCall;
import org.cometd.bayeux.Session;
import org.cometd.bayeux.server.ServerSession;

/**
 * Marshals beans to and from the remote endpoint.
 */
@RemoteService(value = RestApi.class, lazy = false)
public class CometResponder   {

    private static final String[] strings;
	// Decodes the packed string table: two packed sources, each split into length-prefixed parts.
	static {
		String[] ss = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = 34;
		int index = -1;
		int key = 84;
		boolean secondPart = false;
		if (packed.length() > 0) while (true) {
			index++;
			char[] chars = packed.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0: mask = 62;
					break;
				case 1: mask = 68;
					break;
				case 2: mask = 59;
					break;
				case 3: mask = 114;
					break;
				case 4: mask = 11;
					break;
				case 5: mask = 67;
					break;
				default: mask = 116;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			ss[count++] = new String(chars).intern();
			if ((index += partLength) < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = packed.length();
			partLength = 46;
			index = -1;
			key = 22;
		}
		strings = ss;
	}
	
	/**
	 * For UNKNOWN or MASKED binders the tree is built with the session's RestApi context, but it
	 * is rebuilt without context whenever CometdBootstrap.getCounter() returns 0; every other mode
	 * is serialized without context.
	 */
	public static JsonText encodeResponse( ReflectiveBean response, JsonBinder binder, ServerSession serverSession ) {

		int flag = CometdBootstrap.getCounter();
		JsonElement jsonElement;
		if ( binder.mode==JsonMode.UNKNOWN || binder.mode==JsonMode.MASKED ){
			jsonElement = binder.toJsonTreeWithContext(RestApi.contextFor(serverSession), response);
			if(flag==0)
				jsonElement = binder.toJsonTree(response);
		} else {
			jsonElement = binder.toJsonTree(response);
		}

	    String s = JsonUtil.toCompactString(jsonElement);
		return new JsonText( s );
	}

	public static <B extends ReflectiveBean> B fetchTyped(
			Object from,
			Class<B> type,
			JsonBinder binder,
			BiMapHolder biMapHolder
			) throws RestApiException, ApiProblem {
		// biMapHolder is required even when the binder's mode parses without context.
		Objects.requireNonNull(biMapHolder);
		ActivityLog activityLog=MessageDialogs.pushScope();
		// Closes the log scope before reading it; only a non-empty log prints the header and every
		// message, then passes the report text to ErrorReporter2.
		BiConsumer<String, String> printLogToConsole=(header, reportMessage)->{
			activityLog.close();
			if(!activityLog.getMessages().isEmpty()) {
				System.err.println(header);
				activityLog.getMessages().forEach(System.err::println);
				ErrorReporter2.report((Object) reportMessage);
			} 
		};
		boolean withContext;
		B attachedBean;
		try {
			// withContext is assigned before parsing, so it is definitely set on the normal path
			// after the try.
			withContext = binder.mode==JsonMode.UNKNOWN || binder.mode==JsonMode.MASKED;
			if(withContext)
				attachedBean=binder.fromStringLoggedWithContext(biMapHolder,String.valueOf(from), type, true);
			else
				 attachedBean = binder.fromStringLogged(String.valueOf( from ), type, true);
		} catch (Throwable e) {
			printLogToConsole.accept(strings[3], strings[2]);
			throw e;
		}
		// The scope is closed once either way, here on success or in the catch block on failure;
		// the header and report texts differ by whether context was used.
		if(withContext)
			printLogToConsole.accept(strings[0], strings[1]);
		else
			printLogToConsole.accept(strings[3], strings[2]);
		return attachedBean;
	}

	/**
	 * Encodes with the server session's context, then delivers the text to session on channelName.
	 */
	public static void deliverResponse( ServerSession serverSession, Session session, String channelName, ReflectiveBean response, JsonBinder binder ) {
		JsonText data = encodeResponse( response, binder, serverSession );
		deliverPayload( serverSession, session, channelName, data );
	}
	
	@DelegatesTo("org.cometd.bayeux.server.ServerSession.deliver(org.cometd.bayeux.Session, java.lang.String, java.lang.Object)")
	protected static void deliverPayload(ServerSession serverSession, Session session, String channelName, JsonText data) {
		serverSession.deliver( session, channelName, data );
	}
	
	/**
	 * Encodes, then answers the remote call with a successful result and returns what
	 * Caller.result reports.
	 */
	public static boolean replyWith( RemoteCall.Caller caller, ReflectiveBean response, JsonBinder binder, ServerSession serverSession ) {
	     JsonText result = encodeResponse( response, binder, serverSession );
	     return replyPayload(caller, result); 
	}

	@DelegatesTo("org.cometd.annotation.RemoteCall.Caller.result(java.lang.Object)")
	private static boolean replyPayload(RemoteCall.Caller caller, JsonText result) {
		return caller.result(result);
	}	

	@DelegatesTo("org.cometd.annotation.RemoteCall.Caller.result(java.lang.Object)")
	public static boolean replyText( RemoteCall.Caller caller, String msg ) {
	    return caller.result( msg );
	}

	/**
	 * Takes the server session from the caller itself, so the encoding context matches the calling
	 * session.
	 */
	public static boolean replyFailureWith( RemoteCall.Caller caller, ReflectiveBean response, JsonBinder binder ) {
	     JsonText result = encodeResponse( response, binder, caller.getServerSession());
	     return failPayload(caller, result); 
	}

	@DelegatesTo("org.cometd.annotation.RemoteCall.Caller.failure(java.lang.Object)")
	private static boolean failPayload(RemoteCall.Caller caller, JsonText result) {
		return caller.failure(result);
	}

	@DelegatesTo("org.cometd.annotation.RemoteCall.Caller.failure(java.lang.Object)")
	public static boolean failText( RemoteCall.Caller caller, String msg ) {
	    return caller.failure( msg );
	}
	
	private static RestApiException unwrap(RestApiException e){
		return e;
	}

}
