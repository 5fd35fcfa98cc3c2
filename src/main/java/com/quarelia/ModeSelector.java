package com.quarelia;

public class ModeSelector {
}
