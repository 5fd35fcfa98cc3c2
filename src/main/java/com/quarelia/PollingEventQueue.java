package com.quarelia;

public class PollingEventQueue {
}
