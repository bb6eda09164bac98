package connection;

import a8.o_2;
import a8.w_2;
import a8.z_2;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * Tracks a call's connection and codec, and handles cancelling the call
 * and releasing its connection back to the pool.
 */
public final class ConnectionLease {

    public final w_2 client;
    /**
     * Doubles as the lock: canceled, codec, connection and the done and noNewStreams flags are
     * read and written under this monitor in every method except acquire.
     */
    public final f connectionPool;

    /** The call this instance belongs to. */
    public final a8.e_2 call;
    public z_2 retryPolicy;
    public d_2 routePlan;

    /** The connection currently held by this call. */
    public e_2 connection;

    @Nullable public Object callTag;
    @Nullable public c_2 codec;

    public final l8.c_2 timeout =
        new l8.c_2() {
            // Called when the timeout elapses: cancel the call.
            @Override
            public final void n() {
                ConnectionLease.this.cancel();
            }
        };

    public final o_2 eventListener;

    public boolean canceled;
    public boolean requestDone;
    public boolean responseDone;
    public boolean skipTimeout;
    public boolean noNewStreams;

    public ConnectionLease(
        w_2 client,
        a8.e_2 call
    ) {
        this.client = client;
        Objects.requireNonNull(
            b8.a_2.a
        );
        this.connectionPool =
            (f) client.x.a;
        this.call = call;
        this.eventListener =
            (o_2) ((d0.c_2) client.m).c;

        // client.C is the length handed to timeout.g. When it elapses, n() cancels the call.
        long duration =
            client.C;

        TimeUnit timeUnit =
            TimeUnit.MILLISECONDS;

        this.timeout.g(duration);
    }

    /**
     * Binds a connection to this call and registers the call on the
     * connection's list of holders.
     */
    public final void acquire(
        e_2 candidateConnection
    ) {
        // A lease holds at most one connection. detachConnection must clear it before acquire can
        // be called again.
        if (this.connection != null) {
            throw new
                IllegalStateException();
        }

        this.connection =
            candidateConnection;

        // detachConnection finds this lease in p by identity. Without this entry it throws
        // IllegalStateException.
        candidateConnection.p.add(
            new CallReference(
                this,
                this.callTag
            )
        );
    }

    public final boolean isCanceled() {
        synchronized (
            connectionPool
        ) {
            return canceled;
        }
    }

    /**
     * Cancels the call: cancels the active codec if there is one,
     * otherwise closes the raw socket of the current connection.
     */
    public final void cancel() {
        c_2 codecToCancel;
        e_2 connectionToCancel;

        // Only a snapshot is taken under the lock. The codec cancel and socket close below run
        // after the pool monitor is released, so they never hold up other threads waiting on the
        // pool.
        synchronized (
            connectionPool
        ) {
            canceled = true;
            codecToCancel =
                codec;

            d_2 plan =
                routePlan;

            // When the route plan has a non-null h, that connection is closed instead of the one
            // held by this call.
            connectionToCancel =
                plan != null && plan.h != null
                    ? plan.h
                    : connection;
        }

        // The codec is cancelled when one exists. The raw socket is closed only when there is no
        // codec.
        if (codecToCancel != null) {
            codecToCancel.d.cancel();
        } else if (connectionToCancel != null) {
            b8.d_2.e(
                connectionToCancel.d
            );
        }
    }

    public final void clearCodec() {
        synchronized (
            connectionPool
        ) {
            // Once noNewStreams is set, clearing the codec is rejected.
            if (noNewStreams) {
                throw new
                    IllegalStateException();
            }

            codec = null;
        }
    }

    /**
     * Records that the request and/or response of the given codec has
     * finished; once both have, the codec is dropped and the connection
     * may be released.
     */
    @Nullable
    public final IOException codecFinished(
        c_2 finishedCodec,
        boolean requestDone,
        boolean responseDone,
        @Nullable IOException e
    ) {
        boolean complete =
            false;

        synchronized (
            connectionPool
        ) {
            // A codec that is no longer current is ignored. State stays unchanged and e is
            // returned as is.
            if (
                finishedCodec != this.codec
            ) {
                return e;
            }

            // complete is true only if this call flips a flag from false, so a repeated report
            // never releases twice. For example, (true,false) then (false,true) releases on the
            // second call; a third (false,true) just returns e.
            if (requestDone) {
                complete =
                    !this.requestDone;
                this.requestDone =
                    true;
            }

            if (responseDone) {
                if (!this.responseDone) {
                    complete =
                        true;
                }
                this.responseDone =
                    true;
            }

            if (
                this.requestDone
                && this.responseDone
                && complete
            ) {
                finishedCodec
                    .b()
                    .m++;

                this.codec =
                    null;
            } else {
                return e;
            }
        }

        return release(
            e,
            false
        );
    }

