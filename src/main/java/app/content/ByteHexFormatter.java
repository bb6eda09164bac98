/*
 * Turns an UnsignedByte into lowercase hexadecimal text of at least two characters, adding leading
 * '0' characters when Integer.toString yields a single digit. invoke is the only entry point, and
 * the shared instance can be reused because the class holds no state of its own.
 */
package app.content;

import chars.CompareUtils;

import functions.UnaryFunction;

import iterators.IntegerIterator;

import lambdas.LambdaBase;

import ranges.IntegerRange;
import ranges.RangeIterator;

import unsigned.UnsignedByte;

/**
 * Formats an unsigned byte as a two-digit hex string, left-padded with '0'.
 */
public final class ByteHexFormatter extends LambdaBase implements UnaryFunction {
    public static final ByteHexFormatter instance = new ByteHexFormatter();

    public ByteHexFormatter() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        UnsignedByte t = (UnsignedByte)obj;
        // Masking with 255 keeps the value in 0..255, so the hex text is one or two digits: 10
        // gives "a" and 255 gives "ff".
        int value = t.data & 255;
        int radix = 16;
        CompareUtils.checkRadix(radix);
        String hex = Integer.toString(value, radix);
        String message = "toString(this, checkRadix(radix))";
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(hex, message);
        int width = 2;
        if (hex.length() >= width) {
            String result = hex.subSequence(0, hex.length()).toString();
            return result;
        }
        StringBuilder builder = new StringBuilder(width);
        IntegerRange range = new IntegerRange(1, width - hex.length());
        IntegerIterator iterator = range.iterator();

        while (((RangeIterator) iterator).hasNext) {
            iterator.nextInt();
            builder.append('0');
        }

        builder.append((CharSequence)hex);
        return builder.toString();
    }
}
