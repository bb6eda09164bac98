package enums;

/**
 * Enum constants kept as int codes (1 for the first constant): all the codes of an enum with the given count.
 */
public final class IntEnums {
    private IntEnums() {
    }

    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }
}
