package com.quarelia;

public class ModeComponent {
}
