package com.quarelia;

public class LabelMenuBuilder {
}
