// Stand-in for the UMP consent SDK's FormError (not served here): why a consent step failed.
package formerrors;

public final class FormFailure {
    public static final int INTERNAL_ERROR = 1;
    public static final int INVALID_OPERATION = 3;

    public final int errorCode;
    public final String message;

    public FormFailure(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
