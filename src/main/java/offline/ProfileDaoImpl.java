/*
 * Holds only the Room database it is built with; ProfileDao declares nothing to implement.
 */
package offline;

import androidx.room.RoomDatabase;

public final class ProfileDaoImpl implements ProfileDao {

    public final RoomDatabase database;

    public ProfileDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
