/*
 * Stand-in for the DFA Reporting API client (not served by the registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.google.api.services.dfareporting.model;

public class File {

    private Long id;

    public Long getId() {
        return id;
    }

    private String status;

    public String getStatus() {
        return status;
    }

    private Urls urls;

    public Urls getUrls() {
        return urls;
    }


    public static class Urls {
        private String apiUrl;

        public String getApiUrl() {
            return apiUrl;
        }
    }
}
