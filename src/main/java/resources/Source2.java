/*
 * Declares a resettable value source; CloseHelper.closeSource returns o.close() and ignores its
 * other three arguments.
 */
package resources;

public interface Source2<E> {
    
    Object getValue();
    
    boolean close();
    
    final class CloseHelper {
        public static boolean closeSource(Source2 o, Throwable throwable, int index, Object locallyScopedSource) {
            return o.close();
        }
    }
    
    void reset();
}
