package com.quarelia;

public class RuntimeState {
}
