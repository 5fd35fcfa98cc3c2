package com.quarelia;

public class ManagedDialog {
}
