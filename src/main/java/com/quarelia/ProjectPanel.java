package com.quarelia;

public class ProjectPanel {
}
