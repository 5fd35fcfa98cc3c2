package com.quarelia;

import java.io.PrintStream;
import java.util.ArrayList;

public class OutputTextDeltaEvent extends StreamEvent2 {
	public Integer content_index;
	public java.lang.String delta;
	public java.lang.String text;
	public java.lang.String item_id;
	public Integer output_index;
	public ArrayList<TokenLogprob> logprobs;

	@Override
	public boolean isValid() {
		return this.delta != null;
	}

	private static final String[] labels;
	// Decodes the label constants when the class is loaded.
	static {
		String[] decodedLabels = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0003';
		int offset = -1;
		if (packedLength == 0) labels = decodedLabels; else outer: while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int length = chars.length;
			int index = 0;
			int limit = length;
			char[] buffer = chars;
			int key = 31;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int currentKey = key;
					char[] source = buffer;
					int position = index;
					while (true) {
						char[] target = source;
						int targetPosition = position;
						int targetKey = currentKey;
						char current = source[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 67;
								break;
							case 1:
								mask = 84;
								break;
							case 2:
								mask = 12;
								break;
							case 3:
								mask = 116;
								break;
							case 4:
								mask = 41;
								break;
							case 5:
								mask = 54;
								break;
							default:
								mask = 95;
								break;
						}
						target[targetPosition] = (char) (current ^ (targetKey ^ mask));
						index++;
						if (key != 0) {
							break;
						}
						currentKey = key;
						source = buffer;
						position = key;
					}
					state = 1;
					continue;
				}
				int remaining = limit;
				char[] unusedBuffer = buffer;
				int unusedKey = key;
				limit = remaining;
				if (remaining <= index) {
					String decoded = new String(buffer).intern();
					int unusedLimit = limit;
					decodedLabels[count++] = decoded;
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						break;
					}
					labels = decodedLabels;
					break outer;
				}
				state = 0;
			}
		}
	}

	@Override
	public void print() {
		String[] names = ItemType.names();
		if(this.delta != null) {
			System.out.print(this.delta);
			if(names == null) {
				return;
			}
		}

		PrintStream out = System.out;
		ActionSupport eventType = this.type;
		Integer outputIndex = this.output_index;
		Integer contentIndex = this.content_index;
		Integer index = outputIndex;
		ActionSupport typeValue = eventType;
		names = labels;
		out.println("\n" + typeValue + names[1] + index + names[0] + contentIndex + "");
	}

	public OutputTextDeltaEvent() {
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new OutputTextDeltaEvent(this, null);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsDeep(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		if (!super.equalsDeep(obj, filterForNested)) {
			return false;
		}
		OutputTextDeltaEvent other = (OutputTextDeltaEvent) obj;
		return this.content_index == other.content_index || this.content_index != null && other.content_index != null && this.content_index.equals(other.content_index)?(this.delta == other.delta || this.delta != null && other.delta != null && this.delta.equals(other.delta)?(this.text == other.text || this.text != null && other.text != null && this.text.equals(other.text)?(this.item_id == other.item_id || this.item_id != null && other.item_id != null && this.item_id.equals(other.item_id)?(this.output_index == other.output_index || this.output_index != null && other.output_index != null && this.output_index.equals(other.output_index)?this.logprobs == other.logprobs || this.logprobs != null && other.logprobs != null && this.logprobs.getClass() == other.logprobs.getClass() && com.quarelia.bean.BeanUtils3.getField(this.logprobs, other.logprobs, filterForNested):false):false):false):false):false;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsContent(com.quarelia.bean.Bean obj) {
		if (!super.equalsContent(obj)) {
			return false;
		}
		OutputTextDeltaEvent other = (OutputTextDeltaEvent) obj;
		return this.content_index == other.content_index || this.content_index != null && other.content_index != null && this.content_index.equals(other.content_index)?(this.delta == other.delta || this.delta != null && other.delta != null && this.delta.equals(other.delta)?(this.text == other.text || this.text != null && other.text != null && this.text.equals(other.text)?(this.item_id == other.item_id || this.item_id != null && other.item_id != null && this.item_id.equals(other.item_id)?(this.output_index == other.output_index || this.output_index != null && other.output_index != null && this.output_index.equals(other.output_index)?this.logprobs == other.logprobs || this.logprobs != null && other.logprobs != null && this.logprobs.getClass() == other.logprobs.getClass() && com.quarelia.bean.BeanUtils3.getField(this.logprobs, other.logprobs):false):false):false):false):false;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = 31 * super.hashCode() + (this.content_index == null?0:this.content_index.hashCode());
		result = 31 * result + (this.delta == null?0:this.delta.hashCode());
		result = 31 * result + (this.text == null?0:this.text.hashCode());
		result = 31 * result + (this.item_id == null?0:this.item_id.hashCode());
		result = 31 * result + (this.output_index == null?0:this.output_index.hashCode());
		return 31 * result + (this.logprobs == null?0:this.logprobs.hashCode());
	}

	public OutputTextDeltaEvent(OutputTextDeltaEvent copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
		this.content_index = copyFrom.content_index;
		this.delta = copyFrom.delta;
		this.text = copyFrom.text;
		this.item_id = copyFrom.item_id;
		this.output_index = copyFrom.output_index;
		this.logprobs = copyFrom.logprobs == null?null:com.quarelia.bean.ListCopier.copy(copyFrom.logprobs);
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(OutputTextDeltaEvent copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.content_index = copyFrom.content_index;
		this.delta = copyFrom.delta;
		this.text = copyFrom.text;
		this.item_id = copyFrom.item_id;
		this.output_index = copyFrom.output_index;
		this.logprobs = copyFrom.logprobs == null?null:com.quarelia.bean.ListCopier.copy(copyFrom.logprobs);
	}

}
