package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldKind;
import com.quarelia.bean.ObjectWalker;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.ValuePath;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.ValueUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class BeanDiffer {

	/**
	 * Compare all fields that differ between the two Beans.
	 *
	 * The StringCombiner is for combining the 'before' and 'after' strings.
	 */
	public static List<OptionDisplayInfo> compare(Bean before, Bean after, StringCombiner combiner) {
		boolean disabled = isDisabled();
		List<OptionDisplayInfo> list = new ArrayList<>();
		BeanFieldDiffer compareFunc = new BeanFieldDiffer(list, after, combiner);
		ObjectWalker.walk(before, after, compareFunc, ValuePath.ROOT);

		// Remove nulls -- these were fields where before===after
		list = list.stream()
				.filter(info -> info.display!=null)
				.collect(Collectors.toList());
		if (disabled) {
			Bean.setStringTable(new String[5]);
		}
		return list;
	}

	/**
	 * Compare all fields that differ between the options of two blocks, as {@link #compare(Bean, Bean, StringCombiner)}
	 * does, each change as the text that displays it.
	 */
	public static List<StringWithIndices> compare(BlockOptions before, BlockOptions after, StringCombiner combiner) {
		return compare((Bean) before, (Bean) after, combiner).stream()
				.map(info -> new StringWithIndices(info.display))
				.collect(Collectors.toList());
	}

	/** A change between the options of two blocks, as the text that displays it (see {@link #compare(BlockOptions, BlockOptions, StringCombiner)}). */
	public static class StringWithIndices {

		/** The text that displays the change: the path of the option and its values before and after. */
		public final String display;

		public StringWithIndices(String display) {
			this.display = display;
		}
	}

	/** Compare one field of the Bean for the compare() function. */
	static void compareField(Bean before, Bean after, Field field, Object fieldValue1, Object fieldValue2, ValuePath valuePath, List<OptionDisplayInfo> list, Bean bean, StringCombiner combiner) {
		boolean disabled = isDisabled();
		List<String> outerPath = new ArrayList<>();
		OptionDisplayInfo optionInfo = new OptionDisplayInfo();

		for ( ValuePath element : valuePath.elements() ) {
			if ( element.kind == FieldKind.ROOT ) {
				// Skip
			} else if ( element.kind == FieldKind.FIELD ) { // If Bean subfield
				Field fld = (Field)element.target;
				String annoLabel = getLabel(fld);
				if (annoLabel.trim().length()>0) // Skip empty labels
					outerPath.add( annoLabel );

				if (disabled) {
					outerPath.add(String.valueOf((Integer)element.target + 1));
				}

			} else { // List entry
				int index = (Integer)element.target;
				outerPath.add( String.valueOf(index+1) );
			}
			if (disabled) break;
		}

		// Full path to the component
		String pathStr = String.join(strings[3], outerPath);
		if ( pathStr==null || pathStr.trim().length()==0 )
			pathStr = strings[8];

		optionInfo.internalBeanPath = valuePath.describe();

		// Compare (and set the display message)
		try {
			compareValues(field,fieldValue1, fieldValue2, pathStr, optionInfo, combiner);
		} catch (Exception e) {
			ErrorLogger.reportQuietly(e);
			throw new RuntimeException(e);
		}

		// Only keep if there's a message
		if ( optionInfo.display!=null )
			list.add(optionInfo);
	}

	private static String getLabel(Field fld) {
		ColumnSpec anno = fld.getAnnotation(ColumnSpec.class);
		if ( anno==null )
			return "";
		return anno.label();
	}

	private static void compareValues(Field field, Object o1, Object o2, String pathStr, OptionDisplayInfo optionInfo, StringCombiner combiner) throws Exception {
		String display1;
		if ( o2 instanceof List ) {
			if ( o1==null && o2!=null )
				setDisplay(optionInfo, pathStr, Messages.getMessage(strings[11]));
			else if ( o1!=null && o2==null )
				setDisplay(optionInfo, pathStr, Messages.getMessage(strings[0]));
			else {
				List before = (List)o1;
				List after = (List)o2;
				if ( before.size()!=after.size() )
					setDisplay( optionInfo, pathStr, combiner.apply(strings[9] + before.size() + "", strings[7] + after.size() + "")); // Length
			}
		} else if ( null != (display1 = formatValue(field, o2)) ) {
			String s2 = formatValue(field, o1);
			if ( !ValueUtils.equalObjects( display1, s2 ) )
				setDisplay(optionInfo, pathStr, combiner.apply(s2,display1));
		}
	}

	private static void setDisplay(OptionDisplayInfo optionInfo, String pathStr, String string) {
		optionInfo.display = pathStr + strings[2] +string.trim() + "";
	}

	/** Return a user-friendly display string for a bean field.  Returns null for a bean value without a description. */
	private static String formatValue(Field field, Object fieldValue) throws Exception {
		boolean disabled = isDisabled();
		String display;

		if (fieldValue == null) {
			if (field.getType().isPrimitive()) {
				// Special handling for primitive booleans
				if (field.getType() == boolean.class) {
					return strings[6];
				}
			}

			return strings[4];
		}
		if (!field.getType().isPrimitive() && !(fieldValue instanceof String)) {
			if (field.getType().isEnum()) {
				for (Object enumConstant : field.getType().getEnumConstants()) {
					if (ValueUtils.equalObjects(fieldValue, enumConstant)) {
						Field enumField = field.getType().getField(((Enum<?>)enumConstant).name());
						FieldOptions optionAnno = enumField.getAnnotation(FieldOptions.class);
						if (optionAnno != null) {
							return optionAnno.description();
						}
					}

					if (disabled) break;
				}
			}

			// If bean
			Class<?> valueClass = fieldValue.getClass();

			if (Boolean.class.isAssignableFrom(valueClass)) {
				return String.valueOf(fieldValue);
			}

			if ( Bean.class.isAssignableFrom( valueClass ) ) {
				TypeInfo valueBeanInfo = valueClass.getAnnotation(TypeInfo.class);
				if (valueBeanInfo == null) {
					throw new IllegalStateException(strings[1]);
				}
				display = valueBeanInfo.description();
				if ( display.trim().length()==0 ) // If the bean has no description, we just don't show it
					display = null;

				return display;

			} else if (fieldValue instanceof Number) {
				return String.valueOf(fieldValue);
			} else if (fieldValue instanceof Map) {
				String displayEntries = ((Map<?, ?>) fieldValue).entrySet().stream().map(entry -> entry.getKey() + "" + entry.getValue()).collect(Collectors.joining(strings[5]));
				return "" + displayEntries + "";
			}

			// Otherwise use default formatting
			return ObjectDescriber.describe(fieldValue);
		} else {
			// Primitives and strings
			if (String.valueOf(fieldValue).length() == 0) {
				return strings[10];
			} else {
				return String.valueOf(fieldValue);
			}
		}
	}


	private static boolean BeanDiffer_extended;

	public static void setEnabled(final boolean beanDiffer_extended) {
		BeanDiffer_extended = beanDiffer_extended;
	}

	public static boolean isEnabled() {
		return BeanDiffer_extended;
	}

	public static boolean isDisabled() {
		return !isEnabled();
	}

	private static final String[] strings;

	// Decodes the string table from two encoded blocks of length-prefixed chunks
	static {
		String[] decoded = new String[12];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = '(';
		setEnabled(true);
		int pos = -1;
		int key = 16;
		boolean lastPart = false;
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
					case 0: mask = 117; break;
					case 1: mask = 89; break;
					case 2: mask = 105; break;
					case 3: mask = 85; break;
					case 4: mask = 18; break;
					case 5: mask = 120; break;
					default: mask = 97; break;
				}
				chars[k] = (char) (chars[k] ^ (key ^ mask));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// Switch to the second block
			data = "";
			dataLength = "".length();
			chunkLength = 5;
			pos = -1;
			key = 3;
			lastPart = true;
		}
		strings = decoded;
	}
}
