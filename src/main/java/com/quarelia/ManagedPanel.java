package com.quarelia;

public class ManagedPanel {
}
