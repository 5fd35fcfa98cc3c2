package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class ImageSearchQuery extends SearchQuery2 {

	@MethodAnnotation
	protected void copyFieldsFrom(final ImageSearchQuery bean) {
		super.copyFieldsFrom(bean);
		this.sizeType = bean.sizeType;
		this.customHeight = bean.customHeight;
		this.customWidth = bean.customWidth;
		this.aspectType = bean.aspectType;
		this.colourType = bean.colourType;
		this.styleType = bean.styleType;
		this.faceType = bean.faceType;
	}

	public ImageSizeType sizeType = ImageSizeType.ALL;

	public Long customHeight = null;

	public Long customWidth = null;

	public ImageAspectType aspectType = ImageAspectType.ALL;

	public ImageColourType colourType = ImageColourType.ALL;

	public ImageStyleType styleType = ImageStyleType.ALL;

	public ImageFaceType faceType = ImageFaceType.ALL;

	@Override
	public String getEndpoint() {
		return authHeaderName + paramNames[3];
	}

	@Override
	protected List<NameValuePair> getBaseParams() {
		final Bean[] beans = Distribution.getBeans();
		final List<NameValuePair> params = new ArrayList<>();


		{
			final StringBuilder filters = new StringBuilder();

			if (sizeType != ImageSizeType.ALL) {
				if (sizeType == ImageSizeType.CUSTOM) {
					filters.append(paramNames[4] + customHeight);
					filters.append(paramNames[1] + customWidth);
					if (beans == null) {
						filters.append(sizeType.paramValue);
					}
				} else {
					filters.append(sizeType.paramValue);
				}
			}
			if (aspectType != ImageAspectType.ALL) {
				if (filters.length() > 0) {
					filters.append("");
				}
				filters.append(aspectType.paramValue);
			}
			if (colourType != ImageColourType.ALL) {
				if (filters.length() > 0) {
					filters.append("");
				}
				filters.append(colourType.paramValue);
			}
			if (styleType != ImageStyleType.ALL) {
				if (filters.length() > 0) {
					filters.append("");
				}
				filters.append(styleType.paramValue);
			}
			if (faceType != ImageFaceType.ALL) {
				if (filters.length() > 0) {
					filters.append("");
				}
				filters.append(faceType.paramValue);
			}
			if (filters.length() > 0) {
				params.add(new NameValuePair(paramNames[0], "" + filters.toString() + ""));
			}
		}

		return params;
	}

	private static final String unitKey;

	private static final String[] paramNames;

	// Decodes the class's string table.
	static {
		String[] strings = new String[5];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\f';
		int pos = -1;
		if (encoded.length() == 0) { paramNames = strings; unitKey = ImageSearchQuery.paramNames[2]; } else outer: while (true) {
			int seed = 96;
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
									strings[count++] = decoded;
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										break;
									}
									paramNames = strings;
									unitKey = ImageSearchQuery.paramNames[2];
									break outer;
								default:
									strings[count++] = decoded;
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0006';
									pos = -1;
									break;
							}
							seed = 41;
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
								mask = 83;
								break;
							case 1:
								mask = 59;
								break;
							case 2:
								mask = 84;
								break;
							case 3:
								mask = 40;
								break;
							case 4:
								mask = 121;
								break;
							case 5:
								mask = 60;
								break;
							default:
								mask = 54;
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
		final ImageSearchQuery that = (ImageSearchQuery) v;

		if (this.sizeType != that.sizeType) {
			return false;
		}
		if (this.customHeight != that.customHeight && (this.customHeight == null || that.customHeight == null || !this.customHeight.equals(that.customHeight))) {
			return false;
		}
		if (this.customWidth != that.customWidth && (this.customWidth == null || that.customWidth == null || !this.customWidth.equals(that.customWidth))) {
			return false;
		}
		if (this.aspectType != that.aspectType) {
			return false;
		}
		if (this.colourType != that.colourType) {
			return false;
		}
		if (this.styleType != that.styleType) {
			return false;
		}
		if (this.faceType != that.faceType) {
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
		final ImageSearchQuery that = (ImageSearchQuery) v;

		if (this.sizeType != that.sizeType) {
			return false;
		}
		if (this.customHeight != that.customHeight && (this.customHeight == null || that.customHeight == null || !this.customHeight.equals(that.customHeight))) {
			return false;
		}
		if (this.customWidth != that.customWidth && (this.customWidth == null || that.customWidth == null || !this.customWidth.equals(that.customWidth))) {
			return false;
		}
		if (this.aspectType != that.aspectType) {
			return false;
		}
		if (this.colourType != that.colourType) {
			return false;
		}
		if (this.styleType != that.styleType) {
			return false;
		}
		if (this.faceType != that.faceType) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		Distribution.getBeans();
		int result = super.hashCode();
		result = 31 * result + (this.sizeType == null ? 0 : this.sizeType.ordinal());
		result = 31 * result + (this.customHeight == null ? 0 : this.customHeight.hashCode());
		result = 31 * result + (this.customWidth == null ? 0 : this.customWidth.hashCode());
		result = 31 * result + (this.aspectType == null ? 0 : this.aspectType.ordinal());
		result = 31 * result + (this.colourType == null ? 0 : this.colourType.ordinal());
		result = 31 * result + (this.styleType == null ? 0 : this.styleType.ordinal());
		result = 31 * result + (this.faceType == null ? 0 : this.faceType.ordinal());
		if (Bean.getActiveContext() == null) {
			Distribution.setBeans(new Bean[3]);
		}
		return result;
	}

	// CONSTRUCTORS
	public ImageSearchQuery() {
	}

	/** Creates a copy of {@code bean}. */
	public ImageSearchQuery(final ImageSearchQuery bean, final ArgumentHolder args) {
		super(bean, null);
		this.sizeType = bean.sizeType;
		this.customHeight = bean.customHeight;
		this.customWidth = bean.customWidth;
		this.aspectType = bean.aspectType;
		this.colourType = bean.colourType;
		this.styleType = bean.styleType;
		this.faceType = bean.faceType;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new ImageSearchQuery(this, null);
	}
}
