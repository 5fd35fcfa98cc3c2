package com.quarelia;

/**
 * Which earlier reasoning of a conversation a model keeps in its context; the request names no value of its
 * own, so a model keeps its default.
 */
public enum ReasoningContext {
}
