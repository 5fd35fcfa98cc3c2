package com.quarelia.entity;

/**
 * The kinds of dashboard that the admin app lists and installs (AdminDashboardRequest, AdminDashboardSection,
 * DashboardsEndpoint).
 */
public enum DashboardType {
	ADMIN_DASHBOARDS
}
