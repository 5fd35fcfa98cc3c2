package com.quarelia;

public class MonitoredJob {
}
