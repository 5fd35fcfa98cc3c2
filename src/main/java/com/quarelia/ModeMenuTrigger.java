package com.quarelia;

public class ModeMenuTrigger {
}
