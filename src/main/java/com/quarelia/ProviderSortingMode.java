package com.quarelia;

public class ProviderSortingMode {
}
