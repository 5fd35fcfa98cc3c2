package com.quarelia.dm._legacy.rstatistics;

/**
 * The statistics menu's entry that runs the saved scripts of both lists (the inputs and the outputs): the plug-in's
 * controller.
 */
class BOTH_SOURCES {

	static final StatisticsController serverController = StatisticsController.INSTANCE;

	private BOTH_SOURCES() {
	}
}
