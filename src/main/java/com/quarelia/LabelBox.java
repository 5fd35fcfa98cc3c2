package com.quarelia;

public class LabelBox {
}
