package com.quarelia;

public class ProviderOptionsPanel {
}
