package com.quarelia;

public class ProjectListener {
}
