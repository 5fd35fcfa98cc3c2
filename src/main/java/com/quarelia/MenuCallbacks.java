package com.quarelia;

public interface MenuCallbacks {
}
