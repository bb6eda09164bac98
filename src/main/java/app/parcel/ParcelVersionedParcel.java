/*
 * Stores each field as a block in an Android Parcel: an int length, an int field id, then the
 * body. writeField notes where a block starts and writes a placeholder length. closeField, run by
 * the next writeField, goes back and fills it in. readField skips whole blocks by their length
 * until it reaches the wanted id. createSubParcel starts a nested reader or writer on the same
 * Parcel that shares the method and class caches.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

/**
 * A virtual layer over Parcel that adds a prefix tag before each object
 * written to the {@link Parcel}. It ensures that the reader reads the
 * correct object from the {@link Parcel}.
 */
public final class ParcelVersionedParcel extends VersionedParcel {
    public final int endPosition;
    public final String prefix;
    public final Parcel parcel;
    /**
     * -1 means no field is open, so the first closeField does nothing.
     */
    public int currentField = -1;
    public final int startPosition;
    public final SparseIntArray positions = new SparseIntArray();
    /**
     * -1 as text begins with '-', which sorts before any digit, so the first readField for any
     * non-negative id never stops early.
     */
    public int nextFieldId = -1;
    public int position;

    public ParcelVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new t.a_2<String, Method>(), new t.a_2<String, Method>(), new t.a_2<String, Class>());
    }

    public ParcelVersionedParcel(Parcel parcel, int start, int end, String str, t.a_2<String, Method> arrayMap, t.a_2<String, Method> arrayMap2, t.a_2<String, Class> arrayMap3) {
        super(arrayMap, arrayMap2, arrayMap3);
        this.parcel = parcel;
        this.startPosition = start;
        this.endPosition = end;
        this.position = this.startPosition;
        this.prefix = str;
    }

    @Override
    public final boolean readField(int fieldId) {
        while (this.position < this.endPosition) {
            if (this.nextFieldId == fieldId) {
                return true;
            }
            // Ids are compared as decimal text: with last id 5 and wanted id 3, "5" sorts after
            // "3" and the method returns false without reading further.
            if (String.valueOf(this.nextFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            this.parcel.setDataPosition(this.position);
            int i = this.parcel.readInt();
            this.nextFieldId = this.parcel.readInt();
            // The stored length covers the two header ints plus the body, so adding it lands on
            // the next block's start.
            this.position = i + this.position;
        }
        return this.nextFieldId == fieldId;
    }

    @Override
    public final void closeField() {
        if (this.currentField >= 0) {
            int values = this.positions.get(this.currentField);
            int i = this.parcel.dataPosition();
            this.parcel.setDataPosition(values);
            // Length = current end − block start, e.g. a block started at 100 holding one int ends
            // at 112 and gets length 12.
            this.parcel.writeInt(i - values);
            this.parcel.setDataPosition(i);
        }
    }

    @Override
    public final VersionedParcel createSubParcel() {
        Parcel parcel = this.parcel;
        int i = this.parcel.dataPosition();
        int nextPosition = this.position;
        // If no block has been read yet, the sub-parcel runs to this parcel's end; otherwise it
        // stops where the next block starts.
        if (nextPosition == this.startPosition) {
            nextPosition = this.endPosition;
        }
        return new ParcelVersionedParcel(parcel, i, nextPosition, this.prefix + "  ", this.readCache, this.writeCache, this.classCache);
    }

    @Override
    public final void writeField(int fieldId) {
        closeField();
        this.currentField = fieldId;
        this.positions.put(fieldId, this.parcel.dataPosition());
        // Placeholder length, overwritten by closeField once the body is written.
        writeInt(0);
        writeInt(fieldId);
    }

    @Override
    public final void writeByteArray(byte[] buff) {
        if (buff != null) {
            this.parcel.writeInt(buff.length);
            this.parcel.writeByteArray(buff);
        } else {
            // A length of -1 marks null, which readByteArray turns back into null.
            this.parcel.writeInt(-1);
        }
    }

    @Override
    public final boolean readBoolean() {
        // Any non-zero int reads as true.
        return this.parcel.readInt() != 0;
    }

    @Override
    public final byte[] readByteArray() {
        int l = this.parcel.readInt();
        if (l < 0) {
            return null;
        }
        byte[] bytes = new byte[l];
        // Parcel.readByteArray reads its own length as well, matching the pair written by
        // writeByteArray.
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public final int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public final <T extends Parcelable> T readParcelable() {
        return (T) this.parcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public final String readString() {
        return this.parcel.readString();
    }

    @Override
    public final void writeBoolean(boolean val) {
        this.parcel.writeInt(val ? 1 : 0);
    }

    @Override
    public final void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public final void writeInt(int val) {
        this.parcel.writeInt(val);
    }

    @Override
    public final void writeParcelable(Parcelable p) {
        this.parcel.writeParcelable(p, 0);
    }

    @Override
    public final void writeString(String val) {
        this.parcel.writeString(val);
    }
}
