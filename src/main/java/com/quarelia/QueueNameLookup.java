package com.quarelia;

public class QueueNameLookup {
}
