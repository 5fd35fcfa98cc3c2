/*
 * Collects the inputs for a GraphHandle through chained setters and hands itself to the
 * GraphHandle constructor on build. Session and project are required; every other input may be
 * left unset. Each setter returns this builder, so calls can be chained in any order before build.
 */
package com.quarelia.datamodel;

import com.quarelia.ContextSupplier;
import com.quarelia.ItemInfo;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public class GraphBuilder {

	TextIndex session;
	ItemInfo project;
	Cache2 store;
	ContextSupplier source;
	Function<GraphHandle, Map<String, AbstractDataSource>> resultsMapper;
	/**
	 * Boxed, so an option that was never set stays null and can be told apart from an explicit
	 * false.
	 */
	Boolean strict;
	Boolean verbose;
	List<String> names;

	public GraphBuilder setSession(TextIndex session) {
		this.session = session;
		return this;
	}

	public GraphBuilder setProject(ItemInfo project) {
		this.project = project;
		return this;
	}

	public GraphBuilder setStore(Cache2 store) {
		this.store = store;
		return this;
	}

	public GraphBuilder setSource(ContextSupplier source) {
		this.source = source;
		return this;
	}

	public GraphBuilder setResultsMapper(Function<GraphHandle, Map<String, AbstractDataSource>> resultsMapper) {
		this.resultsMapper = resultsMapper;
		return this;
	}

	public GraphBuilder setStrict(boolean strict) {
		this.strict = strict;
		return this;
	}

	public GraphBuilder setVerbose(boolean verbose) {
		this.verbose = verbose;
		return this;
	}

	/**
	 * Stores the given list reference as is, so later changes the caller makes to that list are
	 * visible through this field.
	 */
	public GraphBuilder setNames(List<String> names) {
		this.names = names;
		return this;
	}

	/**
	 * Fails with NullPointerException when session or project is missing, using messages from the
	 * class's string table. The builder itself is passed on, not a separate snapshot of its
	 * fields.
	 */
	public GraphHandle build() {
		Objects.requireNonNull(session, strings[0]);
		Objects.requireNonNull(project, strings[1]);
		return new GraphHandle(this);
	}
	private static final String[] strings;
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = ' ';
		int offset = -1;
		if (encoded.length() > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 115;
						break;
					case 1:
						key = 122;
						break;
					case 2:
						key = 121;
						break;
					case 3:
						key = 90;
						break;
					case 4:
						key = 59;
						break;
					case 5:
						key = 112;
						break;
					default:
						key = 43;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (127 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
