package com.quarelia;

public class MouseEventNew {
}
