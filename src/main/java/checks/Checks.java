/*
 * Static guards that throw NullPointerException when a value is null, naming the parameter or
 * using the given message, plus one that always throws for a lateinit property read before it was
 * assigned.
 */
package checks;

/**
 * Null checks the compiler emits for Kotlin-facing parameters and values.
 */
public final class Checks {

    private Checks() {
    }

    public static void paramNotNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static void valueNotNull(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * For the name "binding" the message reads: lateinit property binding has not been
     * initialized.
     */
    public static void throwUninitialized(String name) {
        throw new kotlin.UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }
}
