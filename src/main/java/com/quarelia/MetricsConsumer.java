package com.quarelia;

public class MetricsConsumer {
}
