package com.quarelia;

public class Notifications {
}
