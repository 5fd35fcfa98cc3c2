package com.quarelia;

/** A data set's source that names itself: views label the set's items with this label. */
public interface LabelledDataSource {

	String getSourceLabel();
}
