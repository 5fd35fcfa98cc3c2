/*
 * Parses a line-based UTF-8 tree of sections and key/value entries into ConfigSection objects.
 * load runs a fresh parser on each stream and returns only the top-level sections; child sections
 * hang off their parents through addChild. parseLine sends each line to a section marker, a
 * continuation or a key line. A key and its appended value lines are held in pending fields until
 * flushEntry stores them in the current section when the next marker or key line arrives.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.Charsets;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ConfigTreeParser {
	/**
	 * Load the Config Tree file.
	 * Returns a collection of sections, which may be empty.
	 */
	public static List<ConfigSection> load(TaskNode t, Resource r) throws IOException {
		// Declared outside the try so the finally block can close whatever was opened; errors from
		// close are ignored.
		InputStream in = null;
		try {
			in = r.openStream(t);
			ConfigTreeParser p = new ConfigTreeParser();
			p.parse(in);
			return p.sections;
		} finally {
			if (in != null) {
				try { in.close(); } catch (Exception e) {}
			}
		}
	}

	private ArrayList<ConfigSection> sections = new ArrayList<ConfigSection>();
	private ConfigSection currentSection = null;
	private String pendingKey = null;
	private String pendingValue = null;

	private void parse(InputStream in) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(in, Charsets.UTF8));
		for (;;) {
			String s = r.readLine();
			// A blank line ends parsing just like end of input; it also keeps empty lines away
			// from the charAt(0) test in parseLine.
			if (s == null || s.length() == 0) {
				break;
			}
			parseLine(s);
		}
	}

	private void parseLine(String s) throws IOException {
		if (s.equals(strings[5])) {
			addSection();
		} else if (s.equals(strings[0])) {
			flushEntry();
			endSection();
		} else if (s.startsWith(strings[4])) {
			flushEntry();
			beginChild(s.substring(s.indexOf("")+1));
		} else if (s.startsWith(strings[3])) {
			flushEntry();
			endChild(s.substring(s.indexOf("")+1));
		} else if (Character.isWhitespace(s.charAt(0))) {
			/*
			 * Continuation line
			 */
			appendValue(s);

		} else {
			flushEntry();

			// The key ends at the first ':' or ';', so "host: a" gives key "host" and value " a",
			// with its leading space kept.
			int sep = -1;
			for (int i=0; i<s.length(); i++) {
				char c = s.charAt(i);
				if (c == ':' || c == ';') {
					sep = i;
					break;
				}
			}
			if (sep == -1) {
				throw new LocalizedException2(Messages.getText(strings[1])+" "+s);
			}
			String k = s.substring(0, sep);
			setKey(k);
			appendValue(s.substring(sep+1));
		}
	}

	private void addSection() throws IOException {
		this.currentSection = new ConfigSection(null, strings[2]);
		this.sections.add(this.currentSection);
	}

	private void endSection() throws IOException {
		this.currentSection = null;
	}

	private void beginChild(String id) throws IOException {
		ConfigSection parent = this.currentSection;
		this.currentSection = new ConfigSection(parent, id);
		parent.addChild(this.currentSection);
	}

	private void endChild(String id) throws IOException {
		// Returns to the parent section; the id is not checked against the child that is open.
		this.currentSection = this.currentSection.parent;
	}

	private void setKey(String k) {
		this.pendingKey = k;
	}

	private void appendValue(String v) throws IOException {
		if (this.pendingValue == null) {
			this.pendingValue = v;
		} else {
			this.pendingValue += v;
		}
	}

	private void flushEntry() {
		if (this.pendingKey == null || this.pendingValue == null) {
			return;
		}
		this.currentSection.addEntry(this.pendingKey, this.pendingValue);
		this.pendingKey = null;
		this.pendingValue = null;
	}

	private static final String[] strings = { "", "", "", "", "", "" };
}
