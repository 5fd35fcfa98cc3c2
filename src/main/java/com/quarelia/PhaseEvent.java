package com.quarelia;

public class PhaseEvent {
}
