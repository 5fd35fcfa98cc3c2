package com.quarelia.entity;

import com.quarelia.util.HttpMethod2;

import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;
import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.ServerOptions;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.ent.scheduler.SchedulerLogs;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.Logger;

public abstract class RestHandler2 {

	public static final String EMPTY_ROOT = "";

	public static final String EMPTY_PREFIX = "";

	public static final String EMPTY_SUFFIX = "";

	public static final String EMPTY_TAIL = "";

	public final String prefix;
	protected final HttpMethod2[] methods;

	private static String basePath;
	private static final String[] STRINGS;

	// Decodes the string table used by this class
	static {
		String[] decoded = new String[13];
		int index = 0;
		setBasePath((String) null);
		String source = "";
		int sourceLength = ""
				.length();
		char chunkLength = '\u0002';
		int offset = -1;
		if (sourceLength == 0) { STRINGS = decoded; } else outer: while (true) {
			int seed = 29;
			offset++;
			String chunk = source.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true) {
				int mode = pass;
				int modeCopy = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int xorSeed = seed;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitBefore = limit;
						char[] bufferBefore = buffer;
						int seedBefore = xorSeed;
						limit = limitBefore;
						if (limitBefore <= position) {
							String value = new String(buffer).intern();
							int limitAfter = limit;
							switch (mode) {
								case 0:
									decoded[index++] = value;
									if ((offset += chunkLength) < sourceLength) {
										chunkLength = source.charAt(offset);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[index++] = value;
									if ((offset += chunkLength) < sourceLength) {
										chunkLength = source.charAt(offset);
										continue outer;
									}
									source = "";
									sourceLength = ""
											.length();
									chunkLength = '\u008f';
									offset = -1;
									break;
							}
							seed = 57;
							offset++;
							chunk = source.substring(offset, offset + chunkLength);
							pass = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int key = xorSeed;
					char[] target = buffer;
					int at = position;
					while (true) {
						char[] out = target;
						int slot = at;
						int keyValue = key;
						char original = target[at];
						int mask;
						switch (position % 7) {
							case 0:
								mask = 108;
								break;
							case 1:
								mask = 12;
								break;
							case 2:
								mask = 54;
								break;
							case 3:
								mask = 1;
								break;
							case 4:
								mask = 113;
								break;
							case 5:
								mask = 15;
								break;
							default:
								mask = 78;
								break;
						}
						out[slot] = (char) (original ^ (keyValue ^ mask));
						position++;
						if (xorSeed != 0) {
							pending = 1;
							break;
						}
						key = xorSeed;
						target = buffer;
						at = xorSeed;
					}
				}
			}
		}
	}

	protected RestHandler2(String prefix, HttpMethod2 ...methods) {
		this.prefix = prefix;
		this.methods = methods;
	}
	
	private final boolean matchesMethod(HttpRequest2 request) {
		String base = getBasePath();
		for( HttpMethod2 method : this.methods ) {
			if( method==HttpMethod2.GET && request.isGet() )    return true;
			if( method==HttpMethod2.POST && request.isPost() )    return true;
			if( method==HttpMethod2.DELETE && request.isDelete() )    return true;
			if( base != null )
				break;
		}
		return false;
	}
	
	abstract HttpResponse2 handle(Logger log, HttpRequest2 fullRequest, HttpRequest2 request, ServerContext server, SecurityContext security) throws HttpException;

	protected final HttpResponse2 rejectIfDisabled(HttpRequest2 request) {
		if (FeatureFlags.isRestricted() && !ServerOptions.instance.isEnabled())
			return request.forbiddenWithMessage(STRINGS[11]);
		return null;
	}
	
	public static HttpResponse2 processRequest(HttpRequest2 request, ServerContext server, SecurityContext security) {
		String base = getBasePath();
		
		if( !FeatureGuard.canUseFullScheduler() )
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[12], false);

		{
			if( FeatureGate.isApplicable(request) )
				return FeatureGate.parseRequest(request);
		}

		if( request.isDelete() ) {
		} else {
			if( !request.isValid() )
				request.badRequest();
		}

		if( !server.query(scc -> scc.omniWebServerConfig.enableSchedulerApi) )
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[1], false);

		Logger log = SchedulerLogs.log;
		String path = request.path;
		if( request.isGet() ) {
			if( ValueUtils.equal(path, STRINGS[5]) )
				return request.temporaryRedirect(STRINGS[0] + GetHandler.INSTANCE.prefix);

			if( ValueUtils.equal(path, STRINGS[9]) || ValueUtils.equal(path, STRINGS[10]) )
				return request.temporaryRedirect(GetHandler.INSTANCE.prefix.substring(1));

			if (!path.startsWith(STRINGS[2])) {
				log.debug(STRINGS[3]);
				return request.badRequest();
			}
		}
		
		// Remove the root prefix from the request path
		path = path.substring(path.indexOf(STRINGS[2]) + STRINGS[2].length());
		if( !path.startsWith(EMPTY_ROOT) )
			path = "" + path;
		String matchPath = path;
		if( !path.endsWith(EMPTY_PREFIX) )
			matchPath += EMPTY_SUFFIX;
		
		for( RestHandler2 handler : handlers() ) {

			HttpRequest2 request2 = request.withPathSuffix(path);
			if( handler.matchesMethod(request2) ) {
				if( request2.path.startsWith(handler.prefix) || matchPath.startsWith(handler.prefix) ) {
					try {
						log.debug(STRINGS[4] + path);
						return handler.handle(log, request, request2, server, security);
					}
					catch( HttpException e ) {
						log.debug(STRINGS[7] + path, e);
						return e.code;
					}
				}
			}
			if( base != null )
				break;
		}
		
		log.debug(STRINGS[6] + path + STRINGS[8]);
		return request.badRequest();
	}
	
	private static final List<RestHandler2> handlers() {
		// NB The order of handlers can impact on the routing logic and must avoid ambiguity
		return Arrays.asList(
				JobsHandler.INSTANCE,
				GetHandler.INSTANCE,
				ConfigHandler.INSTANCE,
				StatusHandler.INSTANCE,
				TaskHandler.INSTANCE
		);
	}

	/**
	 * Returns the normalized first segment of the request path after this handler's prefix,
	 * or null if the remaining path has fewer than two segments.
	 */
	String extractName(HttpRequest2 request) {
		String path = request.path;
		if( !path.endsWith("") )
			path = path + "";

		String rest = request.withPathSuffix(path.substring(this.prefix.length()-1)).path;
		String[] segments = UrlUtil.splitFirst(rest);
		if (segments != null && segments.length >= 2) {
			String name = UrlUtil.normalize(segments[0]);
			if (Bean.getRegistryInstance() == null) {
				setBasePath("");
			}
			return name;
		}

		return null;
	}

	public static void setBasePath(String basePath) {
		RestHandler2.basePath = basePath;
	}

	public static String getBasePath() {
		return basePath;
	}


}
