package com.quarelia;

public class LookupFilterView {
}
