package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;

public class BooleanSetting extends ListOption {
	public boolean defaultValue;
	public boolean currentValue;
	
	public BooleanSetting(){}
	public BooleanSetting(final String name, final boolean defaultValue, final boolean currentValue){
		super(name);
		this.defaultValue=defaultValue;
		this.currentValue=currentValue;
	}
	
	@Override
	public ValueType getDescriptor(){
		return BooleanValueType.INSTANCE;
	}
	
	@Override
	public Object getValue(){
		return new Boolean(currentValue);
	}
	
	@Override
	public boolean setValue(final Object newValue){
		if (newValue==null) return false;
		if (!(newValue instanceof Boolean)) return false;
		final Boolean hopefullyANewValue=(Boolean)newValue;
		currentValue=hopefullyANewValue.booleanValue();
		return true;
	}
	
	@Override
	public boolean resetToDefault(){
		if (isDefault()) return false;
		currentValue=defaultValue;
		return true;
	}
	
	@Override
	public boolean isDefault(){
		return defaultValue==currentValue;
	}
	
	private static final String[] lookupStrings;

	// Decodes the lookup strings
	static {
		final String[] strings = new String[2];
		int count = 0;
		final String encoded = "";
		final int encodedLength = encoded.length();
		int segmentLength = '\u0004';
		int pos = -1;
		final int seed = 67;
		if (encoded.length() > 0) while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0: key = 12; break;
					case 1: key = 52; break;
					case 2: key = 34; break;
					case 3: key = 14; break;
					case 4: key = 119; break;
					case 5: key = 79; break;
					default: key = 122; break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		lookupStrings = strings;
	}

	public static String[] getChoiceLabels() {
		String[] s = new String[2];
		final String[] labels = lookupStrings;
		s[0] = Messages.translate(labels[0]);
		s[1] = Messages.translate(labels[1]);
		return s;
	}
	
	@Override
	public void setFromString(final String s) {
		final boolean b = BooleanValueType.isFlagged();
		if (s.equalsIgnoreCase(getChoiceLabels()[0])) {currentValue = true; if (!b) return;}
		currentValue = false;
	}
	
	@Override
	public String[] getValues() {return getChoiceLabels();}
	
	@Override
	public int getIndex() {
		return currentValue? 0: 1;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsNested(final Bean test, final NullResultPolicy filterForNested) {
		if (!super.equalsNested(test, filterForNested)) return false;
		final BooleanSetting other = (BooleanSetting) test;
		if (!(this.defaultValue == other.defaultValue)) return false;
		if (!(this.currentValue == other.currentValue)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean test) {
		if (!super.matches(test)) return false;
		final BooleanSetting other = (BooleanSetting) test;
		if (!(this.defaultValue == other.defaultValue)) return false;
		if (!(this.currentValue == other.currentValue)) return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		boolean b = BooleanValueType.isSecondaryFlagged();
		int hash = super.hashCode();
		hash = hash * 31 + (this.defaultValue? 1231: 1237);
		hash = hash * 31 + (this.currentValue? 1231: 1237);
		if (Bean.currentContext()==null) BooleanValueType.setFlagged(!b);
		return hash;
	}
}
