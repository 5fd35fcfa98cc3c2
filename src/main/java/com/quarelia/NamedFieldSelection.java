package com.quarelia;

public class NamedFieldSelection {
}
