package com.quarelia;

public abstract class PositionInfo {
}
