package offline;

/**
 * DAO of the OfflineProfile table; no caller reads profiles yet.
 */
public interface ProfileDao {
}
