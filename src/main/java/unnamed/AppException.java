/*
 * Checked exception for application errors, created with or without a message.
 */
package unnamed;

public class AppException extends Exception {
    public AppException() {
        super();
    }

    public AppException(String message) {
        super(message);
    }
}
