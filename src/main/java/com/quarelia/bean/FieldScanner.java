package com.quarelia.bean;

import com.quarelia.util.BuildInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Locales;
import com.quarelia.util.StopWatch;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class FieldScanner 
{
	
	private static boolean cacheLocked;
	
	private static Map<Class, SortedFields> classCache;
	private static final Object logLock;
	private static final String[] strings = decodeStrings();
	
	static
	{
	    cacheLocked = false;
	    FieldScanner.classCache = Collections.emptyMap();
	    logLock = new Object();
	}
	
	private static Object getFieldValue(final Bean bean, final Field field) {
	    Object object;
	    try {
	        object = field.get(bean);
	    }
	    catch (IllegalAccessException ex) {
	        throw new RuntimeException(FieldScanner.strings[6] + field, ex);
	    }
	    return object;
	}
	
	public static void main(final String[] array) {
	    final boolean enabled = BeanUtils3.isEnabled();
	    try {
	        final String[] strings = FieldScanner.strings;
	        final ObjectBean objectBean = new ObjectBean(strings[16]);
	        final Field field = BeanUtils3.findField(ObjectBean.class, strings[7]);
	        System.err.println(objectBean.object);
	        System.err.println(getFieldValue(objectBean, field));
	        System.err.println(objectBean.getFieldValue(field));
	        for (int i = 0; i < 5; ++i) {
	            final StopWatch stopWatch = new StopWatch();
	            for (int j = 0; j < 10000000; ++j) {
	                final String s = "" + j;
	                objectBean.object = s;
	                final String read = (String) objectBean.getFieldValue(field);
	                if (!read.equals(s)) {
	                    throw new IllegalStateException();
	                }
	                if (!enabled) {
	                    break;
	                }
	            }
	            stopWatch.stop();
	            if (!enabled) {
	                break;
	            }
	        }
	    }
	    catch (Throwable t) {
	        ErrorReporter3.printAndReport(t);
	    }
	    System.exit(0);
	}
	
	public static void scanFields(final Class clazz, final TreeSet<String> set) {
	    if (Bean.class.isAssignableFrom(clazz)) {
	        collectFields(clazz, set);
	    }
	}
	
	static List<Field> getFieldList(final Class clazz) {
	    return getClassInfo(clazz).fields;
	}
	
	static List<Field> getNonStaticFields(final Class clazz) {
	    return getClassInfo(clazz).sortedFields;
	}
	
	static Map<String, Field> getFieldMap(final Class clazz) {
	    return getClassInfo(clazz).fieldsByName;
	}
	
	static SortedFields getClassInfo(final Class clazz) {
	    SortedFields sortedFields = FieldScanner.classCache.get(clazz);
	    if (sortedFields == null) {
	        if (FieldScanner.cacheLocked && FieldScanner.classCache.isEmpty()) {
	            logError(FieldScanner.strings[4]);
	        }
	        final HashMap changes = new HashMap<Class, SortedFields>(FieldScanner.classCache);
	        if (FieldScanner.cacheLocked) {
	            logError(FieldScanner.strings[2] + clazz);
	        }
	        sortedFields = new SortedFields(clazz, collectFields(clazz, null));
	        changes.put(clazz, sortedFields);
	        FieldScanner.classCache = changes;
	    }
	    return sortedFields;
	}
	
	private static void logError(final String s) {
	    synchronized (FieldScanner.logLock) {
	        System.err.println(s);
	    }
	}
	
	private static List<Field> collectFields(final Class clazz, final TreeSet<String> set) {
	    final ArrayList<Field> result = new ArrayList<>();
	    try {
	        for (Class classToExamine = clazz; classToExamine != null; classToExamine = classToExamine.getSuperclass()) {
	            if (classToExamine.getName().toLowerCase(Locales.locale).contains(FieldScanner.strings[15])) {
	                for (final Field f : classToExamine.getDeclaredFields()) {
	                    isIncluded(f, set);
	                }
	            }
	        }
	    }
	    catch (Exception ex) {
	        ErrorReporter3.reportWithCaller(ex);
	        ErrorReporter2.report(ex);
	    }
	    final HashSet keys = new HashSet();
	    Field[] array;
	    for (int length = (array = clazz.getFields()).length, i = 0; i < length; ++i) {
	        final Field field = array[i];
	        if (isIncluded(field, set)) {
	            final String fieldKey = BeanUtils3.fieldKey(field);
	            if (!keys.add(fieldKey)) {
	                if (set != null) {
	                    final String name = clazz.getName();
	                    set.add(FieldScanner.strings[0] + fieldKey + FieldScanner.strings[17] + name);
	                }
	                else {
	                    final String name = clazz.getName();
	                    final String[] strings = FieldScanner.strings;
	                    ErrorReporter2.reportWarning(strings[12] + fieldKey + strings[13] + name);
	                }
	            }
	            result.add(field);
	        }
	    }
	    return Collections.unmodifiableList(result);
	}
	
	private static boolean isIncluded(final Field field, final TreeSet<String> set) {
	    final int modifiers = field.getModifiers();
	    if (Modifier.isTransient(modifiers)) {
	        return false;
	    }
	    if (Modifier.isStatic(modifiers)) {
	        return false;
	    }
	    if (!Modifier.isPublic(modifiers)) {
	        if (set != null) {
	            set.add(FieldScanner.strings[5] + field);
	            return false;
	        }
	        if (BuildInfo.isDevMode() && field.getName().toLowerCase(Locales.locale).contains(FieldScanner.strings[14])) {
	            return false;
	        }
	        if (field.isSynthetic()) {
	            ErrorReporter2.logDebug((Object) (FieldScanner.strings[8] + field));
	            return false;
	        }
	        ErrorReporter2.logDebug((Object) (FieldScanner.strings[11] + field));
	        return false;
	    }
	    if (Modifier.isFinal(modifiers)) {
	        if (set != null) {
	            set.add(FieldScanner.strings[9] + field);
	            return false;
	        }
	        ErrorReporter2.logDebug((Object) (FieldScanner.strings[1] + field));
	        return false;
	    }
	    final Class type = field.getType();
	    final int typeModifiers = type.getModifiers();
	    if (type.isPrimitive()) {
	        return true;
	    }
	    if (type.isArray()) {
	        return true;
	    }
	    if (!Modifier.isAbstract(typeModifiers) && !Modifier.isInterface(type.getModifiers())) {
	        return true;
	    }
	    if (!Collection.class.isAssignableFrom(type) && !Map.class.isAssignableFrom(type)) {
	        return true;
	    }
	    if (set != null) {
	        set.add(FieldScanner.strings[3] + field);
	        return true;
	    }
	    ErrorReporter2.logDebug((Object) (FieldScanner.strings[10] + field));
	    return true;
	}
	
	/**
	 * Unpacks the string table from two packed sources, each a run of length-prefixed chunks.
	 */
	private static String[] decodeStrings() {
	    final String[] table = new String[18];
	    int count = 0;
	    String packed = "";
	    int length = "".length();
	    char chunkLength = ')';
	    int key = 102;
	    boolean lastSource = false;
	    int pos = -1;
	    if (length > 0) while (true) {
	        ++pos;
	        table[count++] = decodeChunk(packed.substring(pos, pos + chunkLength), key);
	        if ((pos += chunkLength) < length) {
	            chunkLength = packed.charAt(pos);
	            continue;
	        }
	        if (lastSource) {
	            break;
	        }
	        packed = "";
	        length = "".length();
	        chunkLength = '\u0005';
	        key = 108;
	        lastSource = true;
	        pos = -1;
	    }
	    return table;
	}
	
	private static String decodeChunk(final String chunk, final int key) {
	    final char[] chars = chunk.toCharArray();
	    int index = 0;
	    if (chars.length > 0) do {
	        final int mask;
	        switch (index % 7) {
	            case 0:
	                mask = 66;
	                break;
	            case 1:
	                mask = 65;
	                break;
	            case 2:
	                mask = 29;
	                break;
	            case 3:
	                mask = 120;
	                break;
	            case 4:
	                mask = 57;
	                break;
	            case 5:
	                mask = 101;
	                break;
	            default:
	                mask = 12;
	                break;
	        }
	        chars[index] = (char) (chars[index] ^ (key ^ mask));
	        index++;
	    } while (index < chars.length);
	    return new String(chars).intern();
	}
	
}
