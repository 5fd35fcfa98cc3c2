package com.quarelia;

public class OmniFileSource {
}
