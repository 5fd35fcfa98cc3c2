package com.quarelia;

public class LinkPatterns {
}
