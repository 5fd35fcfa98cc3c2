package com.quarelia;

public class ModeFactory {
}
