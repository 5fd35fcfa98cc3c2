package com.quarelia;

public class ProjectEvaluator {
}
