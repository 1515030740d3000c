// Stand-in for the helper R8 emits for unboxed enums (library code, not served here): an unboxed enum value
// is its ordinal plus one, 0 standing for null.
package enums;

public final class EnumCompat {
    public static boolean matches(int value, int expected) {
        return value == expected;
    }

    public static int ordinalOf(int value) {
        return value - 1;
    }
}
