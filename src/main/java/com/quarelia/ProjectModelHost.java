package com.quarelia;

public class ProjectModelHost {
}
