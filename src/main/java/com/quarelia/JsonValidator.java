/*
 * Writes styled diagnostic text to a TextSink: JSON trees of beans or of request and response
 * bodies, header lines, coloured banners and length summaries, and it also logs errors. Overloads
 * without a sink send their output to TextSink.CONSOLE_SINK. Styling strings come from
 * TextStyle.current(), and fixed text comes from the labels array by index. Section and banner
 * writers return at once when their sink is disabled, while single header lines are appended
 * regardless.
 */
package com.quarelia;

import java.awt.Color;

import com.google.gson.JsonElement;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.SettingsRegistry;
import com.quarelia.util.TextUtil;
import com.quarelia.util.TextStyle;

public class JsonValidator {

	private static final boolean enabled = true;

	/**
	 * Adds the JSON tree of the given bean as a section.
	 */
	public static void addRestNode(final Bean node, final String message, final boolean detailed) {
		JsonElement restNodeContent = JsonBinder.plainInstance.toJsonTree(node);

		addJsonSection(restNodeContent, message, detailed);
	}

	public static void addJsonSection(JsonElement jsonSection, String nodeDescription, boolean formatExplicitly) {
		addJsonSection(jsonSection, nodeDescription, formatExplicitly, TextSink.CONSOLE_SINK);
	}

	/** Adds the JSON tree of the given body (of a request or a response) as a section. */
	public static void addJsonSection(Object body, String nodeDescription, boolean formatExplicitly) {
		// Overloads are chosen by static type, so a JsonElement held in an Object-typed reference
		// lands here and goes through JsonBinder.plainInstance.toJsonTree first.
		addJsonSection(JsonBinder.plainInstance.toJsonTree(body), nodeDescription, formatExplicitly);
	}
	
	public static void addJsonSection(JsonElement jsonSection, String nodeDescription, boolean formatExplicitly, TextSink sink) {
		if (!sink.isEnabled()) return;
		// The two branches are exclusive. False gives a header on a grey (150,150,150) background,
		// then formatJsonWithWidth output, then a reset. True gives a plain header and
		// formatJsonStyledIndent output, with no trailing reset.
		if (formatExplicitly==false)
		{
			addColouredLine(labels[7]+nodeDescription+"", 150, 150, 150, sink);

				sink.appendLine(com.quarelia.bean.JsonWriter2.formatJsonWithWidth(jsonSection, 1));
			// The grey background from addColouredLine is still active after the header and JSON;
			// this reset keeps it from reaching later output.
			addBlankLine(sink);
		}
		if (formatExplicitly==true)
		{
			addLine(labels[6]+nodeDescription+"", sink);
				sink.appendLine(com.quarelia.bean.JsonWriter2.formatJsonStyledIndent(jsonSection, 1));
		}

	}

	/**
	 * Adds a header-styled line to the console sink.
	 */
	public static void addLine(String text) {
		addLine(text, TextSink.CONSOLE_SINK);
	}

	/**
	 * Adds a header-styled line to the given sink.
	 */
	public static void addLine(String text, TextSink sink) {
		sink.appendLine(formatHeader(text));
	}

	public static void addWarning(String headerText) {
		addWarning(headerText, TextSink.CONSOLE_SINK);
	}
	
	public static void addWarning(String headerText, TextSink sink) {
		Bean[] oldJsonValidatorItems = getItems();
		// Uses an orange edge (255,153,0) with white text. The four-argument overload passes small
		// as true, so this banner has two more blank rows than the one from addInfo.
		addBanner(headerText, new Color(0xFF, 0x99, 0), Color.WHITE, sink);
		if(Bean.isInstance() == null){
			setItems(new Bean[4]);
		}
	}

	public static void addBanner(String message, Color edgeColour, Color fillColour) {
		addBanner(message, edgeColour, fillColour, TextSink.CONSOLE_SINK);
	}
	
	public static void addBanner(String message, Color edgeColour, Color fillColour, TextSink sink) {
		addBanner(message, edgeColour, fillColour, true, sink);
	}


	public static void addInfo(String headerText) {
		addInfo(headerText, TextSink.CONSOLE_SINK);
	}
	
	public static void addInfo(String headerText, TextSink sink) {
		Bean[] oldJsonValidatorItems = getItems();
		addBanner(headerText, new Color(0x00, 0x33, 0x99), Color.WHITE, false, sink);

		if(oldJsonValidatorItems == null){
			Bean.setArguments(new String[3]);
		}
	}

