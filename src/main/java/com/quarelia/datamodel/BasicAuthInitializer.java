/*
 * Gives every HTTP request it initializes a Basic Authorization header built from the user name
 * and password it was constructed with.
 */
package com.quarelia.datamodel;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

class BasicAuthInitializer implements HttpRequestInitializer {

    final String username;
    final String password;

    BasicAuthInitializer(String userName, String password) {
        this.username = userName;
        this.password = password;
    }

    @Override
    public void initialize(HttpRequest hr) {
        hr.getHeaders().setBasicAuthentication(username, password);
    }

}
