package com.quarelia;

public class LayeredVersionPanel {
}
