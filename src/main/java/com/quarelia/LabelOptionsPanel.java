package com.quarelia;

public class LabelOptionsPanel {
}
