package com.quarelia;

/**
 * A chat message whose reasoning is built up as its steps run (DashboardBuilder.applyChecks appends to
 * reasoning); MessageWrapperSubclass reads the wrapped message as one.
 */
public class ReasoningState extends ChatMessage3 {
}
