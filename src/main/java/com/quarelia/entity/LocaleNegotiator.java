/*
 * Works out which interface language to use for an HTTP request or a CometD connection, and turns
 * query parameters into language cookies. Both entry points give resolve one lookup for cookies
 * and one for headers, so the same order applies to each. A non-blank language cookie wins;
 * otherwise the best-weighted header range whose language part is among the available catalog
 * locales; otherwise the translator's default locale; otherwise a fixed table entry. The debug
 * language comes only from its own cookie, and the locales array and decoded string table are
 * static state shared by all callers.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.cometd.bayeux.server.BayeuxContext;

public class LocaleNegotiator {

	static public LanguageChoice resolveFromRequest(final com.quarelia.util.HttpRequest2 request) {
		// Because the redirect check comes first, a request carrying either trigger query
		// parameter never reaches resolve.
		redirectWithLanguage(request); // may throw ApiException2 to redirect
		return resolve(
				cookie -> {
					// Cookies are read through the request's form items and their summary text is
					// used as the value. A missing item yields null, so resolve treats it as
					// absent.
					final com.quarelia.util.Diagnostic cookieValue = request.getFormItem(cookie);
					return (cookieValue == null) ? null : cookieValue.formatSummary();
				},
				header -> request.headers.get(header));
	}

	static public LanguageChoice resolveFromContext(final BayeuxContext context) {
		return resolve(
				cookie -> {
					// A null context makes both lookups return null, so resolve falls through to
					// the default locale.
					if (context == null) {
						return null;
					}
					final String cookieRaw = com.quarelia.CookieReader.getCookieValue(context, cookie);
					return (cookieRaw == null) ? null : com.quarelia.util.TextCodec.encodeText(cookieRaw);
				},
				header -> {
					return (context == null) ? null : context.getHeader(header);
				});
	}

	static public LanguageChoice forLocale(final Locale locale) {
		// Builds a choice as if the user had picked this locale explicitly, with no debug
		// language.
		final LanguageChoice state = new LanguageChoice();
		state.debugLanguage = null;
		state.chosenByUser = true;
		// strip trailing '_' segments while the name matches the pattern
		state.language = toHyphenated(locale.toString());
		while (state.language.matches(strings[4])) {
			state.language = state.language.substring(0, state.language.lastIndexOf('_'));
		}
		return state;
	}

	static private LanguageChoice resolve(final Function<com.quarelia.util.Cookie2,String> cookie, final Function<String,String> header) {

		final LanguageChoice state = new LanguageChoice();

		// yields a LanguageChoice where:
		// - language=resolved language
		// - chosenByUser=language was taken from the language cookie
		// - debugLanguage=resolved debug language

		// read language cookie
		state.language = null;
		state.chosenByUser = false;
		state.debugLanguage = null;
		// Only a cookie with non-whitespace content counts. Its trimmed text is kept and marks the
		// choice as made by the user.
		final String languageKeyCookieValue = cookie.apply(languageKey);
		if ((languageKeyCookieValue != null) && (languageKeyCookieValue.trim().length() > 0)) {
			state.language = languageKeyCookieValue.trim();
			state.chosenByUser = true;
		}

		// if no cookie value, match the request header against the available locales
		if (state.language == null) {
			// matchLocale returns the header's shortened range itself, not the catalog key it
			// matched, so the stored language keeps the header's spelling.
			state.language = matchLocale(
					header.apply(strings[3]),
					candidate -> matchesAny(candidate, availableLocaleKeys()));
			state.chosenByUser = false;
		}

		// otherwise, use the default Locale
		if (state.language == null) {
			// Reached only when there is no usable cookie and no header range matched. The default
			// locale's language and country codes are joined, and when there is no default a fixed
			// table entry is used.
			final Locale defaultLocale = com.quarelia.util.Translator.getLocale2();
			if (defaultLocale != null) {
				state.language = defaultLocale.getLanguage() + "" + defaultLocale.getCountry();
			} else {
				state.language = strings[2];
			}
			state.chosenByUser = false;
		}

		// read debug language cookie
		final String languageKeyDebugCookieValue = cookie.apply(languageDebugKey);
		if ((languageKeyDebugCookieValue != null) && (languageKeyDebugCookieValue.trim().length() > 0)) {
			state.debugLanguage = languageKeyDebugCookieValue.trim();
		}

		return state;
	}

	static public void redirectWithLanguage(final com.quarelia.util.HttpRequest2 request) {
		// Either of two query parameters triggers the redirect even when the parameters whose
		// values become cookies are absent; in that case the redirect sets no cookie.
		if ((request.queryParams.get(strings[1]) != null) || (request.queryParams.get(strings[0]) != null)) {

			// write redirect to set cookie
			com.quarelia.util.HttpResponse2 response = com.quarelia.util.HttpResponse2.withDisposition(
					com.quarelia.util.HttpStatus2.CODE_307_TEMPORARY_REDIRECT,
					request.getRoot().uri);

			final String language = request.queryParams.get(strings[5]);
			if (language != null) {
				response = response.withCookieFlag(languageKey, language, Long.valueOf(COOKIE_MAXAGE), "", null, request.isKeepAlive());
			}
			final String languageDebug = request.queryParams.get(strings[7]);
			if (languageDebug != null) {
				response = response.withCookieFlag(languageDebugKey, languageDebug, Long.valueOf(COOKIE_MAXAGE), "", null, request.isKeepAlive());
			}
			// The response is delivered by throwing it, so this method never returns normally once
			// a trigger parameter is present.
			throw new com.quarelia.util.ApiException2(response);

		}
	}

	static String matchLocale(final String asAcceptLanguageHeader, final Predicate<String> matches) {
		if (asAcceptLanguageHeader == null) {
			return null;
		}
		final List<Locale.LanguageRange> ranges;
		try {
			// A header that cannot be parsed as a language-range list is treated like a missing
			// one rather than failing the request.
			ranges = Locale.LanguageRange.parse(asAcceptLanguageHeader);
		} catch (final IllegalArgumentException e) {
			return null;
		}
		if (ranges.isEmpty()) {
			return null;
		}

		// Higher weights come first. For weights 0.8 and 1.0 the delta is -0.2, giving 1, so the
		// 1.0 range sorts ahead. List.sort is stable, so ranges with equal weight keep their
		// header order.
		ranges.sort((l1, l2) -> {
			// "sort according to weight (see LanguageRange.getWeight()) in descending order"
			final double delta = l1.getWeight() - l2.getWeight();
			return (delta < 0) ? 1 : (delta > 0) ? -1 : 0;
		});
		// Each range is shortened, null results are skipped, and the first remaining candidate the
		// predicate accepts wins; if none does, the result is null.
		return ranges.stream().map(loc -> truncateLanguageRange(loc.getRange())).filter(candidate -> (candidate != null) && matches.test(candidate)).findFirst().orElse(null);
	}

	static Set<String> availableLocaleKeys() {
		final TranslationRegistry registry = TranslationRegistry.getInstance();
		if (registry == null) {
			return Collections.emptySet();
		}
		// The catalog's locales are copied into a new list so removeIf does not alter the
		// catalog's own collection.
		final ArrayList<Locale> locales = new ArrayList<>(registry.catalog.getLocales());
		if (!registry.showAllLocales) {
			// Unless showAllLocales is set, excluded locales and those under 90% complete are
			// dropped; a locale at 0.85, for example, is hidden.
			locales.removeIf(l -> (registry.catalog.isExcluded(l) || (registry.catalog.getCompleteness(l) < 0.9f)));
		}
		final Set<String> availableLocaleKeys = new HashSet<>();
		for (final Locale locale : locales) {
			availableLocaleKeys.add(locale.getLanguage() + "" + locale.getCountry());
		}
		return availableLocaleKeys;
	}

	static boolean matchesAny(final String localeKey, final Set<String> availableKeys) {
		// Only the language part is compared. 'EN-gb' becomes 'EN_gb', is cut at the underscore to
		// 'EN' and lowercased to 'en', which matches an available key such as 'en_US'.
		final String normalized = normalizeLanguage(localeKey);
		for (final String availableKey : availableKeys) {
			if (normalized.equals(normalizeLanguage(availableKey))) {
				return true;
			}
		}
		return false;
	}

	static String normalizeLanguage(final String string) {
		String language = toUnderscores(string);
		// Everything from the first underscore on is dropped, so a key without one is kept whole
		// apart from trimming and lowercasing.
		final int country = language.indexOf('_');
		if (country >= 0) {
			language = language.substring(0, country);
		}
		return language.trim().toLowerCase(com.quarelia.util.Locales.INVARIANT);
	}

	static public String toUnderscores(final String string) {
		return string.trim().replace('-', '_');
	}

	static public String toHyphenated(final String string) {
		return string.trim().replace('_', '-');
	}

	static String truncateLanguageRange(String language) {

		if (language.startsWith("")) {
			return null;
		}

		// keep the first subtag, or the first two unless the second matches the two-character marker
		int lang = language.indexOf('-');
		if (lang < 0) {
			return language;
		}

		// regionMatches starts at the hyphen position, so the hyphen counts as the first of the
		// two chars compared with the marker.
		final boolean matchesSubtag = language.regionMatches(lang, strings[6], 0, 2);
		if (matchesSubtag) {
			return language.substring(0, lang);
		}

		// When the marker does not match, at most two subtags are kept. 'zh-Hant-TW' is cut at its
		// second hyphen to 'zh-Hant', while 'en-GB' has no second hyphen and is kept whole.
		lang = language.indexOf('-', lang+1);
		if (lang >= 0) {
			language = language.substring(0, lang);
		}
		return language;
	}

	static public com.quarelia.util.LocaleSelection resolveState(final com.quarelia.util.HttpRequest2 request) {
		return TranslationRegistry.toSelection(resolveFromRequest(request));
	}

	static public com.quarelia.util.LocaleSelection resolveState(final BayeuxContext ctx) {
		return TranslationRegistry.toSelection(resolveFromContext(ctx));
	}

	/** The running server, or null while none runs. */
	static public com.quarelia.ent.omniserver.OmniServer getInstance() {
		final com.quarelia.ent.omniserver.ServerContext context = com.quarelia.ent.omniserver.ServerContext.current();
		return (context == null) ? null : context.getSettings();
	}

	/** The configuration of the running server (its context), or null while none runs. */
	static public com.quarelia.ent.omniserver.ServerContext getConfig() {
		return com.quarelia.ent.omniserver.ServerContext.current();
	}

	static public void setLocales(final Bean[] locales) {
		// Stores the caller's array itself, so later changes to its elements are visible through
		// getLocales.
		LocaleNegotiator.locales = locales;
	}

	static public Bean[] getLocales() {
		return LocaleNegotiator.locales;
	}

	// ==============================================================================================================

	private static Bean[] locales = null;
	// key of the language cookie
	private final static com.quarelia.util.Cookie2 languageKey = com.quarelia.util.Cookie2.INTERFACE_LANGUAGE;
	// key of the language debug cookie
	private final static com.quarelia.util.Cookie2 languageDebugKey = com.quarelia.util.Cookie2.INTERFACE_LANGUAGE_DEBUG;

	//============================================================================================================================================================================

	private static final String[] strings;
	static {
		final String[] s = new String[8];
		int i = 0;
		// The second call continues at the index the first returned, so the two calls fill the
		// eight-slot table in order.
		i = decode(s, i, "", (char) 12, 102);
		decode(s, i, "", (char) 2, 107);
		strings = s;
	}

	// the blob holds length-prefixed segments, each XOR-masked with the key and a 7-entry table
	private static int decode(final String[] out, int index, final String blob, char length, final int key) {
		if (blob.isEmpty()) return index;
		// Each char is XORed with key ^ mask[j % 7]. The segment format is the same as in the
		// other decoders, but the mask and keys are this class's own.
		final int[] mask = {30, 122, 63, 71, 109, 96, 64};
		int pos = 0;
		while (true) {
			final char[] chars = blob.substring(pos, pos + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
			}
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length()) {
				return index;
			}
			// The char after a segment holds the next segment's length, and pos skips it before
			// the next substring is taken.
			length = blob.charAt(pos);
			pos++;
		}
	}

	// ten years, in seconds
	private static final long COOKIE_MAXAGE = 315360000L;
}
