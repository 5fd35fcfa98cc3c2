package com.quarelia;

public class PipelineStep<T> {
}
