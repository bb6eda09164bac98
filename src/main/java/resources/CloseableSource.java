package resources;

import kotlinx.coroutines.CoroutineScope;

/**
 * Combines CoroutineScope and Source2 into one type.
 */
public interface CloseableSource<E> extends CoroutineScope, Source2<E> {

}
