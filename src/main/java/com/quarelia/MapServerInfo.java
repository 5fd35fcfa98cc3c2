package com.quarelia;

public class MapServerInfo {
}
