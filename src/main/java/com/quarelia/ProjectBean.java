package com.quarelia;

public class ProjectBean {
}
