/*
 * Represents a scheduler action with no action class: getActionClass returns null. Its one extra
 * field is serialisedAction, a string hidden from the REST API. Title, description and type name
 * come from a string table filled by the static initializer and looked up as in the other
 * scheduler actions. allowsSerialisation returns true, and both persisted-bean hooks do nothing.
 * Equality, hashing and copying first defer to the base class and then handle serialisedAction.
 */
package com.quarelia.entity;

import com.quarelia.SettingRegistry;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

@TypeInfo(value="SchedulerUnsupportedAction", group="WelcomeApp")
public class UnsupportedSchedulerAction extends NamedActionBase<Bean> {

	/**
	 * Compared, hashed and copied by the equality, hash and copy methods below. It is copied by
	 * reference, which is enough for an immutable String.
	 */
	@ApiHidden
	@FieldAnnotation
	public String serialisedAction;

	/**
	 * Slot 0 is returned as the type name, slot 1 is the title key and slot 2 the description key.
	 */
	private static final String[] texts;

	// Decodes the class's string table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0013';
		int offset = -1;
		// If the packed length is zero the slots are left unset. Otherwise chunks are decoded one
		// after another, each led by a char giving its length.
		if (packedLength == 0) texts = decoded; else outer: while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int limit = charCount;
			char[] buffer = chars;
			int seed = 76;
			int state;
			if (charCount <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int keySeed = seed;
					char[] target = buffer;
					int position = index;
					while (true) {
						char[] out = target;
						int outIndex = position;
						int key = keySeed;
						char current = target[position];
						int mask;
						// Each char is xored with the seed and with one of seven masks chosen by
						// its position modulo 7.
						switch (index % 7) {
							case 0:
								mask = 89;
								break;
							case 1:
								mask = 33;
								break;
							case 2:
								mask = 97;
								break;
							case 3:
								mask = 118;
								break;
							case 4:
								mask = 98;
								break;
							case 5:
								mask = 22;
								break;
							default:
								mask = 40;
								break;
						}
						out[outIndex] = (char) (current ^ (key ^ mask));
						index++;
						if (seed != 0) {
							break;
						}
						keySeed = seed;
						target = buffer;
						position = seed;
					}
					state = 1;
					continue;
				}
				int remaining = limit;
				char[] sameBuffer = buffer;
				int sameSeed = seed;
				limit = remaining;
				// The finished chunk is interned and stored, and the loop ends once the next
				// offset is not below the packed length.
				if (remaining <= index) {
					String text = new String(buffer).intern();
					int sameLimit = limit;
					decoded[count++] = text;
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						break;
					}
					texts = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}

	public UnsupportedSchedulerAction() {}
		
	/**
	 * There is no action class to report, so callers of getActionClass receive null for this type.
	 */
	@Override
	public Class<Bean> getActionClass() {
		return null;
	}
	
	@Override
	public String getTitle() {
		return Messages.get(texts[1], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	public String getTypeName() {
		return texts[0];
	}

	@Override
	public String getDescription() {
		return Messages.get(texts[2], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
	}	
	
	@Override
	protected boolean allowsSerialisation() { 
		return true; 
	}	
		
	@Override
	protected void readFromPersistedBean(Bean action, RefreshOwner refreshOwner) {
	
		// No action necessary
	}	
	
	@Override
	protected void writeToPersistedBean(Bean action, RefreshOwner refreshOwner) {

		// No action necessary
	}

	@Override
	@MethodAnnotation
	public boolean filteredEquals(Bean obj, NullResultPolicy filterForNested) {
		// The base fields are checked first, so serialisedAction is compared only when those
		// already match; two null strings count as equal.
		if (!super.filteredEquals(obj, filterForNested)) {
			return false;
		}
		UnsupportedSchedulerAction other = (UnsupportedSchedulerAction) obj;
		if (serialisedAction != other.serialisedAction && (serialisedAction == null || other.serialisedAction == null
				|| !serialisedAction.equals(other.serialisedAction))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj) {
		// Follows the same pattern as filteredEquals, with the base deep comparison first.
		if (!super.deepEquals(obj)) {
			return false;
		}
		UnsupportedSchedulerAction other = (UnsupportedSchedulerAction) obj;
		if (serialisedAction != other.serialisedAction && (serialisedAction == null || other.serialisedAction == null
				|| !serialisedAction.equals(other.serialisedAction))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int flag = SettingRegistry.getCurrentMode();
		// Multiplies the base hash by 31 and adds the string's hash, or 0 when it is null; for
		// example, a base hash of 7 with a null string gives 217.
		int result = super.hashCode() * 31 + (serialisedAction == null ? 0 : serialisedAction.hashCode());
		if (flag == 0) {
			Bean.setMarkers(new String[3]);
		}
		return result;
	}

	public UnsupportedSchedulerAction(UnsupportedSchedulerAction copyFrom, ArgumentHolder marker) {
		// The base copy constructor copies the inherited state before the string is copied.
		super(copyFrom, null);
		int counter = SettingRegistry.getCurrentMode();
		serialisedAction = copyFrom.serialisedAction;
		int next = counter;
		if (Bean.getMarkers() == null) {
			next++;
			SettingRegistry.setCurrentMode(next);
		}
	}

	@MethodAnnotation
	protected void copyFieldsFrom(UnsupportedSchedulerAction copyFrom) {
		// Base fields are copied first, then the string, replacing any current value.
		super.copyFieldsFrom(copyFrom);
		serialisedAction = copyFrom.serialisedAction;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new UnsupportedSchedulerAction(this, null);
	}
}
