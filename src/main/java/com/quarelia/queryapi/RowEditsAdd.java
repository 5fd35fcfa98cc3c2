/*
 * Describes a request to add one or more blank rows to a query. The rows are appended, or inserted
 * before or after a given row index. `setStrictMode` runs the superclass checks first and then
 * validates this request, throwing `ValidatingRestException` with an entry from the static message
 * table. `getLabel` returns another entry from that table. Equality, hashing and both copy paths
 * call the superclass first and then handle the count and the two insert indexes.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

@ApiNameAnnotation("Adds/inserts new blank row(s)")
@TypeInfo(group="QueryApi", value="RowEditsAdd")
@ApiMarker
@BeanOptions(exposure=Visibility.EXCLUDE)
public class RowEditsAdd extends EditsAgainstQuery {
	/**
	 * Set to 1 by the no-arg constructor; values below 1 are rejected in strict mode.
	 */
	@ApiNameAnnotation(value="The number of rows to add.")
	@FieldTagThree
	public int count;
	
	/**
	 * Boxed so that null can mean "not given". When both indexes are null, the rows are appended.
	 */
	@ApiNameAnnotation(value="Row index in query of optional insert point. You can specify before or after (or neither, to append), never both.")
	public Integer insertBefore;
	
	@ApiNameAnnotation(value="Row index in query of optional insert point. You can specify before or after (or neither, to append), never both.")
	public Integer insertAfter;

	public RowEditsAdd(){
		super();
		count=1;
	}
	
	@Override
	public void setStrictMode(boolean isStrictMode) throws ValidatingRestException {
		super.setStrictMode(isStrictMode);
		if (count<1) {
			throw new ValidatingRestException(errorMessages[0]);			
		}
		if (insertBefore!=null && insertAfter!=null) {
			throw new ValidatingRestException(errorMessages[4]);
		}
		if (insertBefore!=null && insertBefore<0) {
			throw new ValidatingRestException(errorMessages[1]);			
		}
		if (insertAfter!=null && insertAfter<0) {
			throw new ValidatingRestException(errorMessages[2]);			
		}
	}
	
	@Override
	public String getLabel() {
		return errorMessages[3];
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithNested(final Bean obj, final NullResultPolicy filterForNested) {
		if (!super.equalsWithNested(obj, filterForNested)) return false;
		final RowEditsAdd other = (RowEditsAdd) obj;
		if (this.count != other.count) return false;
		// `!=` compares Integer references, so two separate boxes holding the same value, such as
		// 500 and 500 outside the Integer cache range, fall through to `equals` and still match.
		if (this.insertBefore != other.insertBefore) {
			if  ( this.insertBefore == null 
					|| other.insertBefore == null 
					|| (! this.insertBefore.equals(other.insertBefore))) {
				return false;
			}
		}
		if (this.insertAfter != other.insertAfter) {
			if  ( this.insertAfter == null 
					|| other.insertAfter == null 
					|| (! this.insertAfter.equals(other.insertAfter))) {
				return false;
			}
		}
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean equalsValue(final Bean obj) {
		if (!super.equalsValue(obj)) return false;
		final RowEditsAdd other = (RowEditsAdd) obj;
		if (this.count != other.count) return false;
		if (this.insertBefore != other.insertBefore) {
			if  ( this.insertBefore == null 
					|| other.insertBefore == null 
					|| (! this.insertBefore.equals(other.insertBefore))) {
				return false;
			}
		}
		if (this.insertAfter != other.insertAfter) {
			if  ( this.insertAfter == null 
					|| other.insertAfter == null 
					|| (! this.insertAfter.equals(other.insertAfter))) {
				return false;
			}
		}
		return true;
	}
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Seeded from the superclass hash so inherited fields take part. The primitive count is
		// added as it is, and a null index adds 0.
		int result = super.hashCode();
		result = 31 * result + this.count;
		result = 31 * result + ( this.insertBefore == null ? 0 : this.insertBefore.hashCode());
		result = 31 * result + ( this.insertAfter == null ? 0 : this.insertAfter.hashCode());
		return result;
	}

	public RowEditsAdd(final RowEditsAdd copyFrom, @SuppressWarnings("unused") final ArgumentHolder marker) {
		// Copying the Integer references is enough, because Integer is immutable.
		super(copyFrom, null);
		this.count = copyFrom.count;
		this.insertBefore = copyFrom.insertBefore;
		this.insertAfter = copyFrom.insertAfter;
	}
	@MethodAnnotation
	protected void copyFields(final RowEditsAdd copyFrom) {
		super.copyFields(copyFrom);
		this.count = copyFrom.count;
		this.insertBefore = copyFrom.insertBefore;
		this.insertAfter = copyFrom.insertAfter;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new RowEditsAdd(this, null);
	}

	/**
	 * Five entries filled once in the static block. The indices used are 0 for a bad count, 1 and
	 * 2 for a negative before or after index, 3 for the label, and 4 for both indexes set.
	 */
	private static final String[] errorMessages;
	static {
		// Decodes the message table; every chunk after the first is preceded by its length
		errorMessages = new String[5];
		int errorMessagesIndex = 0;
		String enc = "";
		int ms = enc.length();
		int pos = -1;
		char split = '\t';
		int mask = 119;
		boolean lastPart = false;
		if (ms > 0) while (true) {
			pos++;
			final char[] dec = enc.substring(pos, pos + split).toCharArray();
			int mpos = 0;
			do {
				int salt;
				switch (mpos % 7) {
				case 0:
					salt = 126;
					break;
				case 1:
					salt = 61;
					break;
				case 2:
					salt = 120;
					break;
				case 3:
					salt = 109;
					break;
				case 4:
					salt = 42;
					break;
				case 5:
					salt = 1;
					break;
				default:
					salt = 40;
					break;
				}
				dec[mpos] = (char) (dec[mpos] ^ (mask ^ salt));
				mpos++;
			} while (mpos < dec.length);
			errorMessages[errorMessagesIndex++] = new String(dec).intern();
			if ((pos += split) < ms) {
				split = enc.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			enc = "";
			ms = enc.length();
			split = '\b';
			pos = -1;
			mask = 105;
			lastPart = true;
		}
	}


}
