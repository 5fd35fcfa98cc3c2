package com.quarelia;

public class LabelledItem {
}
