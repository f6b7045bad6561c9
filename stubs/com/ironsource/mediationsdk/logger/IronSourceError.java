// Stand-in for ironSource's IronSourceError.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String message;

    /**
     * Message only; ironSource's error also carries an error code.
     */
    public IronSourceError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
