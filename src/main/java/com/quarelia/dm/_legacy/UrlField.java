package com.quarelia.dm._legacy;

import com.quarelia.pub.FieldEditors;
import com.quarelia.FieldValue;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Generated;
import com.quarelia.bean.NestedFilter;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

import java.awt.Component;

public class UrlField extends AbstractFieldValue {

	private static final String[] i18n;

	static {
		// Strings are stored encoded: the first chunk is 18 chars long, every later chunk is preceded by its length
		String encoded = "";
		String[] decoded = new String[2];
		int count = 0;
		int offset = 0;
		int chunkLength = 18;
		if (encoded.length() > 0) while (true) {
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 99;
						break;
					case 1:
						key = 9;
						break;
					case 2:
						key = 12;
						break;
					case 3:
						key = 115;
						break;
					case 4:
						key = 67;
						break;
					case 5:
						key = 103;
						break;
					default:
						key = 41;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (90 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= encoded.length()) {
				break;
			}
			chunkLength = encoded.charAt(offset);
			offset++;
		}
		i18n = decoded;
	}
	
	public String url;

	@Override
	public String getLabel() {
		return Messages.get(i18n[1]);
	}
	
	@Override
	public String getFieldName() {
		return getLabel();
	}

	@Override
	public void validate() throws ContextException {
		if (url == null || url.length() == 0)
			throw new CodedException(i18n[0]);
	}

	@Override
	public PagedUrlBuilder createItem() {
		return new PagedUrlBuilder(new String(this.url));
	}

	@Override
	public FieldValue editIn(Component c) throws ContextException {
		return FieldEditors.edit(this, c);
	}

	@Override
	@Generated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		UrlField other = (UrlField) obj;
		if (url == other.url) {
			return true;
		}
		if (url == null || other.url == null) {
			return false;
		}
		return url.equals(other.url);
	}

	@Override
	@Generated
	public boolean equalsDeep(Bean obj) {
		UrlField other = (UrlField) obj;
		if (url == other.url) {
			return true;
		}
		if (url == null || other.url == null) {
			return false;
		}
		return url.equals(other.url);
	}

	@Override
	@Generated
	public int hashCode() {
		return 1 * 31 + (url == null ? 0 : url.hashCode());
	}

	public UrlField(UrlField copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		url = copyFrom.url;
	}

	@Generated
	protected void copyFields(UrlField copyFrom) {
		super.copyFields(copyFrom);
		url = copyFrom.url;
	}

	@Override
	@Generated
	public Bean copy() {
		return new UrlField(this, null);
	}

	public UrlField() {
	}

}
