package com.quarelia;

public class LabelAccessibleContext {
}
