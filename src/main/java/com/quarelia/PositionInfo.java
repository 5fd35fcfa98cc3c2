package com.quarelia;

public class PositionInfo {
}
