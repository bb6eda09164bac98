package pool;

/**
 * The pool that every ImageHeaderDecoder shares (ImageHeaderDecoder.EMPTY_POOL).
 */
public final class ByteArrayPool {
}
