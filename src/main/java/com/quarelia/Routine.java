package com.quarelia;

public abstract class Routine {
}
