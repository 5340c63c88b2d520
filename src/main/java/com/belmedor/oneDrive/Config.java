package com.belmedor.oneDrive;

/**
* Stores Oauth scopes and Client Id {@link #CLIENT_ID}, {@link #SCOPES}
*/
public final class Config {
    
    /**
     * Client Id of the application registered at the Microsoft account service.
     */
    public final static String CLIENT_ID = "YOUR_CLIENT_ID";

    /**
     * Scopes used to access data from Microsoft Account.
     */
    public final static String[] SCOPES = new String[] {
            "wl.signin", // Enable single sign on.
            "wl.skydrive_update", // Enable read and write access to Skydrive
    };

    /**
     * Prevent initialization of Config object
     */
    private Config() {
        // Thrown so that even a reflective call to the private constructor fails; the class only
        // holds constants.
        throw new AssertionError("Unable to create Config object.");
    }
}
