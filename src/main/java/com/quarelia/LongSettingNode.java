package com.quarelia;

public abstract class LongSettingNode {
}
