package app.eventloop

import app.eventloop.f0_2
import app.eventloop.u_2
import y7.ArrayQueue

/**
 * Counts its users and runs tasks queued in an [ArrayQueue].
 */
abstract class EventLoop : u_2() {
    @JvmField
    var useCount: Long = 0L

    @JvmField
    var shutdownRequested: Boolean = false

    @JvmField
    var queue: ArrayQueue<f0_2<*>>? = null

    /**
     * Decrement the usage count of this event loop and shut it down once it is no longer used.
     */
    fun decrementUseCount(unconfined: Boolean = false) {
        useCount -= useCountDelta(unconfined)
        if (useCount > 0L) {
            return
        }
        if (shutdownRequested) {
            shutdown()
        }
    }

    /**
     * Enqueue the task at the tail of the queue, doubling its capacity once it is full.
     */
    fun enqueue(task: f0_2<*>) {
        var queue = this.queue
        if (queue == null) {
            queue = ArrayQueue()
            this.queue = queue
        }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // The mask wraps the index to zero only if the capacity is a power of two; doubling on
        // growth keeps it one.
        queue.tail = (tail + 1) and (elements.size - 1)
        val head = queue.head
        // Growing as soon as tail meets head means head == tail only ever means empty.
        if (queue.tail == head) {
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            // Unwraps on growth: slots from head to the end go first, then slots before head.
            // Capacity 8 with head 3 gives old 3..7 at 0..4 and old 0..2 at 5..7, head 0, tail 8.
            elements.copyInto(newElements, 0, head, elements.size)
            queue.elements.copyInto(newElements, queue.elements.size - queue.head, 0, queue.head)
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }

    /**
     * Increment the usage count of this event loop.
     *
     * @param unconfined whether the use comes from an unconfined dispatcher
     */
    fun incrementUseCount(unconfined: Boolean = false) {
        useCount += useCountDelta(unconfined)
        if (!unconfined) {
            shutdownRequested = true
        }
    }

    /**
     * Run the task at the head of the queue; returns false when there is none.
     */
    fun processNextEvent(): Boolean {
        val queue = this.queue ?: return false
        val head = queue.head
        var task: f0_2<*>? = null
        if (head != queue.tail) {
            val elements = queue.elements
            val element = elements[head]
            // Clears the slot so the queue holds no reference to a task it has handed out.
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
            task = element as f0_2<*>
        }
        if (task == null) {
            return false
        }
        task.run()
        return true
    }

    open fun shutdown() {}

    /**
     * Unconfined uses are counted in the upper 32 bits of the usage count.
     */
    fun useCountDelta(unconfined: Boolean): Long = if (unconfined) 1L shl 32 else 1L

    /**
     * True while at least one unconfined use is counted in the upper half.
     */
    fun isUnconfinedActive(): Boolean = useCount >= useCountDelta(true)
}
