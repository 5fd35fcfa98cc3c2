package com.quarelia;

public interface PartListener {

	void onEvent(PartEvent event);
}
