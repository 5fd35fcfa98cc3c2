package com.quarelia;

public class LevelComparator {
}
