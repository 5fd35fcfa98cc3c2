package com.quarelia;

public abstract class ManagedPanel {
}
