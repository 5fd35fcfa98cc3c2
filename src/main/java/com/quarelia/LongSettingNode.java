package com.quarelia;

public class LongSettingNode {
}
