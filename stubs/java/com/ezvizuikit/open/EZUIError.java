/* Stand-in for the EZVIZ UI kit's error (a camera cloud player, not served). */
package com.ezvizuikit.open;

public class EZUIError {
    private final String errorString;

    public EZUIError(String errorString) {
        this.errorString = errorString;
    }

    public String getErrorString() {
        return errorString;
    }
}
