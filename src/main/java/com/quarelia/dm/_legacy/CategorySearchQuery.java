package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class CategorySearchQuery extends SearchQuery2 {

	@MethodAnnotation
	protected void copyFieldsFrom(final CategorySearchQuery bean) {
		super.copyFieldsFrom(bean);
		this.categoryType = bean.categoryType;
		this.sortType = bean.sortType;
	}

	// FIELDS
	public SearchCategory categoryType = SearchCategory.ALL;

	public SearchSortType sortType = SearchSortType.RELEVENCE;

	public CategorySearchQuery() {
	}

	@Override
	public String getEndpoint() {
		return authHeaderName + paramNames[3];
	}

	@Override
	protected List<NameValuePair> getBaseParams() {
		final List<NameValuePair> params = new ArrayList<>();


		{
			if (categoryType != SearchCategory.ALL) {
				params.add(new NameValuePair(paramNames[0], "" + categoryType.paramValue + ""));
			}
		}
		params.add(new NameValuePair(paramNames[4], "" + sortType.paramValue + ""));


		return params;
	}

	private static final String reservedParamName;

	private static final String auxParamName;

	private static final String[] paramNames;

	// Decodes the class's string table.
	static {
		String[] strings = new String[5];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\f';
		int pos = -1;
		if (encoded.length() == 0) { paramNames = strings; String[] table = CategorySearchQuery.paramNames; reservedParamName = table[2]; auxParamName = table[1]; } else outer: while (true) {
			int seed = 89;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				int stageCopy = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = limitCopy;
						if (limitCopy <= charIndex) {
							String decoded = new String(buffer).intern();
							int limitAlias = limit;
							switch (currentStage) {
								case 0:
									{
										strings[count++] = decoded;
										if ((pos += chunkLength) < encodedLength) {
											chunkLength = encoded.charAt(pos);
											break;
										}
										paramNames = strings;
										String[] table = CategorySearchQuery.paramNames;
										reservedParamName = table[2];
										auxParamName = table[1];
										break outer;
									}
								default:
									strings[count++] = decoded;
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0005';
									pos = -1;
									break;
							}
							seed = 4;
							pos++;
							chunk = encoded.substring(pos, pos + chunkLength);
							stage = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int mixSeed = key;
					char[] target = buffer;
					int targetIndex = charIndex;
					while (true) {
						char[] out = target;
						int slot = targetIndex;
						int mixKey = mixSeed;
						char original = target[targetIndex];
						int mask;
						switch (charIndex % 7) {
							case 0:
								mask = 34;
								break;
							case 1:
								mask = 60;
								break;
							case 2:
								mask = 38;
								break;
							case 3:
								mask = 43;
								break;
							case 4:
								mask = 108;
								break;
							case 5:
								mask = 60;
								break;
							default:
								mask = 30;
								break;
						}
						out[slot] = (char) (original ^ (mixKey ^ mask));
						charIndex++;
						if (key != 0) {
							pending = 1;
							break;
						}
						mixSeed = key;
						target = buffer;
						targetIndex = key;
					}
				}
			}
		}
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(final Bean v, final NullResultPolicy filterForNested) {
		if (!super.equalsNested(v, filterForNested)) {
			return false;
		}
		final CategorySearchQuery that = (CategorySearchQuery) v;

		if (this.categoryType != that.categoryType) {
			return false;
		}

		if (this.sortType != that.sortType) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equals(final Bean v) {
		if (!super.equals(v)) {
			return false;
		}
		final CategorySearchQuery that = (CategorySearchQuery) v;

		if (this.categoryType != that.categoryType) {
			return false;
		}

		if (this.sortType != that.sortType) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (this.categoryType == null ? 0 : this.categoryType.ordinal());
		result = 31 * result + (this.sortType == null ? 0 : this.sortType.ordinal());
		return result;
	}

	// COPY CONSTRUCTOR

	/** Creates a copy of {@code bean}. */
	public CategorySearchQuery(final CategorySearchQuery bean, final ArgumentHolder args) {
		super(bean, null);
		this.categoryType = bean.categoryType;
		this.sortType = bean.sortType;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new CategorySearchQuery(this, null);
	}
}
