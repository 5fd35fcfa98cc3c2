package com.quarelia;

public class ProjectChangedEvent {
}
