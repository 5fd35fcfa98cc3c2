package com.quarelia;

public class ReasoningContext {
}
