package com.quarelia;

public class LabelledBase {
}