	/**
	 * Emits labels[0], a top border of 118 (WIDE-2) spaces, blank rows, a header centred in 116
	 * (WIDE-4) columns, and a bottom border ending in a reset, then labels[4]. That makes five
	 * coloured rows with small false and seven with small true.
	 */
	public static void addBanner(String headerText, Color edgeColour, Color fillColour, boolean small, TextSink sink) {
		if (!sink.isEnabled()) return;
		TextStyle nc = TextStyle.current();

		sink.appendLine(labels[0]);

		final int WIDE = 120;
		// With the foreground equal to the background, border rows show as a solid block of the
		// edge colour. fillStart keeps the same background but draws the text in the fill colour.
		String edgeStart = nc.reset()+nc.background(edgeColour)+nc.foreground(edgeColour)+nc.boldOn();
		String fillStart = nc.reset()+nc.background(edgeColour)+nc.foreground(fillColour)+nc.boldOn();
		sink.appendLine(edgeStart+""+TextUtil.repeat(" ",WIDE-2)+"");
		String blank = TextUtil.padRight("", ' ', WIDE-4);
		String blankLine = labels[1]+fillStart+blank+edgeStart+labels[3];
		sink.appendLine(blankLine);
		if (small)
			sink.appendLine(blankLine);
		String line = TextUtil.centre(headerText, ' ', WIDE-4);
		sink.appendLine(labels[11]+fillStart+line+edgeStart+labels[8]);
		if (small)
			sink.appendLine(blankLine);
		sink.appendLine(blankLine);
		sink.appendLine(edgeStart+""+TextUtil.repeat(" ",WIDE-2)+""+nc.reset());
		sink.appendLine(labels[4]);
	}

	public static void addColouredLine(String text, int r, int g, int b, TextSink sink) {
		TextStyle nc = TextStyle.current();
		// The header's own styling ends in a reset, and this background code comes after it, so
		// the colour applies to the output that follows, not to the header text.
		String col = nc.backgroundRgb(r, g, b);
		addHeadedLine(text, col, sink);
	}

	/**
	 * Adds a header-styled line followed by the given styling to the sink.
	 */
	public static void addHeadedLine(String text, String styling, TextSink sb) {
		sb.appendLine(formatHeader(text)+styling);
	}

	/**
	 * Appends the default styling to the sink.
	 */
	public static void addBlankLine(TextSink sb) {
		TextStyle nc = TextStyle.current();
		String defaultStyling = nc.reset();
		// Uses append rather than appendLine, so only the reset code is written and no new line is
		// started.
		sb.append(defaultStyling);
	}

	private static String formatHeader(String text) {
		TextStyle nc = TextStyle.current();
		String defaultStyling = nc.reset();
		String boldStyling = nc.boldOn();
		String headerStyling = nc.heading();
		String pink = nc.foregroundRgb(255, 192, 255);
		String restStyling = nc.reset();
		
		// The first reset clears earlier styles; bold, heading and pink (255,192,255) then apply
		// to the text, and the final reset ends them.
		return
		    labels[2]+
			defaultStyling+
			boldStyling+
			headerStyling+
			pink+
			text+
			restStyling;
	}

	public static boolean isVerbose() {
		return Settings3.verbose.isEnabled();
	}

	/**
	 * Null gives labels[12], and verbose mode returns the text whole. Otherwise only the length is
	 * returned: a 42-character string gives "42" followed by labels[10].
	 */
	public static String summarise(String text) {
		if (text==null) {
			return labels[12];
		}
		if (JsonValidator.isVerbose()) {
			return text;
		}
		else {
			return ""+text.length()+labels[10];
		}
	}

	/**
	 * Nothing is logged unless DebugConfig.enabled. The derived fields are traced only when trace
	 * logging and verbose mode are both on and the value is not null.
	 */
	public static void logError(Exception e, String derivedFields) {
		if (DebugConfig.enabled) {
			Logging.logger.error(labels[5], e);
		}
		if (DebugConfig.enabled) {
			if (Logging.logger.isTraceEnabled() && isVerbose() && derivedFields!=null) {
				Logging.logger.trace(labels[9]+derivedFields);
			}
		}
	}

	public static void setItems(Bean[] items) {
		JsonValidator.items = items;
	}

	public static Bean[] getItems() {
		return items;
	}
	
	private static Bean[] items;

	private static final String[] labels;

	static {
		final String[] decoded = new String[13];
		int count = 0;
		setItems(new Bean[1]);
		String encoded = "";
		int encodedLength = "".length();
		int segmentLength = 4;
		int position = -1;
		int key = 9;
		boolean secondBlock = false;
		if (encoded.length() != 0) while (true) {
			position++;
			final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0: mask = 106; break;
					case 1: mask = 36; break;
					case 2: mask = 127; break;
					case 3: mask = 99; break;
					case 4: mask = 65; break;
					case 5: mask = 34; break;
					default: mask = 79; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			segmentLength = 2;
			position = -1;
			key = 66;
			secondBlock = true;
		}
		labels = decoded;
	}

}
