/*
 * Stores a flow's coroutine context, buffer capacity and overflow policy, and builds a toString
 * that lists only the settings that differ from their defaults.
 */
package channel;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.ArrayList;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public abstract class ChannelFlow<T> implements Flow {
    public final CoroutineContext context;
    public final int capacity;
    public final BufferOverflow onBufferOverflow;

    public ChannelFlow(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        this.context = coroutineContext;
        this.capacity = i;
        this.onBufferOverflow = bufferOverflow;
    }

    @Override
    public String toString() {
        ArrayList arrayList = new ArrayList(4);
        CoroutineContext coroutineContext = this.context;
        if (coroutineContext != EmptyCoroutineContext.INSTANCE) {
            arrayList.add("context=" + coroutineContext);
        }
        int i = this.capacity;
        if (i != -3) {
            arrayList.add("capacity=" + i);
        }
        BufferOverflow bufferOverflow = this.onBufferOverflow;
        if (bufferOverflow != BufferOverflow.SUSPEND) {
            arrayList.add("onBufferOverflow=" + bufferOverflow);
        }
        // For example, an empty context, capacity 64 and SUSPEND print as ClassName[capacity=64].
        // A capacity of -3 is omitted like the other defaults, and a limit of -1 means the list is
        // never truncated.
        return getClass().getSimpleName() + '[' + CollectionsKt.joinToString(arrayList, ", ", "", "", -1, "...", null) + ']';
    }
}
