package com.quarelia;

public class RefreshTimerAction {
}
