/*
 * Plugs the HTML table reader into the format framework: the singleton hands out default options,
 * one fixed name and an HtmlSource reader. The reader parses the whole page with jsoup in a single
 * pass and picks the table by the number in its options. It turns each row's header and data cells
 * into a record and takes off the first record as the header when the options ask for one. The
 * rows then go to FixedWidthFileType.toTable with the widest row's cell count.
 */
package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The HTML table format ({@link HtmlReaderOptions}): the chosen table of the page, parsed with
 * jsoup, each row one record. It is chosen by its options, not by an extension.
 */
public class HtmlFileType extends DataFormat<HtmlReaderOptions> {

	public static final HtmlFileType INSTANCE = new HtmlFileType();

	private HtmlFileType() {
	}

	@Override
	public String[] getNames() {
		return new String[0];
	}

	@Override
	public HtmlReaderOptions createOptions(String name) {
		return new HtmlReaderOptions();
	}

	@Override
	public void validate(HtmlReaderOptions options) {
	}

	/** HTML files are read through {@link #createReader} only. */
	@Override
	public AbstractDataReader2 getSerializer() {
		return null;
	}

	@Override
	public DataLoaderBase<?> createReader(HtmlReaderOptions options, DataSource2 source, FormatSettings settings) {
		return new HtmlSource(options, source, settings);
	}

	@Override
	public FormatHandler<HtmlReaderOptions, ?> getHandler() {
		return null;
	}

	@Override
	public ChartLayout createLayout(HtmlReaderOptions options) {
		return LegacySingleton.INSTANCE.getRoot();
	}

	@Override
	protected String resolveName(String name) {
		// Every name resolves to the one label that the options also use as their description.
		return HtmlReaderOptions.LABEL;
	}

	@Override
	public Charset getCharset(HtmlReaderOptions options) {
		// Charset.forName throws where the encoding option names no charset the JVM knows.
		return Charset.forName(options.encoding);
	}

	/** Reads the chosen table of the page as one page. A page without that table gives no records. */
	static class HtmlSource extends BaseSource<HtmlReaderOptions> {

		HtmlSource(HtmlReaderOptions options, DataSource2 source, FormatSettings settings) {
			super(options, source, settings);
		}

		@Override
		protected WeightedKey loadData(Position2 position, TaskNode node) throws Exception {
			// The page is parsed whole on the first call; any later position returns null rather
			// than parsing it again.
			if (!position.isZero()) {
				return null;
			}
			final Document page;
			// try-with-resources closes the stream once jsoup has parsed it; the empty base URI
			// leaves relative links unresolved.
			try (InputStream in = config.open()) {
				page = Jsoup.parse(in, options.encoding, "");
			}
			final Elements tables = page.select("table");
			final List<List<String>> records = new ArrayList<List<String>>();
			// Starting at 1 gives the table at least one column even when no row has cells.
			int width = 1;
			// tableNumber counts from 1 and values below 1 count as 1, so 3 gives index 2 and 0
			// gives index 0.
			final int index = Math.max(options.tableNumber, 1) - 1;
			if (index < tables.size()) {
				for (Element row : tables.get(index).select("tr")) {
					final List<String> fields = new ArrayList<String>();
					for (Element cell : row.select("th, td")) {
						final String text = cell.text().trim();
						// Blank cells, after trimming, are stored as null rather than as empty
						// text.
						fields.add(text.isEmpty() ? null : text);
					}
					// Rows with no th or td cells are skipped and do not count toward the width.
					if (fields.isEmpty()) {
						continue;
					}
					// The widest row sets the column count: rows of 2, 4 and 3 cells give 4.
					width = Math.max(width, fields.size());
					records.add(fields);
				}
			}
			// The header row comes off only if a first record exists; it has already counted
			// toward the width.
			final List<String> header = options.hasHeader && !records.isEmpty() ? records.remove(0) : null;
			return new WeightedKey(FixedWidthFileType.toTable(header, records, width, sourceName), 1.0);
		}
	}
}
