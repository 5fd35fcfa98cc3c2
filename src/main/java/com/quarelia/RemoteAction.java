package com.quarelia;

public class RemoteAction {
}
