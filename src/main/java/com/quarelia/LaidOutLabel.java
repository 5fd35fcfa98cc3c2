package com.quarelia;

public class LaidOutLabel {
}
