package com.quarelia;

public class ResourceConnection {
}