    /**
     * Releases the connection if it is no longer needed, and wraps
     * {@code e} in a timeout exception if the call has timed out.
     */
    @Nullable
    public final IOException release(
        @Nullable IOException e,
        boolean doNotDrain
    ) {
        e_2 releasedConnection;
        Socket socket;
        boolean callEnd;

        synchronized (
            connectionPool
        ) {
            // Releasing with doNotDrain while a codec is still active is rejected.
            if (
                doNotDrain
                && codec != null
            ) {
                throw new
                    IllegalStateException(
                        "cannot release connection while it is in use"
                    );
            }

            releasedConnection =
                connection;

            // Detaches only when no codec is open and either doNotDrain or noNewStreams is set.
            if (
                releasedConnection != null
                && codec == null
                && (doNotDrain || noNewStreams)
            ) {
                socket =
                    detachConnection();
            } else {
                socket = null;
            }

            // From here on, releasedConnection is non-null only if the connection was just
            // detached.
            if (connection != null) {
                releasedConnection = null;
            }

            if (noNewStreams && codec == null) {
                callEnd =
                    true;
            } else {
                callEnd = false;
            }
        }

        b8.d_2.e(
            socket
        );

        if (releasedConnection != null) {
            Objects.requireNonNull(
                eventListener
            );
        }

        if (callEnd) {
            // Captured before e may be replaced by the timeout exception below.
            boolean noRequests =
                e == null;

            // At call end, an elapsed timeout becomes an InterruptedIOException, with the original
            // failure kept as its cause.
            if (
                !this.skipTimeout
                && this.timeout.l()
            ) {
                InterruptedIOException
                    ie =
                        new InterruptedIOException(
                            "timeout"
                        );

                if (e != null) {
                    ie.initCause(e);
                }

                e = ie;
            }

            if (noRequests) {
                Objects.requireNonNull(
                    eventListener
                );
            } else {
                Objects.requireNonNull(
                    eventListener
                );
            }
        }

        return e;
    }

    /**
     * Marks that no further codecs will be created for this call and
     * releases the connection if possible.
     */
    @Nullable
    public final IOException releaseNoNewStreams(
        @Nullable IOException e
    ) {
        synchronized (
            connectionPool
        ) {
            // Set under the lock before release, so release can detach and end the call once no
            // codec is open.
            this.noNewStreams =
                true;
        }

        return release(
            e,
            false
        );
    }

    /** Detaches this call from its connection. Returns the socket to
     *  close if the now idle connection was evicted from the pool. */
    @Nullable
    public final Socket detachConnection() {
        // Runs under the pool lock, called from release. connection must be non-null here.
        int index = -1;

        for (
            int i = 0,
                size =
                    this.connection.p.size();
            i < size;
            i++
        ) {
            Reference<?>
                reference =
                    (Reference<?>) this.connection.p.get(i);

            // Cleared references return null and never match, so only this lease's live entry is
            // found.
            if (
                reference.get() == this
            ) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            throw new
                IllegalStateException();
        }

        e_2
            released =
                this.connection;

        released.p.remove(index);
        this.connection = null;

        if (
            released.p.isEmpty()
        ) {
            // Marks when the connection became idle. nanoTime values only mean something relative
            // to other nanoTime readings.
            released.q =
                System.nanoTime();

            f
                pool =
                    this.connectionPool;

            Objects.requireNonNull(
                pool
            );

            // When released.k is set or pool.a is zero, the idle connection is removed from pool.d
            // rather than kept.
            if (
                released.k
                || pool.a == 0
            ) {
                pool.d.remove(
                    released
                );

                return released.e;
            }

            // Wakes threads waiting on the pool monitor. This is legal only because the caller
            // holds that monitor.
            pool.notifyAll();
        }

        return null;
    }

    /** Weak reference from a connection to a call holding it, together
     *  with the call's tag. */
    public static final class CallReference
        extends WeakReference<ConnectionLease> {
        /**
         * Held strongly, so the tag outlives the lease once the weak referent is collected.
         */
        public final Object tag;

        public CallReference(
            ConnectionLease lease,
            Object tag
        ) {
            super(lease);
            this.tag = tag;
        }
    }
}
