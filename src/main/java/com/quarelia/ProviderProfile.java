package com.quarelia;

public class ProviderProfile {
}
