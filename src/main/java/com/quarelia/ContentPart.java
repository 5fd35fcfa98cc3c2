/*
 * Describes one content part of a message: either text or an image URL, with type telling which.
 * The two factories fill type from typeNames and set only the matching payload field. Equality
 * compares all three fields, and copies deep-copy the image reference.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

@SuppressWarnings("unchecked")
public class ContentPart extends com.quarelia.bean.restapi.AbstractEmptyBean {

	public String type;

	public String text;

	public com.quarelia.UrlReference image_url;

	/**
	 * XOR mask cycled by character position in the static block.
	 */
	private static final int[] masks3 = { 44, 33, 123, 6, 121, 23, 24 };

	/**
	 * Index 1 is the type for text parts, and index 0 is the type for image-URL parts.
	 */
	private static final String[] typeNames;
	static {
		// packed entries: the first is 9 chars long, each later one is preceded by its length char
		String packed = "";
		String[] ts = new String[2];
		int k = 0, d = 118;
		int start = 0;
		int len = 9;
		// Same entry layout as described in the comment above, with offset d = 118 and masks3 in
		// place of any other mask.
		if (packed.length() > 0) while (true) {
			char[] chars = packed.substring(start, start + len).toCharArray();
			int offset = d;
			int i = 0;
			do {
				chars[i] ^= offset ^ masks3[i % masks3.length];
				i++;
			} while (i < chars.length);
			ts[k++] = new String(chars).intern();
			start += len;
			if (start >= packed.length()) {
				break;
			}
			len = packed.charAt(start);
			start++;
		}
		typeNames = ts;
	}

	public ContentPart() {
	}

	/**
	 * image_url stays null.
	 */
	public static com.quarelia.ContentPart ofText(String text) {
		com.quarelia.ContentPart part = new ContentPart();
		part.type = typeNames[1];
		part.text = text;
		return part;
	}

	/**
	 * text stays null, and a new UrlReference holds the URL.
	 */
	public static com.quarelia.ContentPart ofImageUrl(String url) {
		com.quarelia.ContentPart part = new ContentPart();
		part.type = typeNames[0];
		part.image_url = new com.quarelia.UrlReference();
		part.image_url.url = url;
		return part;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsNested(Bean obj, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
		// Unlike ApiError, there is no superclass check. Only these three fields decide equality,
		// and the cast throws ClassCastException for any other Bean type.
		ContentPart other = (ContentPart)obj;
		if (this.type != other.type && (this.type == null || other.type == null || !this.type.equals(other.type))) {
			return false;
		}
		if (this.text != other.text && (this.text == null || other.text == null || !this.text.equals(other.text))) {
			return false;
		}
		if (this.image_url != other.image_url && (this.image_url == null || other.image_url == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.image_url, other.image_url, nullResultPolicy))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsContent(Bean obj) {
		ContentPart other = (ContentPart)obj;
		if (this.type != other.type && (this.type == null || other.type == null || !this.type.equals(other.type))) {
			return false;
		}
		if (this.text != other.text && (this.text == null || other.text == null || !this.text.equals(other.text))) {
			return false;
		}
		if (this.image_url != other.image_url && (this.image_url == null || other.image_url == null || !this.image_url.equalsContent(other.image_url))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		// Starts from 1 rather than the superclass hash, matching equality that looks only at this
		// class's fields.
		int result = 1;
		result = result * 31 + (type == null ? 0 : type.hashCode());
		result = result * 31 + (text == null ? 0 : text.hashCode());
		result = result * 31 + (image_url == null ? 0 : image_url.hashCode());
		return result;
	}

	public ContentPart(final ContentPart orig, ArgumentHolder marker) {
		super(orig, null);
		this.type = orig.type;
		this.text = orig.text;
		// The image reference is deep-copied, so editing the copy's URL leaves the original alone.
		this.image_url = (orig.image_url == null ? null : new com.quarelia.UrlReference(orig.image_url, null));		
	}
	
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(final ContentPart orig) {
		super.copyFields(orig);		
		this.type = orig.type;
		this.text = orig.text;
		this.image_url = (orig.image_url == null ? null : new com.quarelia.UrlReference(orig.image_url, null));		
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public Bean copyBean() {
		return new ContentPart(this, null);
	}

}
