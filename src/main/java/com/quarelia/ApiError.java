/*
 * Represents an API error event: a code, message and param, an optional nested ErrorDetail, and
 * the raw JSON text. A failed OpenAI client call becomes one through from(). toResult() turns it
 * into an unchecked throwable, and describe() and print() render it as text. The equality and hash
 * methods check the superclass first and then all five fields. Copies deep-copy the nested error
 * and share the strings.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Visibility;
import java.util.LinkedHashSet;
import java.util.stream.Collectors;

@SuppressWarnings("unchecked")
public class ApiError extends com.quarelia.ResponseEvent {

	public String code;

	public String message;

	public String param;

	public com.quarelia.ErrorDetail error;

	/**
	 * The BeanOptions EXCLUDE marking does not keep this field out of describe, the equality
	 * checks, the hash or the copies below.
	 */
	@BeanOptions(visibility = Visibility.EXCLUDE)
	public String _fullJson_;

	/**
	 * XOR mask applied in the static block, cycled by character position (i % 7).
	 */
	private static final int[] masks4 = { 60, 34, 14, 55, 44, 112, 109 };

	/**
	 * Index 1 is the separator that joins the details in describe, and index 0 is placed between
	 * those details and _fullJson_.
	 */
	private static final String[] formatParts;
	static {
		// packed entries: the first is 9 chars long, each later one is preceded by its length char
		String packed = "";
		// There are two slots, so the packed text may hold at most two entries.
		String[] ts = new String[2];
		int k = 0, d = 45;
		int start = 0;
		int len = 9;
		// Each entry's characters are XORed with both d and masks4[i % 7]. The first entry covers
		// chars 0..8, char 9 gives the next entry's length, and that entry starts at 10.
		if (packed.length() > 0) while (true) {
			char[] chars = packed.substring(start, start + len).toCharArray();
			int offset = d;
			int i = 0;
			do {
				chars[i] ^= offset ^ masks4[i % masks4.length];
				i++;
			} while (i < chars.length);
			ts[k++] = new String(chars).intern();
			start += len;
			if (start >= packed.length()) {
				break;
			}
			// The length is the char's numeric value, so a char with code 5 means the next 5 chars
			// form the entry.
			len = packed.charAt(start);
			start++;
		}
		formatParts = ts;
	}

	public ApiError() {
	}

	/** The API's error body carried by the failed call, or null where it carries none. */
	public static ApiError from(com.theokanning.openai.OpenAiHttpException e) {
		// An exception that has only a param still yields null, because only code and message are
		// checked.
		if (e == null || (e.code == null && e.getMessage() == null)) {
			return null;
		}
		ApiError apiError = new ApiError();
		apiError.code = e.code;
		apiError.message = e.getMessage();
		apiError.param = e.param;
		return apiError;
	}

	/** The unchecked API failure with the text the API gave. */
	public Throwable toResult() {
		// Prefers message and falls back to code when message is null.
		return new com.quarelia.util.ApiError(message != null ? message : code);
	}

	@Override
	public void print() {
		// type is inherited from ResponseEvent.
		System.out.println(type + " " + describe());
	}

	public String describe() {
		// Insertion order is kept and duplicates are dropped. For example, code "x", message "m"
		// and error.code "x" give the details "x", "m".
		LinkedHashSet<String> details = new LinkedHashSet<String>();
		details.add(code);
		details.add(message);
		details.add(param);
		if (error != null) {
			details.add(error.type);
			details.add(error.code);
			details.add(error.message);
			details.add(error.param);
		}
		// The set can hold at most one null, so this single remove clears every absent field.
		details.remove(null);
		// A null _fullJson_ is appended as the text "null" by string concatenation.
		return details.stream().collect(Collectors.joining(formatParts[1])) + formatParts[0] + _fullJson_;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsNested(Bean obj, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
		// The cast below throws ClassCastException if the superclass accepts an object of another
		// class.
		if (!super.equalsNested(obj, nullResultPolicy)) {
			return false;
		}
		ApiError other = (ApiError)obj;
		// Two fields match when they are the same reference (including both null) or equal by
		// equals. Exactly one null makes them differ.
		if (this.code != other.code && (this.code == null || other.code == null || !this.code.equals(other.code))) {
			return false;
		}
		if (this.message != other.message && (this.message == null || other.message == null || !this.message.equals(other.message))) {
			return false;
		}
		if (this.param != other.param && (this.param == null || other.param == null || !this.param.equals(other.param))) {
			return false;
		}
		// The nested error is compared through BeanUtils3.nestedEquals with the caller's null
		// policy, while equalsContent uses the error's own equalsContent.
		if (this.error != other.error && (this.error == null || other.error == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.error, other.error, nullResultPolicy))) {
			return false;
		}
		if (this._fullJson_ != other._fullJson_ && (this._fullJson_ == null || other._fullJson_ == null || !this._fullJson_.equals(other._fullJson_))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) {
			return false;
		}
		ApiError other = (ApiError)obj;
		if (this.code != other.code && (this.code == null || other.code == null || !this.code.equals(other.code))) {
			return false;
		}
		if (this.message != other.message && (this.message == null || other.message == null || !this.message.equals(other.message))) {
			return false;
		}
		if (this.param != other.param && (this.param == null || other.param == null || !this.param.equals(other.param))) {
			return false;
		}
		if (this.error != other.error && (this.error == null || other.error == null || !this.error.equalsContent(other.error))) {
			return false;
		}
		if (this._fullJson_ != other._fullJson_ && (this._fullJson_ == null || other._fullJson_ == null || !this._fullJson_.equals(other._fullJson_))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		// Each field shifts the running value by 31, starting from the superclass hash, and a null
		// field adds 0.
		result = result * 31 + (code == null ? 0 : code.hashCode());
		result = result * 31 + (message == null ? 0 : message.hashCode());
		result = result * 31 + (param == null ? 0 : param.hashCode());
		result = result * 31 + (error == null ? 0 : error.hashCode());
		result = result * 31 + (_fullJson_ == null ? 0 : _fullJson_.hashCode());
		return result;
	}

	/**
	 * marker is never read and only selects this copying constructor. The nested error gets a new
	 * ErrorDetail; the strings are shared.
	 */
	public ApiError(final ApiError orig, ArgumentHolder marker) {
		super(orig, null);
		this.code = orig.code;
		this.message = orig.message;
		this.param = orig.param;
		this.error = (orig.error == null ? null : new com.quarelia.ErrorDetail(orig.error, null));
		this._fullJson_ = orig._fullJson_;
	}
	
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(final ApiError orig) {
		super.copyFields(orig);
		this.code = orig.code;
		this.message = orig.message;
		this.param = orig.param;
		this.error = (orig.error == null ? null : new com.quarelia.ErrorDetail(orig.error, null));
		this._fullJson_ = orig._fullJson_;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public Bean copyBean() {
		return new ApiError(this, null);
	}

}
