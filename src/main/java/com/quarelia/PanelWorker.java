package com.quarelia;

public class PanelWorker {
}
