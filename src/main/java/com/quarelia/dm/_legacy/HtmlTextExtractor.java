package com.quarelia.dm._legacy;

import com.quarelia.AbstractNode;
import com.quarelia.DataTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.FieldSelection;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * The text analysis routine that reads HTML fields ({@link BlockTypes}' legacy extractHtmlText/extractHtmlLinks):
 * beside each field it adds the text of its HTML, and the addresses of its links, one per line.
 */
public class HtmlTextExtractor extends FieldSelection<HtmlTextKind, HtmlTextExtractor, HtmlTextPanel> {

	/** Whether the text of each field's HTML is added. */
	public boolean extractHtmlText;

	/** Whether the link addresses of each field's HTML are added. */
	public boolean extractHtmlLinks;

	private static final String TEXT_SUFFIX = " text";

	private static final String LINKS_SUFFIX = " links";

	public HtmlTextExtractor() {
	}

	@Override
	public HtmlTextKind getSource() {
		return HtmlTextKind.INSTANCE;
	}

	@Override
	protected void resolveField(TaskNode listener, DataTable table, AbstractNode source) {
		final int rows = table.getRowCount();
		final String[] texts = extractHtmlText ? new String[rows] : null;
		final String[] links = extractHtmlLinks ? new String[rows] : null;
		for (int row = 0; row < rows; row++) {
			final Object value = table.getValue(source.getIndex(), row);
			if (value == null) {
				continue;
			}
			final Document document = Jsoup.parse(value.toString());
			if (texts != null) {
				texts[row] = document.text();
			}
			if (links != null) {
				final StringBuilder addresses = new StringBuilder();
				for (Element link : document.select("a[href]")) {
					if (addresses.length() > 0) {
						addresses.append('\n');
					}
					addresses.append(link.attr("href"));
				}
				links[row] = addresses.length() == 0 ? null : addresses.toString();
			}
		}
		int index = source.getIndex() + 1;
		if (texts != null) {
			addProperty(table, source.getName() + TEXT_SUFFIX, TypeTokens.TEXT, texts, index++, true);
		}
		if (links != null) {
			addProperty(table, source.getName() + LINKS_SUFFIX, TypeTokens.TEXT, links, index, true);
		}
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsWithFilter(obj, filterForNested)) {
			return false;
		}
		final HtmlTextExtractor other = (HtmlTextExtractor) obj;
		return extractHtmlText == other.extractHtmlText && extractHtmlLinks == other.extractHtmlLinks;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		final HtmlTextExtractor other = (HtmlTextExtractor) obj;
		return extractHtmlText == other.extractHtmlText && extractHtmlLinks == other.extractHtmlLinks;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return (super.hashCode() * 31 + (extractHtmlText ? 1231 : 1237)) * 31 + (extractHtmlLinks ? 1231 : 1237);
	}

	public HtmlTextExtractor(HtmlTextExtractor copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.extractHtmlText = copyFrom.extractHtmlText;
		this.extractHtmlLinks = copyFrom.extractHtmlLinks;
	}

	@MethodAnnotation
	protected void assignFrom(HtmlTextExtractor copyFrom) {
		super.assignFrom(copyFrom);
		this.extractHtmlText = copyFrom.extractHtmlText;
		this.extractHtmlLinks = copyFrom.extractHtmlLinks;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new HtmlTextExtractor(this, null);
	}
}
