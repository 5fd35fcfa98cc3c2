package com.quarelia.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Renders the page of a cached report (entity.CacheIndexHandler): one HTML page in the report's folder that shows the
 * text of each file the folder holds, on the paper and in the orientation asked for, with a table of contents where
 * asked for.
 */
public final class ReportBuilder {

	private ReportBuilder() {
	}

	/**
	 * Writes the report page of the folder and answers its file name; null where the folder holds no file to show.
	 * A file that can't be read is skipped where silent, else its failure is thrown.
	 *
	 * @param context    the context the report is built for; none is needed to render the folder
	 * @param resource   the resource the report is of (the page's title)
	 * @param reportType the kind of report (under the title)
	 * @param scriptDir  the program version the report is built with (the page's footer)
	 * @param units      the unit of the page margins (a CSS length unit; "mm" where none is given)
	 * @param tempDir    the report's folder
	 */
	public static String build(Object context, String resource, String reportType, String scriptDir, String units, String tempDir,
			boolean landscape, boolean a3, boolean a2, boolean toc, boolean silent) throws IOException {
		final File dir = new File(tempDir);
		final File[] files = dir.listFiles(File::isFile);
		if (files == null) {
			throw new IOException(tempDir);
		}
		Arrays.sort(files);
		final String pageName = "report.html";
		final List<File> shown = new ArrayList<>();
		final StringBuilder body = new StringBuilder();
		for (final File file : files) {
			if (file.getName().equals(pageName)) {
				continue;
			}
			final String text;
			try {
				text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			} catch (final IOException e) {
				if (silent) {
					continue;
				}
				throw e;
			}
			shown.add(file);
			body.append("<h2 id=\"f").append(shown.size()).append("\">").append(StringUtil.escapeHtml(file.getName(), false)).append("</h2>\n");
			body.append("<pre>").append(StringUtil.escapeHtml(text, false)).append("</pre>\n");
		}
		if (shown.isEmpty()) {
			return null;
		}
		final String unit = units == null || units.isEmpty() ? "mm" : units;
		final String paper = (a2 ? "A2" : a3 ? "A3" : "A4") + (landscape ? " landscape" : " portrait");
		final StringBuilder page = new StringBuilder();
		page.append("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>").append(StringUtil.escapeHtml(String.valueOf(resource), false)).append("</title>\n");
		page.append("<style>@page { size: ").append(paper).append("; margin: 15").append(unit).append("; }</style></head><body>\n");
		page.append("<h1>").append(StringUtil.escapeHtml(String.valueOf(resource), false)).append("</h1>\n");
		if (reportType != null) {
			page.append("<p>").append(StringUtil.escapeHtml(reportType, false)).append("</p>\n");
		}
		if (toc) {
			page.append("<ol>\n");
			for (int i = 0; i < shown.size(); i++) {
				page.append("<li><a href=\"#f").append(i + 1).append("\">").append(StringUtil.escapeHtml(shown.get(i).getName(), false)).append("</a></li>\n");
			}
			page.append("</ol>\n");
		}
		page.append(body);
		if (scriptDir != null) {
			page.append("<footer>").append(StringUtil.escapeHtml(scriptDir, false)).append("</footer>\n");
		}
		page.append("</body></html>\n");
		Files.write(new File(dir, pageName).toPath(), page.toString().getBytes(StandardCharsets.UTF_8));
		return pageName;
	}
}
