/*
 * Resource-picking field that serves as a ValueEditor. setValue turns strings, URLs, files and
 * resources into a resource, and getValue returns the FieldValue or, when restricted, only the
 * resource location. afterChange writes the chosen location to KeyValueStore, and loadDefaultValue
 * resolves a stored location through ResolverRegistry.
 */
package com.quarelia.bean;

import com.quarelia.Dialogs;
import com.quarelia.FieldValue;
import com.quarelia.KeyValueStore;
import com.quarelia.ResolverRegistry;
import com.quarelia.ResourceValue;
import com.quarelia.pub.ActionMenuField;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.net.URL;

import javax.swing.JComponent;

public class BeanComponent extends ActionMenuField implements ValueEditor {
	
	/**
	 * Filled by the static block; entries 0 and 1 are message keys for the empty-value dialog, and
	 * 2 and 3 are store keys.
	 */
	private static final String[] strings = new String[4];

	static {
		// The index returned by the first call is where the second call starts writing.
		int next = unpack("", 5, 72, strings, 0);
		unpack("", 0x1f, 38, strings, next);
	}

	public static final String EMPTY = "";

	public BeanComponent(boolean canBeNone, String previousKey, boolean rootRelative) {
		super(canBeNone, previousKey, rootRelative);
	}

	/**
	 * Stores the location of the selected resource after a change.
	 */
	@Override
	protected void afterChange() {
		super.afterChange();
		FieldValue r = getValue2();
		// Only a resource value with a path is stored; other values leave the store untouched.
		if (r instanceof ResourceValue) {
			Resource rid = ((ResourceValue)r).getPath(); 
			if (rid!=null){
				KeyValueStore.putValue(strings[2], rid.getLocation());
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------------------------------------------	
	// ValueEditor methods.
	// ------------------------------------------------------------------------------------------------------------------------------------------------	

	@Override
	public JComponent getComponent2() {
		return this;
	}

	@Override
	public Object getValue(){
		FieldValue value = this.getValue2();
		if (value==null) return null;
		// In restricted mode only a resource value yields a result, its location; anything else
		// reads as null.
		if (restricted){
			if (value instanceof ResourceValue){
				ResourceValue tpv = (ResourceValue)value;
				return tpv.getPath().getLocation();
			} else {
				return null;
			}
		} else {
			return value;
		}
	}

	@Override
	public void setListener(FieldBinding binder){
		binding=binder;
	}
	private FieldBinding binding;

	
	protected FieldValue loadDefaultValue(){
		String defaultValue = KeyValueStore.getValue(strings[3], null);
		if (defaultValue!=null){
			Resource rid = ResourceLoader2.fromText(defaultValue);
			if (rid!=null){
				return ResolverRegistry.resolveLocation(rid);
			}
		}
		return null;
	}
     
	@Override 
	public void setValue(Object value){
		if (value==null){
			setValue((FieldValue)null);
		} else if(restricted || value instanceof String || value instanceof URL || value instanceof Resource || value instanceof File) {
			setResource(ResourceLoader2.toResource(value));
		} else {
			// Anything else must already be a FieldValue, or the cast throws ClassCastException.
			setValue((FieldValue)value);
		}
	}

	@Override
	public boolean isModified() {
		// binding comes from setListener, which FieldBinding.bind calls, so this needs a bound
		// editor; an empty optional value shows a message and returns false.
		if (getValue() == null && !binding.required) {
			requestFocus();
			Dialogs.showMessage(BeanComponent.this, Messages.get(strings[0]), Messages.format(strings[1], binding.getTitle()));
			return false;
		}
		return true;
	}

	/**
	 * Decodes length-prefixed, XOR-masked strings from the packed text into the target array,
	 * starting at the given index. Returns the next free index.
	 */
	private static int unpack(String packed, int length, int mask, String[] target, int index) {
		int[] keys = { 17, 22, 117, 90, 101, 14, 72 };
		int pos = 0;
		if (packed.length() == 0) return index;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (mask ^ keys[i % 7]));
			}
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			// The char after each chunk gives the next chunk's length; only the first length comes
			// from the argument.
			length = packed.charAt(pos);
			pos++;
		}
	}
	
}
