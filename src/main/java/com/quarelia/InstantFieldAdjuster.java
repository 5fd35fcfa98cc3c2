package com.quarelia;

/**
 * The field adjuster of an instant dashboard's answer schema (DashboardChatSession.createFieldAdjuster): it leaves
 * every field as the bean describes it.
 */
class InstantFieldAdjuster extends FieldAdjuster {
}
