package com.quarelia;

/**
 * A streamed event that adds text to (delta) or sets (refusal) the refusal in a content part of an output message.
 */
public class RefusalDeltaEvent extends StreamEvent2 {
	public Integer content_index;
	public String delta;
	public String refusal;
	public String item_id;
	public Integer output_index;

	@Override
	public boolean isValid() {
		return this.delta != null || this.refusal != null;
	}
}
