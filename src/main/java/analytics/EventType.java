/*
 * Enumerates analytics event kinds, each paired with a fixed lowercase string label.
 */
package analytics;

public enum EventType {
  FIRST_INSTALL("first_install"),
  ECHO_UPGRADE("echo_upgrade"),
  HARDWARE_ID_CHANGED("hardware_id_changed"),
  DEVICE_ID_EXPIRED("device_id_expired"),
  USER_STATE_CHANGE("user_state_change");

  public final String value;

  private EventType(String value) {
    this.value = value;
  }

  /**
   * Returns the label, e.g. "first_install", rather than the constant name.
   */
  @Override
  public final String toString() {
    return value;
  }
}
