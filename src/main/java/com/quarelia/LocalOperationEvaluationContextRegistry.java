package com.quarelia;

public class LocalOperationEvaluationContextRegistry {
}
