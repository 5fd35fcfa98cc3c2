package com.quarelia.bean.restapi;

import com.quarelia.bean.BaseBean;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.Locales;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.TextUtils;

import org.jdom2.Element;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class ReflectiveBean extends BaseBean<ReflectiveBean> {
	private final static String[] STRINGS = new String[9];
	private static boolean debugEnabled = false;

	/** Called when this bean's values are put back into the given resource: the resource is handed on as on {@link #setResource}. */
	public void restore(final com.quarelia.util.res.Resource resource) {
		setResource(resource);
	}

	/** Called when this bean's values are taken out of the given resource: the counterpart of {@link #restore}. */
	public void capture(final com.quarelia.util.res.Resource resource) {
		unsetResource(resource);
	}

	@Override
	public final void displayName(final ReflectiveBean obj) {
		copyFields(obj, true);
	}

	public final void copyFields(final ReflectiveBean obj) {
		copyFields(obj, true);
	}

	public final void copyFields(final ReflectiveBean obj, final boolean duplicate) {
		String stringTable[] = RestApiException.getStringTable();
		try {
			for (Iterator<Field> fields = this.getBeanFields().iterator(); fields.hasNext();) {
				Field field = fields.next();
				Object val = field.get(obj);
				Class<?> type = field.getType();
				if (duplicate) {
					val = BeanJsonUtil.deepCopy(type, val);
				}
				setFieldValue(field, val);
				// without a string table only the first field is handled
				if (stringTable == null) {
					break;
				}
			}
		}
		catch (InstantiationException e) {
			throw new RuntimeException(STRINGS[3] + this.getClass(), e);
		}
		catch (IllegalAccessException e) {
			throw new RuntimeException(STRINGS[6] + this.getClass(), e);
		}
	}

	@Override
	public final ReflectiveBean copyInto(final ReflectiveBean obj) {
		String stringTable[] = RestApiException.getStringTable();
		try {
			for (Iterator<Field> fields = this.getBeanFields().iterator(); fields.hasNext();) {
				Field field = fields.next();
				Object val = field.get(this);
				field.set(obj, BeanJsonUtil.deepCopy(field.getType(), val));
				if (stringTable == null) {
					break;
				}
			}
		}
		catch (InstantiationException e) {
			throw new RuntimeException(STRINGS[6] + this.getClass(), e);
		}
		catch (IllegalAccessException e) {
			throw new RuntimeException(STRINGS[6] + this.getClass(), e);
		}
		return obj;
	}

	@Override
	public void loadFromXml(final SerializerOptions options, final Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		renameJoinElements(options, element);
	}

	/**
	 * Sets this bean's fields from its XML form; a subclass that adjusts the values after the read overrides this.
	 */
	public void readFrom(final SerializerOptions options, final Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		super.loadFromXml(options, element);
	}

	/**
	 * Brings the element names of an older XML form of this bean up to date, then reads the bean from it
	 * ({@link #readFrom}); a bean whose element names changed renames them first and hands on to this.
	 */
	public void renameJoinElements(final SerializerOptions options, final Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		readFrom(options, element);
	}

	public void setStrictMode(final boolean strictMode) throws ValidatingRestException {
	}

	public void normalizeFields() {
		String stringTable[] = RestApiException.getStringTable();
		for (Field field : this.getBeanFields()) {
			Object oldValue = getFieldValue(field);
			Object newValue = normalizeValue(oldValue);
			if (oldValue != newValue) {
				this.setFieldValue(field, newValue);
			}
			if (stringTable == null) {
				break;
			}
		}
	}

	/** A new bean of this bean's class: the values that its class gives its fields by default. */
	public ReflectiveBean getBeanInfo() {
		return BeanUtils3.newInstance(getClass());
	}

	/**
	 * Gives each field that the given bean leaves unset (null) a copy of the value that this bean holds: the
	 * defaults of a bean of this class, as {@link #getBeanInfo()} returns them.
	 */
	public void applyDefaults(final ReflectiveBean target) {
		try {
			for (Field field : this.getBeanFields()) {
				final Object value = getFieldValue(field);
				if (value != null && target.getFieldValue(field) == null) {
					target.setFieldValue(field, BeanJsonUtil.deepCopy(field.getType(), value));
				}
			}
		}
		catch (InstantiationException e) {
			throw new RuntimeException(STRINGS[3] + this.getClass(), e);
		}
		catch (IllegalAccessException e) {
			throw new RuntimeException(STRINGS[6] + this.getClass(), e);
		}
	}

	private static Object normalizeValue(Object oldValue) {
		if (oldValue == null) {
			return null;
		}
		if (oldValue instanceof List) {
			return normalizeListValue((List<?>) oldValue);
		}
		if (oldValue instanceof Map) {
			return normalizeMapValue((Map<?, ?>) oldValue);
		}
		return oldValue;
	}

	private static ArrayList normalizeListValue(List list) {
		String stringTable[] = RestApiException.getStringTable();
		if (list == null) {
			return null;
		}
		if (!(list instanceof ArrayList)) {
			System.err.println(STRINGS[7] + list.getClass() + STRINGS[1]);
			list = new ArrayList(list);
		}
		for (int i = 0; i < list.size(); i++) {
			Object oldValue = list.get(i);
			Object newValue = normalizeValue(oldValue);
			if (oldValue != newValue) {
				list.set(i, newValue);
			}
			if (stringTable == null) {
				break;
			}
		}
		return (ArrayList) list;
	}

	private static HashMap normalizeMapValue(Map map) {
		if (map == null) {
			return null;
		}
		if (!(map instanceof HashMap)) {
			throw new RuntimeException(STRINGS[2] + map.getClass() + STRINGS[8]);
		}
		return (HashMap) map;
	}

	@Override
	protected boolean shouldSerialize(SerializerOptions options) {
		if (options.enabled) {
			return true;
		}
		return super.shouldSerialize(options);
	}

	@Override
	protected boolean isCompact() {
		return true;
	}

	@Override
	public String toString() {
		return summarize(this, 3);
	}

	public static String summarize(Bean bean, int maxLength) {
		return summarize(bean, maxLength, 20);
	}

	public static String summarize(Bean bean, int maxLength, int maxStringLength) {
		String summary = TextUtils.adjustCase(ObjectDescriber.simpleName(bean.getClass()), Locales.DEFAULT);

		Map<String, Object> map = bean.getFieldValues();

		map.entrySet().removeIf(
				e -> e.getValue() == null
				);

		Stream<String> stream = map.entrySet().stream()
				.sorted(
						(e1, e2) -> e1.getKey().compareTo(e2.getKey())
						)
				.filter(
						e -> e.getValue() != null
						)
				.limit(maxLength)
				.map(
						e -> {
							String key = e.getKey();

							String value;
							if (e.getValue() instanceof String) {
								value = (String) e.getValue();
							}
							else {
								value = ObjectDescriber.describe(e.getValue());
							}
							return key + "" + TextUtils.truncate(value, maxStringLength);
						});

		String beanAsString = summary + "" + stream.collect(Collectors.joining(STRINGS[5]));

		if (map.size() > maxLength) {
			beanAsString += STRINGS[0];
		}

		summary = beanAsString + "";

		if (summary.endsWith(STRINGS[4])) {
			summary = summary.substring(0, summary.length() - 2);
		}

		return summary;
	}

	public static void setDebugEnabled(boolean debugEnabled) {
		ReflectiveBean.debugEnabled = debugEnabled;
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static boolean isDebugDisabled() {
		return !isDebugEnabled();
	}

	// Decodes the packed string table: length-prefixed chunks, first block with key 20, second block with key 14
	static {
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 5;
		setDebugEnabled(false);
		int position = -1, key = 20;
		if (packedLength > 0) {
		String chunk = packed.substring(++position, position + chunkLength);
		int mode = -1;
		outer:
		for (;;) {
			char chars[] = chunk.toCharArray();
			int length = chars.length;
			int index = 0;
			for (int check = length <= 1 ? 0 : 1; check == 0 || (index < length); index++, check = 1) {
				chars[index] ^= (char) (key ^ keyAt(index));
			}
			String decoded = new String(chars).intern();
			switch (mode) {
				default:
					STRINGS[count++] = decoded;
					position += chunkLength;
					if (position < packedLength) {
						chunkLength = packed.charAt(position);
						chunk = packed.substring(++position, position + chunkLength);
						continue;
					}
					packed = "";
					packedLength = packed.length();
					chunkLength = 29;
					position = -1;
					break;
				case 0:
					STRINGS[count++] = decoded;
					position += chunkLength;
					if (position < packedLength) {
						chunkLength = packed.charAt(position);
						break;
					}
					break outer;
			}
			key = 14;
			mode = 0;
			chunk = packed.substring(++position, position + chunkLength);
		}
		}
	}

	private final static int keyAt(int index) {
		switch (index % 7) {
			case 0:
				return 81;
			case 1:
				return 2;
			case 2:
				return 53;
			case 3:
				return 75;
			case 4:
				return 50;
			case 5:
				return 12;
			default:
				return 49;
		}
	}

	// The shallow comparison that some generated bean classes override; the comparisons against the
	// other names of the bean base come from BaseBean and its bases.

	public boolean shallowEquals(final Bean other, final NullResultPolicy filter) {
		return BeanUtils3.beanEquals(this, other, filter);
	}
}
