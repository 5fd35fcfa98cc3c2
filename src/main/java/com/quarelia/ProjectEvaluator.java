package com.quarelia;

public abstract class ProjectEvaluator {
}
