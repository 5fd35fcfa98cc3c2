package com.quarelia;

public abstract class ParameterPanel {
}
