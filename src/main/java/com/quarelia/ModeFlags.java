package com.quarelia;

public class ModeFlags {
}
