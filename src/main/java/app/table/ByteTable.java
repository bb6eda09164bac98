package app.table;

import java.nio.ByteBuffer;

import app.eventloop.SharedState;

public class ByteTable {

	public  ByteBuffer buffer;
	public  int position;
	public  int vtable;
	public  int vtableSize;

	public ByteTable() {
		super();
		// The shared state is created by the first table constructed and kept for every later one.
		if (SharedState.instance == null)
			SharedState.instance = new SharedState();
	}

	// Points the table at the object at the given offset; its vtable lies at the offset minus the int stored there
	public final void init(final int i, final ByteBuffer byteBuffer) {
		this.buffer = byteBuffer;
		if (byteBuffer != null) {
			this.position = i;
			this.vtable = this.position - this.buffer.getInt(this.position);
			this.vtableSize = this.buffer.getShort(this.vtable);
		} else {
			// With no buffer all three fields become 0, so getOffset returns 0 for every index.
			this.vtableSize = 0;
			this.position = this.vtableSize;
			this.vtable = this.position;
		}
	}

	// Returns the vtable entry at the given byte index, or 0 when it lies past the end of the vtable
	public final int getOffset(final int index) {
		if (index >= this.vtableSize) {
			return 0;
		}
		return this.buffer.getShort(this.vtable + index);
	}

}
