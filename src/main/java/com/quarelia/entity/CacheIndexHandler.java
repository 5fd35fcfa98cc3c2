/*
 * Serves an HTTP endpoint over the temporary-file cache. POST returns an HTML summary built from
 * TempFileCache.getStats(). GET renders each cached entry through collectPages and returns the
 * pages produced plus the entries that failed, and any other method gets a 400. Every piece of
 * markup comes from the static strings table, which the static initializer fills before setting
 * ready. A non-null suffix from BaseHandler.getSuffix() changes both methods: extra fragments are
 * appended, the early exits in the GET body are skipped, and collectPages handles only the first
 * cache entry.
 */
package com.quarelia.entity;

import com.quarelia.ServiceScheduler;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.ReportBuilder;
import com.quarelia.pub.SystemInfo2;
import com.quarelia.util.TempFileCache;
import com.quarelia.util.ConnectionDetails;
import com.quarelia.util.res.Resource;

import java.util.Map;

/**
 * Builds reports from cached temporary files
 */
public class CacheIndexHandler extends BaseHandler {
	public CacheIndexHandler(Resource info, DefaultErrorHandler errorHandler) {
		super(info, errorHandler);
	}

	// When not set, cache entries are listed by name instead of being rendered
	public static boolean ready;
	
	@Override
	public HttpResponse2 respond(HttpRequest2 request) {
		String suffix = BaseHandler.getSuffix();
		if (request.isPost()) {
			ConnectionDetails stats = TempFileCache.getStats();
			StringBuilder html = new StringBuilder();

			html.append(strings[7]);


			// The counter picks the wording. Zero or less gets only the fallback fragment, and one
			// entry gets a fixed fragment. More than one embeds the count, so a counter of 3 is
			// written between strings[10] and strings[0].
			if (stats.counter > 0) {
				if (stats.counter > 1) {
					html.append(strings[10] + stats.counter + strings[0]);
					if (suffix != null) {html.append(strings[27]);}
				}
				else {
					html.append(strings[27]);
				}

				// The timestamp line is optional and uses the compact format of the system
				// FormatSettings, so its appearance follows that setting.
				if (stats.timestamp != null) {
					String timestampString = DateFormatCache.forKey(FormatSettings.system()).getCompactFormat().format(stats.timestamp);
					html.append(strings[19] + timestampString + strings[24]);
				}

				// These fragments are appended whenever the cache has entries, in a fixed
				// sequence; reordering them changes the produced document.
				html.append(strings[26]);
				html.append(strings[35]);
				html.append(strings[12]);
				html.append(strings[45]);
				html.append(strings[6]);
				html.append(strings[41]);
				html.append(strings[42]);
				html.append(strings[11]);
				html.append(strings[51]);
				html.append(strings[38]);
				html.append(strings[36]);
				html.append(strings[1]);
				html.append(strings[39]);
				html.append(strings[38]);
				html.append(strings[16]);
				html.append(strings[46]);
				html.append(strings[30]);
				html.append(strings[52]);
				html.append(strings[37]);
				html.append(strings[40]);
				html.append(strings[2]);
				if (suffix != null) {html.append(strings[32]);}
			}
			else {
				html.append(strings[32]);
			}

			return textResponse(html.toString());
		}
		else if (request.isGet()) {
			// The three form values map by position onto collectPages' resource, reportType and
			// units parameters.
			Map<String, String> form = request.parseFormBody();
			PageResult pageResult = collectPages(form.get(strings[21]), request.parseFormBody().get(strings[44]), request.parseFormBody().get(strings[8]));
			StringBuilder html = new StringBuilder();
			html.append(strings[4]);
			// The labeled block lets the page section end early. Without a suffix, an empty result
			// stops after the notice and a multi-page result stops after the list, so the
			// single-page link is reached only for exactly one page. With a suffix, the multi-page
			// case falls through and also links pages.get(0).
			body: {
				if (pageResult.pages.isEmpty()) {
					html.append(strings[3]);
					if (suffix == null) break body;
				}
				html.append(strings[47]);
				html.append(strings[23]);
				if (pageResult.pages.size() > 1) {
					// Three pages, for example, produce "3" followed by strings[49], then one list
					// item per page name.
					html.append(pageResult.pages.size() + strings[49]);
					html.append(strings[33]);
					pageResult.pages.forEach(page -> html.append(strings[20] + page + strings[29]));
					html.append(strings[43]);
					if (suffix == null) break body;
				}
				String page = pageResult.pages.get(0);
				html.append(strings[25] + page + strings[50]);
			}
			// Failed entries are listed after the page section however the labeled block ended;
			// the lambda parameter here holds an entry name, not a page.
			if (!pageResult.errors.isEmpty()) {
				html.append(strings[9]);
				html.append(strings[13]);
				html.append(strings[17]);
				pageResult.errors.forEach(page -> html.append(strings[34] + page + strings[14]));
				html.append(strings[48]);
				html.append(strings[18]);
				html.append(strings[5]);
			}

			return textResponse(html.toString());
		}
		else {
			// Methods other than GET and POST are rejected with a fixed message instead of falling
			// through to a response.
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[22], false);
		}
	}
	
	/**
	 * Walks every cache entry, turning each into a page name and recording the names of entries
	 * whose handling threw. Each exception is caught within its iteration, so one failing entry
	 * does not stop the loop. The scheduler is refreshed once after the loop, even when the cache
	 * is empty.
	 */
	private PageResult collectPages(String resource, String reportType, String units) {
		String suffix = BaseHandler.getSuffix();
		PageResult pageResult = new PageResult();
		for (Resource entry : TempFileCache.listEntries()) {
			// Generate report from temporary file.
			try {
				String tempDir = entry.getLocation();
				String pageName = null;
				// Reports are only rendered once ready; otherwise the entry name is used
				if (ready) {
					// The landscape, A3, A2 and table-of-contents options are all passed as false;
					// only the form values and the entry location vary between calls.
					boolean landscape = false;
					boolean a3 = false;
					boolean a2 = false;
					boolean toc = false;
					String scriptDir = SystemInfo2.getVersionInfo();
					pageName = ReportBuilder.build(null, resource, reportType, scriptDir, units, tempDir, landscape, a3, a2, toc, ErrorReporter2.defaultMode);
				}
				else {
					System.err.println(strings[31] + entry.getName() + strings[15] + getClass().getSimpleName() + strings[28]);
					pageName = entry.getName();
				}
				try {
					// A null page name from the builder means the entry is neither closed nor
					// added, and it is not counted as an error either.
					if (pageName != null) {
						// The entry is closed before its name is recorded, so an exception from
						// close sends the entry to errors instead of pages.
						entry.close();
						pageResult.pages.add(pageName);
					}
				} 
				catch (Exception e) {
					throw e;
				}
			}
			catch (Exception e) {
				// Any exception from building or closing is reported as a warning and printed, and
				// the entry name is added to errors; the loop then moves on.
				ErrorReporter3.reportWarning(e);
				e.printStackTrace();
				pageResult.errors.add(entry.getName());
			}
			// With a suffix set, only the first entry is processed, whether it succeeded or
			// failed.
			if (suffix != null) break;
		}

		ServiceScheduler.instance.refresh();

		return pageResult;
	}

    /**
     * Markup and message fragments used by respond and collectPages at fixed positions; assigned
     * once by the static initializer.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        // Holds 53 slots, enough for the highest index used above, 52; slots are filled in order
        // through count and published as strings when decoding ends.
        String[] decoded = new String[53];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u001b';
        int position = -1;
        // When there is nothing to decode, the table is published unchanged and ready is set.
        if (encoded.length() == 0) {
            strings = decoded;
            ready = true;
        } else outer: while (true) {
            int key = 67;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int chunkKey = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    ready = true;
                                    break outer;
                                // When the first source runs out, decoding switches to a second
                                // source with a different key; mode 0 marks that second pass,
                                // whose end publishes the table and sets ready.
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = ')';
                                    position = -1;
                                    break;
                            }
                            key = 52;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int target = index;
                    while (true) {
                        char current = chars[target];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 78;
                                break;
                            case 1:
                                mask = 120;
                                break;
                            case 2:
                                mask = 71;
                                break;
                            case 3:
                                mask = 101;
                                break;
                            case 4:
                                mask = 8;
                                break;
                            case 5:
                                mask = 126;
                                break;
                            default:
                                mask = 102;
                                break;
                        }
                        // Each character is XORed with the chunk key combined with a mask chosen
                        // by its index modulo 7, so the chunk is decoded in place in chars.
                        chars[target] = (char) (current ^ (chunkKey ^ mask));
                        index++;
                        if (chunkKey != 0) {
                            decoding = 1;
                            break;
                        }
                        target = chunkKey;
                    }
                }
            }
        }
    }
}
