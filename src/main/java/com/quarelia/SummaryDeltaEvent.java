package com.quarelia;

/**
 * A streamed event that adds text to (delta) or sets (text) a summary part of an output reasoning item.
 */
public class SummaryDeltaEvent extends StreamEvent2 {
	public String item_id;
	public Integer output_index;
	public Integer summary_index;
	public String delta;
	public String text;

	@Override
	public boolean isValid() {
		return this.delta != null || this.text != null;
	}
}
