package com.quarelia;

public class RefreshableModel {
}
