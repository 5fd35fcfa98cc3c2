/*
 * Assembles an HTML index page as an HTTP response by loading a template resource and replacing
 * its placeholder markers with includes, inline CSS, paths, a header, body modifications, a
 * generated head block of script and JSON model data, a tracking script and a footer. Callers
 * configure an instance through chained setters, then call buildIndexPage, which needs an output
 * directory and a source bundle already set. Marker and snippet text comes from the static strings
 * table, which is filled once when the class loads. Whether IndexEntry.current() is in default
 * mode picks the preamble resource and the context flag passed to JSON serialization.
 */
package com.quarelia.entity;

import com.quarelia.util.Messages;
import com.quarelia.ResourceHub;
import com.quarelia.bean.Bean;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.TextUtil;

import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class IndexPageBuilder {

	public static final String EMPTY_TEXT = "";
	public static final String BLANK_TEXT = ""; 

	private static final boolean debugEnabled = false;

	
	/**
	 * Key passed to PageInterceptor for both interception and body modifications.
	 */
	private final String template;
	private String outputDir;
	private String[] includes = null;
	private String[] excludes = null;
	private String pageTitle;
	private boolean compact = false;
	private boolean showHidden = false;
	/**
	 * The static table is filled before any instance exists, so this default is already available
	 * to each new builder.
	 */
	private String header = strings[29];
	private boolean showLinks = true;
	private boolean flat = false;
	private boolean copyAssets = false;
	private boolean copyResources = false;
	private ScriptBundle source;
	private Supplier<String> labelSupplier = null;
	
	/**
	 * Joined path text built by setPaths; stays null until setPaths or useDefaultPaths runs, and
	 * applyPaths then inserts blank text.
	 */
	private String paths;

	private static final String[] strings;
	
	public IndexPageBuilder(String template) {
		this.template = template;
	}

	/**
	 * One-shot setter: a second call throws IllegalStateException even with the same value;
	 * includes, excludes and page title follow the same rule.
	 */
	public IndexPageBuilder setOutputDir(String outputDir) {
		if (this.outputDir != null)
			throw new IllegalStateException();
		this.outputDir = outputDir;
		return this;
	}

	public IndexPageBuilder setIncludes(String... includes) {
		if (this.includes != null)
			throw new IllegalStateException();
		this.includes = includes;
		return this;
	}
	
	public IndexPageBuilder setExcludes(String... excludes) {
		if (this.excludes != null)
			throw new IllegalStateException();
		this.excludes = excludes;
		return this;
	}
	
	public IndexPageBuilder setPageTitle(String pageTitle) {
		if (this.pageTitle != null)
			throw new IllegalStateException();
		this.pageTitle = pageTitle;
		return this;
	}

	public IndexPageBuilder setCompact(boolean compact) {
		this.compact = compact;
		return this;
	}

	public IndexPageBuilder setShowHidden(boolean showHidden) {
		this.showHidden = showHidden;
		return this;
	}
	
	public IndexPageBuilder setCopyAssets(boolean copyAssets) {
		this.copyAssets = copyAssets;
		return this;
	}

	public IndexPageBuilder setCopyResources(boolean copyResources) {
		this.copyResources = copyResources;
		return this;
	}

	public IndexPageBuilder setHeader(String header) {
		this.header = header;
		return this;
	}
	
	/**
	 * Appends the licence classification when one exists, with a separator only if the configured
	 * header is non-blank, so a blank header yields the classification alone.
	 */
	public String getHeader() {
		String value = this.header;
		String lic = ProjectContextFactory.getLicenceClassification();
		if(lic != null) {
			if(value != null && !value.isBlank())
				value += strings[4];
			value += lic;
		}
		return value;
	}

	public IndexPageBuilder setShowLinks(boolean showLinks) {
		this.showLinks = showLinks;
		return this;
	}
	
	public IndexPageBuilder setSource(ScriptBundle source) {
		this.source = source;
		return this;
	}

	public IndexPageBuilder setLabelSupplier(Supplier<String> labelSupplier) {
		this.labelSupplier = labelSupplier;
		return this;
	}
	
	public IndexPageBuilder setFlat(boolean flat) {
		this.flat = flat;
		return this;
	}

	public IndexPageBuilder setPaths(String... paths) {
		// Drops null and whitespace-only entries before joining; for example ("a", " ", null, "b")
		// joins just a and b, and the suffix is appended even when nothing survives.
		this.paths = Stream.of(paths).filter(s -> (s != null && s.trim().length() > 0)).map(s -> "" + s + "").collect(Collectors.joining(strings[22]));
		this.paths = this.paths + strings[48];
		return this;
	}

	public IndexPageBuilder useDefaultPaths() {
		return setPaths(strings[50]);
	}

	/**
	 * Needs an output directory; the section link is appended as the last banner line, after any
	 * lines the caller passed.
	 */
	public HttpResponse2 buildIndexPage(HttpRequest2 request, Messages messages, PageInterceptor interceptor, String sectionName, JsonBinder contentJson, Bean root, String... bannerLines) {
		if (outputDir == null)
			throw new IllegalStateException(strings[49]);

		if (IndexEntry.current() != null)
			IndexEntry.current().prepare(false, outputDir);

		// Add the link for this section
		bannerLines = ArrayUtils2.concat(bannerLines, new String[] { buildSectionLink(request, sectionName, contentJson, root) });

		// Render page
		return renderPage(request, copyAssets, copyResources, interceptor, messages, bannerLines);
	}

	
	private HttpResponse2 renderPage(HttpRequest2 request, boolean copyAssets, boolean copyResources, PageInterceptor interceptor, Messages messages, String... bannerLines) {
		Bean[] beans = Compat.getBeans();

		// Each dependency is applied to the session before interception, so an intercepted
		// response also sees them.
		source.deps.forEach(JsonRequestBuilder::applyToSession);

		SourceListener sourceListener = SourceListener.create(copyAssets, copyResources);
		
		// Check if this path is intercepted.
		HttpResponse2 r = PageInterceptor.intercept(sourceListener, template, interceptor, () -> paths, ()->getHeader());
		// A non-null interceptor response short-circuits the whole build, so the template is never
		// loaded.
		if (r != null)
			return r;

		// The label goes in first, on the raw template text.
		String s = applyLabel(ResourceHub.resolve(strings[21]).getText());

		// Add the includes, with each exclude placed in front
		{
			String value = com.quarelia.ent.ViewContext.buildFullText(request, pageTitle, includes, outputDir);
			if (excludes != null)
				for (String exclude : excludes) {
					// Each exclude is prepended, so with excludes {x, y} and no beans the text
					// becomes y, then x, then the includes.
					value = com.quarelia.ent.ViewContext.buildFullText(request, null, new String[] { exclude }, null) + value;
					// Only the first exclude is taken when beans are present
					if (beans != null)
						break;
				}
			// A prefix is added only when there is a current entry that has not finished loading.
			if (IndexEntry.current() != null && !IndexEntry.current().isLoaded())
				value = strings[44] + value;
			s = s.replace(strings[35], value);
		}

		// Build the header
		{
			// Add the CSS inline
			String typeCss =  StaticFileHandler.loadSource(strings[26], false).getText();
			s = s.replace(strings[6], strings[1] + typeCss + strings[23]);
			// Paths are replaced before the header, since applyPaths runs first in this nested
			// call.
			s = applyHeader(applyPaths(s));
		}

		// Add dynamic modifications to the body tag
		{
			String bodyMods = PageInterceptor.bodyModifications(interceptor, template);
			s = s.replace(strings[38], bodyMods != null ? bodyMods : EMPTY_TEXT);
		}

		// Flatten layout, if selected
		if (flat) {
			String baseHtml = strings[47];
			String css = strings[2] + baseHtml + strings[8];
			// The flat layout swaps its marker for generated CSS; the other marker is always
			// removed in non-flat mode but only when beans are present in flat mode.
			s = TextUtil.replace(s, strings[20], css, true);
			
			if (beans != null)
				s = TextUtil.replace(s, strings[31], BLANK_TEXT, true);
		} else {
			s = TextUtil.replace(s, strings[31], BLANK_TEXT, true);
		}
		
		// Add head, tracking script and footer, returning the result
		s = buildHead(s, bannerLines);
		s = AnalyticsScript.getTrackingScript(s, request);
		s = insertFooter(s, messages);
		s = com.quarelia.util.HtmlUtil.postProcess(s);
		return HttpResponse2.plainTextOk(s).withNoCacheHeaders();
	}

	private String insertFooter(String s, Messages messages) {
		// Footer text is looked up in the supplied messages by key.
		String footerText = messages.get(strings[12]);
		return TextUtil.replace(s, strings[41],
				strings[37] + footerText + strings[36], true);
	}

	private String applyLabel(String s) {
		String label = null;
		if (labelSupplier != null )
			label = labelSupplier.get();
		// A missing supplier or an empty label both resolve to empty text.
		return s.replace(strings[3], TextUtil.isEmpty(label) ? EMPTY_TEXT : label);
	}

	private String applyPaths(String s) {
		String p = BLANK_TEXT;
		if(this.paths != null)
			p = strings[46] + this.paths + "";
		return s.replace(strings[33], p);
	}

	private String applyHeader(String s) {
		String h = getHeader();
		if (h == null)
			h = "";
		return s.replace(strings[17], h);
	}

	private String buildHead(String body, String[] contextLines) {

		// A non-empty system property switches on a diagnostic line on stderr and an extra escaped
		// context line.
		String autoRefresh = System.getProperty(strings[27], BLANK_TEXT);
		boolean debugVersion = autoRefresh.length() > 0;
		if(debugVersion) {
			System.err.println(strings[43] + autoRefresh);
			contextLines = ArrayUtils2.concat(contextLines, new String[] { strings[34] + TextUtil.escape((Object) autoRefresh) + "" });
		}

		StringBuilder sb = new StringBuilder();

		sb.append(strings[15]);
			sb.append(strings[24]);
				appendPreamble(sb);

				// Context lines are concatenated without separators between the flag markup and
				// the header markup.
				sb.append(FlagFormatter.formatFlag(compact)).append(describeFlag(showLinks)).append(formatState(showHidden)).append(joinAll(contextLines)).append(headerMarkup());
				
				appendSourceData(sb, source);
				
				sb.append(strings[18]);
			sb.append(strings[7]);

		sb.append(strings[14]);
		
		// Unlike the other TextUtil.replace calls, this one passes false as the last argument.
		return TextUtil.replace(body, strings[51], sb.toString(), false);				
	}

	private String headerMarkup() {
		return strings[9] + TextUtil.escape((Object) getHeader()) + strings[13];
	}

	/**
	 * Default mode is re-read from IndexEntry.current() at each check, so the resource choice and
	 * the wrapping snippets all follow the current entry.
	 */
	private static void appendPreamble(StringBuilder sb) {
		// Load preamble JS script
		String resource = strings[28];
		if (isNotDefaultMode())
			resource = strings[40];
		final String preamble = StaticFileHandler.loadSource(strings[11] + resource + strings[32], false).getText();

		// Append JS preamble
		if (isNotDefaultMode())
			sb.append(strings[0]);
		sb.append(preamble);
		if (isNotDefaultMode())
			sb.append(strings[30]);
	}
	
	private static void appendSourceData(StringBuilder sb, ScriptBundle source) {
		// Append JSON model data
		sb.append(strings[45]);
		// The context flag follows the current mode, matching the flag used for the section link
		// content.
		String sourceJson = JsonUtil.serialize(source.toJson(), isNotDefaultMode(), false);
		sb.append(sourceJson);
		sb.append(strings[39]);
	}
	
	/** Builds a page from the JS preamble and an empty model */
	public static String buildDefaultPage() {
		// Uses no instance state: the preamble plus an empty ScriptBundle between fixed opening
		// and closing snippets.
		StringBuilder sb = new StringBuilder();
		sb.append(strings[5]);
		appendPreamble(sb);
		appendSourceData(sb, new ScriptBundle());
		sb.append(strings[42]);
		return sb.toString();
	}
	
	private static boolean isDefaultMode() {
		// Having no current entry counts as default mode.
		return IndexEntry.current() == null || IndexEntry.current().isDefault();
	}

	private static boolean isNotDefaultMode() {
		return !isDefaultMode();
	}

	private static String buildSectionLink(HttpRequest2 request, String sectionName, JsonBinder contentJson, Bean root) {
		// Content is serialized with the request's REST context and the root bean, then placed
		// after the section name.
		String content = contentJson.toJsonWithContextFlag(RestApi.contextOf(request), root, isNotDefaultMode());
		return strings[19] + sectionName + "" + content + strings[10];
	}

	/**
	 * Concatenates with no separator; an empty array gives an empty string.
	 */
	private static String joinAll(String[] a) { return Stream.of(a).collect(Collectors.joining()); }
	
	/**
	 * Both boolean formatters close with the same suffix used after the header markup.
	 */
	private static String describeFlag(boolean b) { return strings[25] + b + strings[13]; }
	
	private static String formatState(boolean b) { return strings[16] + b + strings[13]; }
	  
	static {
		// Decodes the string table from two blobs of length-prefixed chunks,
		// each char XORed with the blob key and a seven-step pattern
		String[] decoded = new String[52];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		int chunkLength = 21;
		// Starting at -1 lets the increment at the top of the loop land on the first chunk.
		int pos = -1;
		int key = 125;
		boolean secondBlob = false;
		if (blob.length() != 0) while (true) {
			pos++;
			// Chunks are preceded by a one-char length: with length 21, chars 0 to 20 form the
			// first chunk, pos moves to 21, the char there gives the next length, and the next
			// increment starts that chunk at 22.
			char[] c = blob.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// Mask depends only on the index inside the chunk, cycling every seven chars.
				switch (j % 7) {
					case 0:
						mask = 127;
						break;
					case 1:
						mask = 127;
						break;
					case 2:
						mask = 112;
						break;
					case 3:
						mask = 56;
						break;
					case 4:
						mask = 86;
						break;
					case 5:
						mask = 87;
						break;
					default:
						mask = 24;
						break;
				}
				// XOR with key ^ mask is its own inverse, so applying the same step twice returns
				// the input char.
				c[j] = (char) (c[j] ^ (key ^ mask));
				j++;
			} while (j < c.length);
			decoded[count++] = new String(c).intern();
			// More data remains, so the next chunk length is read from the current position.
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			// The second blob ends decoding; after the first, the state resets with a new key and
			// an initial chunk length of 20.
			if (secondBlob)
				break;
			blob = "";
			blobLength = "".length();
			chunkLength = 20;
			pos = -1;
			key = 60;
			secondBlob = true;
		}
		// Assigned once here; every later reader sees the finished table.
		strings = decoded;
	}
}
