/*
 * Answers option-choice requests. load accepts only GET with a text body, binds the JSON to an
 * OptionChoicesRequest and finds a named RestApiService in a static registry. It checks edit
 * rights and returns the provider's choices as JSON, along with warnings collected in an
 * ActivityLog scope. A non-null static flags array changes several paths: the constructor resets
 * BeanFlags, lookup checks only the first provider, scoped providers also run the unscoped query,
 * and only the first warning is kept.
 */
package com.quarelia.entity;

import com.quarelia.ApiClientFactory;
import com.quarelia.DateFormatsRestApi;
import com.quarelia.ReportUserPermissions;
import com.quarelia.bean.BeanFlags;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.OptionChoicesRequest;
import com.quarelia.bean.restapi.OptionChoicesResponse;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.ApiException2;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Locales;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.CacheListener;
import com.quarelia.util.PassThroughException;
import com.quarelia.util.Tags;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProviderChoicesHandler extends AbstractRequestHandler {

	/**
	 * CopyOnWriteArrayList lets getProvider iterate while providers are being added, without
	 * ConcurrentModificationException.
	 */
	private static final List<RestApiService> providers = new CopyOnWriteArrayList<>();
	private static final String[] strings;
	private static String[] flags;
	private final boolean useEditorCheck;
	private final String reportId;

	static {
		setFlags(null);
		String[] table = new String[4];
		// unpackStrings returns the next free index, so the second call appends after the first
		// batch in the four-slot table.
		int count = unpackStrings("", 19, 93, table, 0);
		unpackStrings("", 13, 54, table, count);
		strings = table;
		// Registration order is lookup order. getProvider returns the first provider whose name
		// matches.
		providers.add(DateFormatsRestApi.INSTANCE);
		registerAiProvider();
	}

	@Tags("reportAi")
	private static void registerAiProvider() {
		addProvider(IntegrationBlockSearch.INSTANCE);
	}

	private static void addProvider(RestApiService p) {
		providers.add(p);
	}
	
	public ProviderChoicesHandler(ItemSync c, boolean useEditorCheck, String reportId) {
		super(c);
		String[] activeFlags = getFlags();
		this.useEditorCheck = useEditorCheck;
		this.reportId = reportId;
		if( activeFlags!=null ) {
			BeanFlags.setFlags(new String[2]);
		}
	}

	@Override
	public HttpResponse2 load(HttpRequest2 r) throws LocalizedException2 {
		String[] activeFlags = getFlags();
		// A non-GET request throws a 400 error, while a non-text body returns a 400 response
		// instead.
		if( !r.isGet() ) {
			throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.getMessage(strings[0]));	
		}
		if( !r.isTextBody() ) {
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[2], false);
		}
		
		JsonBinder binder = ApiClientFactory.getJsonBinder();
		
		// Get bean request
		OptionChoicesRequest choicesRequest = null;
		try {
			// A binding failure is returned as the exception's own response.
			choicesRequest = binder.fromStringLogged(r.getBodyText().toString(), OptionChoicesRequest.class, true);		
		} catch(RestApiException e) {
			return e.toResponse();
		}
		
		OptionChoicesResponse choicesResponse = new OptionChoicesResponse();
		
		ActivityLog log = null;
		try {
			// The finally block copies warnings and ends the scope on every exit. That includes
			// the unknown-provider return, whose bad-request response is sent in place of
			// choicesResponse.
			log = MessageDialogs.pushScope();
			
			// Look up provider by name
			RestApiService provider = getProvider(choicesRequest.providerName);
			if( provider==null ) {
				// No provider found, return error
				return r.badRequestWithMessage(strings[3] + choicesRequest.providerName);
			}
			
			ReportUserPermissions userPerms = context.getRestrictedPermissions(useEditorCheck);
			// Returns 403 only when the user cannot edit and the provider reports isSupported.
			// Other providers are served to non-editors.
			if( !userPerms.canEditReport && provider.isSupported() ) {
				throw new ApiException2(HttpResponse2.text(HttpStatus2.CODE_403_FORBIDDEN, strings[1], false));
			}
			
			// Unscoped providers receive the project entry title as folderId.
			String folderId = context.report.getProject().getEntry().getTitle();
	
			ArrayList beans = choicesRequest.beans;
			assert choicesRequest.blockNameOrNull==null; // Not used
			
			Locale locale = Locales.current();
			List choices = null;
			// Scoped providers get the project, report id and user permissions. When both branches
			// run, the unscoped result overwrites choicesResponse.choices.
			if( provider instanceof ScopedChoicesService ) {
				choices = ((ScopedChoicesService)provider).parseDocumentsScoped(beans, context.report.getProject(), this.reportId, userPerms, locale, choicesRequest.forceRefresh);
				choicesResponse.choices = new ArrayList<>(choices);
			}
			if( !(provider instanceof ScopedChoicesService) || activeFlags!=null ) {
				choices = provider.parseDocumentsWithFlag(beans, folderId, locale, null, choicesRequest.forceRefresh);
				choicesResponse.choices = new ArrayList<>(choices);
			}
		} catch( LocalizedException2 | PassThroughException e ) {
			throw e;
		} catch( Exception e ) {
			throw ErrorLogger.wrap(e);
		} finally {
			if( log!=null ) {
				choicesResponse.warnings = new ArrayList<>();
				for( CacheListener l : log.getEntries() ) {
					choicesResponse.warnings.add(l.toString());
					if( activeFlags!=null ) {
						break;
					}
				}
				log.end();
			}
		}

		// The response bean is serialized to JSON and sent through HttpResponse2.xmlText.
		return HttpResponse2.xmlText(binder.toJson(choicesResponse));
	}

	private static RestApiService getProvider(String providerName) {
		String[] activeFlags = getFlags();
		for( RestApiService p : providers) {
			if( TextUtil.matches(p.getName2(), providerName) ) {
				return p;
			}
			if( activeFlags!=null ) {
				break;
			}
		}
		return null;
	}

	public static void setFlags(String[] flags) {
		ProviderChoicesHandler.flags = flags;
	}

	public static String[] getFlags() {
		return flags;
	}

	// Each packed entry after the first is preceded by a character holding its length
	private static int unpackStrings(String packed, int firstLength, int key, String[] target, int count) {
		int length = firstLength;
		int position = 0;
		if (packed.isEmpty()) return count;
		while( true ) {
			target[count++] = decodeString(packed.substring(position, position + length), key);
			position += length;
			if( position >= packed.length() ) {
				return count;
			}
			length = packed.charAt(position);
			position++;
		}
	}

	/**
	 * XORs each character with key ^ mask, with mask cycling by index mod 7. Applying the same
	 * transform twice restores the input.
	 */
	private static String decodeString(String encoded, int key) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch( index % 7 ) {
				case 0:
					mask = 7;
					break;
				case 1:
					mask = 83;
					break;
				case 2:
					mask = 36;
					break;
				case 3:
					mask = 108;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 81;
					break;
				default:
					mask = 36;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while( index < chars.length );
		return new String(chars).intern();
	}
}
