package com.quarelia;

public class PanelModel {
}
