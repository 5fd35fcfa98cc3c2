package com.quarelia;

public class ModelPanel {
}
