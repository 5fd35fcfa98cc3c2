package com.quarelia;

/** A task that stands for the whole state of its source: merged with a task of the same source posted before it, it replaces that task. */
public interface LeafTask {
}
