package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;

import java.util.List;

@TypeInfo("viewLayoutDescriptionModel")
public class ViewLayoutDescription extends LayoutDescription {
		
	@Alias("viewPeristentID")
	public int viewPersistentID = -1;
	public boolean isMaximised = false;
	private static final String[] strings;

	static {
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u000e';
		int pos = -1;
		if (data.length() == 0) strings = decoded; else outer: while (true) {
			int key = 82;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int state = -1;
			while (true) {
				int mode = state;
				int stateCopy = state;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyCopy = key;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int seed = limit;
						char[] target = buffer;
						int slot = keyCopy;
						limit = seed;
						if (seed <= index) {
							String decodedString = new String(buffer).intern();
							int limitCopy = limit;
							switch (mode) {
								case 0:
									decoded[count++] = decodedString;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = decodedString;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\u0015';
									pos = -1;
									break;
							}
							key = 35;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							state = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int seed = keyCopy;
					char[] target = buffer;
					int slot = index;
					while (true) {
						char[] out = target;
						int outIndex = slot;
						int seedValue = seed;
						char original = target[slot];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 111;
								break;
							case 1:
								mask = 49;
								break;
							case 2:
								mask = 45;
								break;
							case 3:
								mask = 73;
								break;
							case 4:
								mask = 33;
								break;
							case 5:
								mask = 32;
								break;
							default:
								mask = 101;
								break;
						}
						out[outIndex] = (char) (original ^ (seedValue ^ mask));
						index++;
						if (keyCopy != 0) {
							pending = 1;
							break;
						}
						seed = keyCopy;
						target = buffer;
						slot = keyCopy;
					}
				}
			}
		}
	}
	
	
	public ViewLayoutDescription() {
		
	}
	
	public ViewLayoutDescription(int persist, boolean isMaximised, Integer fixedSize) {
		viewPersistentID = persist;
		this.isMaximised = isMaximised;
		this.fixedSizeInPx = fixedSize;
	}

	@Override
	public String toString() {
		return this.describe(0);
	}
	
	// Create string to describe the ViewLayoutDescription
	@Override
	String describe(int depth) {
		String ret = "\n";
		for (int i = 0; i < depth; i++) {
			ret += strings[1];
		}
		ret += strings[2] + this.viewPersistentID;
		ret += strings[4] + this.isMaximised;
		ret += strings[3] + ( fixedSizeInPx == null ? strings[0] : fixedSizeInPx );
		return ret;
	}
	
	//Add viewPersistentID of ViewLayoutDescription to the list
	@Override
	public void fillValues(List<Integer> list) {
		list.add(this.viewPersistentID);
	}

	@Override
	@GeneratedMember
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		if (!super.equalsFiltered(obj, filterForNested)) {
			return false;
		}
		ViewLayoutDescription other = (ViewLayoutDescription) obj;
		if (viewPersistentID != other.viewPersistentID) {
			return false;
		}
		if (isMaximised != other.isMaximised) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean equalsValues(Bean obj) {
		if (!super.equalsValues(obj)) {
			return false;
		}
		ViewLayoutDescription other = (ViewLayoutDescription) obj;
		if (viewPersistentID != other.viewPersistentID) {
			return false;
		}
		if (isMaximised != other.isMaximised) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		return (super.hashCode() * 31 + viewPersistentID) * 31 + (isMaximised ? 1231 : 1237);
	}

	public ViewLayoutDescription(ViewLayoutDescription copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		viewPersistentID = copyFrom.viewPersistentID;
		isMaximised = copyFrom.isMaximised;
	}

	@GeneratedMember
	protected void copyFieldsFrom(ViewLayoutDescription copyFrom) {
		super.copyFieldsFrom(copyFrom);
		viewPersistentID = copyFrom.viewPersistentID;
		isMaximised = copyFrom.isMaximised;
	}

	@Override
	@GeneratedMember
	public Bean copyBean() {
		return new ViewLayoutDescription(this, null);
	}

}
