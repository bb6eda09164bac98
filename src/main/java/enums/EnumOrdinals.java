package enums;

/**
 * Enum constants kept as int codes (1 for the first constant): their ordinals.
 */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(int code) {
        if (code == 0) {
            throw null;
        }
        return code - 1;
    }
}
