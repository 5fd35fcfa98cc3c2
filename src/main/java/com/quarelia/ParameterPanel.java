package com.quarelia;

public class ParameterPanel {
}
