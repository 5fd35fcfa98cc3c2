package com.quarelia;

public abstract class LabelBox {
}
