package com.quarelia;

public class ReasoningState {
}
