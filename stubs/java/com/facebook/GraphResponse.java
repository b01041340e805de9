// Stand-in for the Facebook SDK's GraphResponse, written for this project from its callers
// (LoginPage's GraphJSONObjectCallback receives one and reads nothing from it).
package com.facebook;

/**
 * The answer to a GraphRequest; the profile itself goes to the callback as its JSONObject.
 */
public class GraphResponse {
    GraphResponse() {
    }
}
