package com.quarelia;

public abstract class LabelledBase {
}
