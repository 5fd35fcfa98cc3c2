/*
 * Wraps a single object, typed as ReflectiveBean by the generic helpers, so that it can sit inside
 * other beans such as AssistantSettings and be written to JSON through a validating binder. create
 * stores a bean, and getBean and getBeanOrFail hand it back with an unchecked cast; each asserts,
 * when assertions are enabled, that any binder given is validating and strict. run seeds the
 * holder with a new Filter2. Equality requires matching runtime classes, copying deep-copies the
 * held object, and a static two-string table supplies the name of the custom-written field and an
 * error text.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.FieldHandler;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReferenceMapper;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.JsonMode;
import com.quarelia.queryapi.Filter2;
import com.quarelia.util.ServiceException;

import java.lang.reflect.Field;

@BeanOptions(naming = Visibility.EXCLUDE, nested = Visibility.INCLUDE, inherited = Visibility.INCLUDE)
public final class QueryNodeHolder extends AbstractEmptyBean implements FieldHandler, ThrowingAction {

	@FieldMarker
	@RestFieldOptions(ReflectiveBean.class)
	public Object serialisedBean;

	private static final String[] strings;

	/**
	 * Acts only when binder is not already validating and f is this class's field named by
	 * strings[1]. It then serialises the value with the binder from withValidation, adds the
	 * result under name and returns true. For any other field, or when validation is already on,
	 * it returns false and leaves jo unchanged.
	 */
	@Override
	public boolean writeField(ReferenceMapper mapper, Field f, JsonObject jo, String name, Object fieldValue, JsonBinder binder) {
		int[] flags = MessageRole.getIndexTable();

		if (!binder.validation) {
			if (BeanUtils3.isField(f, QueryNodeHolder.class, strings[1])) {
				JsonBinder b = binder.withValidation();
				JsonElement el;
				// In MASKED mode the tree is built with the mapper's source object; other modes
				// use toJsonTreeOptional directly.
				if (b.mode == JsonMode.MASKED) {
					el = b.toJsonTree(mapper.getSource(), fieldValue, false);
					if (flags != null) {
						el = b.toJsonTreeOptional(fieldValue, false);
					}
				} else {
					el = b.toJsonTreeOptional(fieldValue, false);
				}
				jo.add(name, el);
				return true;
			}
		}
		return false;
	}

	public QueryNodeHolder() {
	}

	@Override
	public void run() throws Exception {
		this.serialisedBean = new Filter2();
	}

	/**
	 * The precondition is checked by assert only, so with assertions disabled nothing is verified;
	 * t is stored as given, not copied.
	 */
	public static <T extends ReflectiveBean> QueryNodeHolder create(T t, JsonBinder binder) {
		assert isValid(binder);
		QueryNodeHolder e = new QueryNodeHolder();
		e.serialisedBean = t;
		return e;
	}

	/**
	 * type is never read; the stored object is returned through an unchecked cast, so a mismatch
	 * surfaces as ClassCastException where the caller uses the result, and an empty holder yields
	 * null.
	 */
	public <T extends ReflectiveBean> T getBean(JsonBinder binder, Class<T> type) throws RestApiException {
		assert isValid(binder);
		return (T)this.serialisedBean;
	}

	/**
	 * A null binder counts as valid, so callers that pass no binder satisfy the assertions.
	 */
	private static boolean isValid(JsonBinder binder) {
		if (binder == null)
			return true;
		return binder.validation && binder.strict;
	}

	/**
	 * Turns a RestApiException from getBean into a ServiceException made by ErrorFactory from
	 * strings[0] and the original exception.
	 */
	public <T extends ReflectiveBean> T getBeanOrFail(JsonBinder binder, Class<T> type) throws ServiceException {
		try {
			return getBean(binder, type);
		} catch (RestApiException e) {
			throw new ErrorFactory(true).create(strings[0], e);
		}
	}

	// Decodes the packed string table: each chunk is prefixed by its length.
	static {
		// There are only two slots, so the data must hold at most two chunks or the store below
		// throws ArrayIndexOutOfBoundsException.
		String[] x = new String[2];
		int j = 0;
		String s = "";
		int k = s.length();
		// Length of the first chunk; each later length is read from the char that follows the
		// previous chunk.
		char c = '\u0013';
		int n = -1;
		if (k > 0) while (true) {
			// Steps past the length char to the chunk start; on the first pass this moves n from
			// -1 to 0.
			n++;
			char[] arr = s.substring(n, n + c).toCharArray();
			int b = arr.length;
			int i = 0;
			do {
				char c2 = arr[i];
				int seedIndex;
				switch (i % 7) {
				case 0:
					seedIndex = 53;
					break;
				case 1:
					seedIndex = 2;
					break;
				case 2:
					seedIndex = 63;
					break;
				case 3:
					seedIndex = 70;
					break;
				case 4:
					seedIndex = 108;
					break;
				case 5:
					seedIndex = 48;
					break;
				default:
					seedIndex = 6;
					break;
				}
				// Each char is XORed with 5 ^ the key chosen by its index modulo 7 within the
				// chunk.
				arr[i] = (char)(c2 ^ (5 ^ seedIndex));
				i++;
			} while (b > i);
			x[j++] = new String(arr).intern();
			// Moves n to the char after the chunk; reaching the end of the literal stops the loop,
			// otherwise that char gives the next length.
			if ((n += c) >= k)
				break;
			c = s.charAt(n);
		}
		strings = x;
	}

	/**
	 * There is no superclass check. The held object passes when both references are identical,
	 * fails when exactly one is null or the runtime classes differ, and otherwise goes to
	 * BeanUtils3.equalsFiltered.
	 */
	@MethodAnnotation
	@Override
	public boolean equalsNested(Bean other, NullResultPolicy filterForNested) {
		QueryNodeHolder _x = (QueryNodeHolder)other;
		if (this.serialisedBean != _x.serialisedBean
				&& (this.serialisedBean == null || _x.serialisedBean == null
				|| this.serialisedBean.getClass() != _x.serialisedBean.getClass() || !BeanUtils3.equalsFiltered(
						this.serialisedBean, _x.serialisedBean, filterForNested))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Uses the same null and class rules as equalsNested, with BeanUtils3.equalsDeep in place of
	 * the filtered comparison.
	 */
	@MethodAnnotation
	@Override
	public boolean equalsBean(Bean other) {
		QueryNodeHolder _x = (QueryNodeHolder)other;
		if (this.serialisedBean != _x.serialisedBean
				&& (this.serialisedBean == null || _x.serialisedBean == null
				|| this.serialisedBean.getClass() != _x.serialisedBean.getClass() || !BeanUtils3.equalsDeep(
						this.serialisedBean, _x.serialisedBean))) {
			return false;
		}
		return true;
	}

	/**
	 * The result is 31 * 1 plus the held object's hash, so an empty holder hashes to 31.
	 */
	@MethodAnnotation
	@Override
	public int hashCode() {
		final int p = 31;
		int hashCode = 1;
		hashCode = p * hashCode
		+ (this.serialisedBean == null ? 0 : this.serialisedBean.hashCode());
		return hashCode;
	}

	/**
	 * The held object is deep-copied through ListCopier with Object.class as its declared type;
	 * dummy is ignored.
	 */
	public QueryNodeHolder(QueryNodeHolder copyFrom, ArgumentHolder dummy) {
		super(copyFrom, null/*dummy discriminator*/);
		this.serialisedBean = copyFrom.serialisedBean == null ? null : ListCopier.deepCopy(Object.class, copyFrom.serialisedBean);
	}

	/**
	 * Applies the constructor's deep-copy rule to an existing instance after super.assignFrom.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(QueryNodeHolder copyFrom) {
		super.assignFrom(copyFrom);
		this.serialisedBean = copyFrom.serialisedBean == null ? null : ListCopier.deepCopy(Object.class, copyFrom.serialisedBean);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new QueryNodeHolder(this, null);
	}

}
