package com.quarelia;

public abstract class PipelineStep<T> {
}
