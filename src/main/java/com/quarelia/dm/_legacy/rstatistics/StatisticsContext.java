package com.quarelia.dm._legacy.rstatistics;

/**
 * What the plug-in's action ({@link SelectItemAction}) works through: the view that lets the user choose the scripts
 * and runs them on the window: the plug-in's controller.
 */
class StatisticsContext {

	static final StatisticsController view = StatisticsController.INSTANCE;

	private StatisticsContext() {
	}
}
