package com.quarelia;

public class ProviderSelector {
}
