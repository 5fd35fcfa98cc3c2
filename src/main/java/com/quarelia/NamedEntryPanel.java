package com.quarelia;

public class NamedEntryPanel {
}
