package com.quarelia.datamodel;

public interface DataView {
	double getValue();
	double getScore();
}
