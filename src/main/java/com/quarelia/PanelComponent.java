package com.quarelia;

public interface PanelComponent {
}
