package com.quarelia.dm._legacy;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * The slide show settings of a presentation driven through COM automation ({@link Document2#getSlideShow()}):
 * which slides it shows, and running it.
 */
public class SlideShow extends AutomationBase {

	SlideShow(Dispatch dispatch) {
		super(dispatch);
	}

	/** Sets which slides the show runs (the range type). */
	public void setCommand(Variant rangeType) throws Exception {
		putProperty("RangeType", rangeType);
	}

	/** The first slide of the range shown. */
	public void setFirst(int slide) throws Exception {
		putProperty("StartingSlide", new Variant(slide));
	}

	/** The last slide of the range shown. */
	public void setLast(int slide) throws Exception {
		putProperty("EndingSlide", new Variant(slide));
	}

	/** Runs the slide show. */
	public void execute() throws Exception {
		invoke("Run");
	}
}
