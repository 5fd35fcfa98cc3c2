package com.quarelia;

public class ProviderLimits {
}
