package com.quarelia;

public class Platform {
}
