package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;

import java.io.Serializable;

@TypeInfo(group = "QueryApi", value = "RunningTotalCell")
@BeanOptions(exposure = Visibility.EXCLUDE)
@ApiMarker
@ApiNameAnnotation("Stores a running-total calculated cell containing the cumulative result of a set of first-tier operand rollups.")
public class RunningTotalCell extends QueryApiBean {
	
	public Double value;
	public int segmentCount;
	private static final String[] texts;

	// Decodes the encoded text table used by toString
	static {
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\n';
		int position = -1;
		if (encodedLength == 0) texts = decoded; else outer: while (true) {
			int seed = 15;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				int stageCopy = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = limitCopy;
						if (limitCopy <= charIndex) {
							String text = new String(buffer).intern();
							int limitAfter = limit;
							switch (currentStage) {
								case 0:
									decoded[count++] = text;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									texts = decoded;
									break outer;
								default:
									decoded[count++] = text;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0003';
									position = -1;
									break;
							}
							seed = 93;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int mixKey = key;
					char[] target = buffer;
					int targetIndex = charIndex;
					while (true) {
						char[] targetChars = target;
						int slot = targetIndex;
						int keyPart = mixKey;
						char original = target[targetIndex];
						int salt;
						switch (charIndex % 7) {
							case 0:
								salt = 26;
								break;
							case 1:
								salt = 72;
								break;
							case 2:
								salt = 59;
								break;
							case 3:
								salt = 42;
								break;
							case 4:
								salt = 79;
								break;
							case 5:
								salt = 58;
								break;
							default:
								salt = 25;
								break;
						}
						targetChars[slot] = (char) (original ^ (keyPart ^ salt));
						charIndex++;
						if (key != 0) {
							pending = 1;
							break;
						}
						mixKey = key;
						target = buffer;
						targetIndex = key;
					}
				}
			}
		}
	}
	
	
	public RunningTotalCell() {
	}

	public RunningTotalCell(Double value, int segmentCount) {
		super();
		this.value = value;
		this.segmentCount = segmentCount;
	}
	
	@Override
	public String toString() {
	    Serializable value = (this.value == null ? RunningTotalCell.texts[1] : this.value);
	    int segmentCount = this.segmentCount;
	    String[] texts = RunningTotalCell.texts;
	    
	    return texts[2] + value + texts[3] + segmentCount + texts[0];
	}

	@Override
	@GeneratedMember
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		RunningTotalCell other = (RunningTotalCell) obj;
		if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
			return false;
		}
		if (segmentCount != other.segmentCount) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean deepEquals(Bean obj) {
		RunningTotalCell other = (RunningTotalCell) obj;
		if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
			return false;
		}
		if (segmentCount != other.segmentCount) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		return (1 * 31 + (value == null ? 0 : value.hashCode())) * 31 + segmentCount;
	}

	public RunningTotalCell(RunningTotalCell copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		value = copyFrom.value;
		segmentCount = copyFrom.segmentCount;
	}

	@GeneratedMember
	protected void copyFieldsFrom(RunningTotalCell copyFrom) {
		super.copyFieldsFrom(copyFrom);
		value = copyFrom.value;
		segmentCount = copyFrom.segmentCount;
	}

	@Override
	@GeneratedMember
	public Bean deepCopy() {
		return new RunningTotalCell(this, null);
	}

}
