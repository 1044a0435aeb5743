// Stand-in for the host platform's request failure (com.weltetia.jdsdk.network.toolbox.HttpError):
// no connection, an HTTP status other than 200, or a reply that is not a JSON object.
package com.weltetia.jdsdk.network.toolbox;

public class HttpError {
    private final int responseCode;
    private final String message;

    HttpError(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "HttpError(" + responseCode + "): " + message;
    }
}
