package com.quarelia;

public abstract class LabelFactory {
}
