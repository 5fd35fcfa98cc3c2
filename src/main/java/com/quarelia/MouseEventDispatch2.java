package com.quarelia;

public class MouseEventDispatch2 {
}
