package com.quarelia;

public class LayeredStatusView {
}
