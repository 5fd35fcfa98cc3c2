package com.quarelia;

/**
 * The field adjuster of a dashboard chat's answer schema (DashboardChatSession.configureSession): it leaves every
 * field as the bean describes it.
 */
class DefaultFieldAdjuster extends FieldAdjuster {
}
