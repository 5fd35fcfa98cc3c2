package com.quarelia;

public class ReadOnlyListModeSpec {
}
