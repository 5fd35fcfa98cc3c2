package com.quarelia;

public class NamingPanel {
}
