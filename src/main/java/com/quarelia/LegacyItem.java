package com.quarelia;

public class LegacyItem {
}
