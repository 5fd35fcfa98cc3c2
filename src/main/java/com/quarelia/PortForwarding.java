package com.quarelia;

public class PortForwarding {
}
