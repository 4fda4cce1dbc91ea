// Stand-in for the Facebook Audience Network SDK: the error AdListener.onError receives.
package com.facebook.ads;

/**
 * There are no getters here, unlike the SDK's AdError, which has getErrorCode and getErrorMessage.
 */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
