package com.quarelia;

public class RemoteWorkers {
}
