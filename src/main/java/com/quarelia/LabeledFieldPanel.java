package com.quarelia;

public class LabeledFieldPanel {
}
