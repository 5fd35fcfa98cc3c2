package com.quarelia;

public class PanelSupport {
}
