/*
 * Abstract base for nodes that walk their own values. collectStrings takes each value from the
 * inherited value iterator, and visitValue descends into nested nodes, collections, map keys and
 * values, and arrays, passing the same output set all the way down. Nested beans of any other kind
 * are reported rather than descended into. A static flag is set once when the class loads.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class DeepCopyNode<T extends DeepCopyNode<T>> extends
		DeepCopyBase<T> {

	/**
	 * Set true by the first static block at class load; after that only setInitialized changes it.
	 */
	static private boolean initialized;

	private static final String errorPrefix;

	static {
		if(DeepCopyNode.isUninitialized()) {
			setInitialized(true);
		}
	}
	
	static {
		// Decodes the message prefix used when a nested bean is not a DeepCopyNode.
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			int key;
			switch (i % 7) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 82;
				break;
			case 4:
				key = 54;
				break;
			case 5:
				key = 71;
				break;
			default:
				key = 60;
				break;
			}
			chars[i] = (char) (chars[i] ^ (3 ^ key));
			i++;
		} while (i < chars.length);
		// Interned, and used only as the start of the report message in visitValue.
		errorPrefix = new String(chars).intern();
	}

	@Override
	public boolean applyChange(BlockVisitor blockVisitor)
			throws FilterException {
		return super.applyChange(blockVisitor);
	}
	
	public boolean accepts(ChangeEvent2 event) {
		// Rejects every event unless a subclass overrides it.
		return false;
	}
	
	public abstract boolean visitNode(DataTable2 context, Block block);

	public void onNodeVisited(DataTable2 context, Block block) {
	}

	public void collectStrings(Set<String> out) throws SettingsException{
		Iterator<?> values = valueIterator();
		while (values.hasNext()) {	
			visitValue(values.next(), out);
		}
	}
	
	// Walks nested beans, collections, map entries and array elements.
	private void visitValue(Object value, Set<String> out) throws SettingsException{
		// Null values end the branch, including null elements, keys and map values.
		if (value==null) return;
		if (value instanceof Bean) {
			Bean<?> v = (Bean<?>) value;
			if (v instanceof DeepCopyNode) {
				DeepCopyNode<?> v2 = (DeepCopyNode<?>) v;
				v2.collectStrings(out);
			} else {
				// The bean is not walked; the report adds its runtime class, and the container
				// checks below still run.
				ErrorReporter2.report(errorPrefix + value.getClass());
			}
		} 
		// Plain ifs rather than else-if, so a value is tested against each container kind.
		if (value instanceof Collection) visitCollection((Collection<?>) value, out);
		if (value instanceof Map) visitMap((Map<?,?>) value, out);
		if (value.getClass().isArray()) visitArray(value, out);
		return;
	}

	private void visitCollection(Collection<?> value, Set<String> out) throws SettingsException{
		for (Object o : value) {
			visitValue(o, out);
		}
	}	
	
	private void visitMap(Map<?, ?> value, Set<String> out) throws SettingsException {
		for (Map.Entry<?, ?> e : value.entrySet()) {
			visitValue(e.getKey(), out);
			visitValue(e.getValue(), out);
		}
	}

	private void visitArray(Object value, Set<String> out) throws SettingsException {
		// Reflection covers primitive arrays too; Array.get boxes each element, and a boxed number
		// matches none of the checks and is dropped.
		int length = java.lang.reflect.Array.getLength(value);
		for (int i=0; i<length; i++) {
			Object o = java.lang.reflect.Array.get(value, i);
			visitValue(o, out);
		}
	}

	public static void setInitialized(boolean initialized) {
		DeepCopyNode.initialized = initialized;
	}

	public static boolean isInitialized() {
		return initialized;
	}
	public static boolean isUninitialized() {
		return isInitialized() ? false : true ;
	}
}
