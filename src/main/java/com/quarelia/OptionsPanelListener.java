package com.quarelia;

public interface OptionsPanelListener {
}
