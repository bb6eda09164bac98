package resources;

import app.eventloop.Resource;

/**
 * Combines Resource and Source2 into one type.
 */
public interface CloseableSource<E> extends Resource, Source2<E> {

}
