/*
 * Enumerates account actions, each carrying a lowercase string value that toString returns in
 * place of the constant name.
 */
package analytics;

public enum AccountAction {
    NONE("none"),
    SIGN_IN("sign_in"),
    SIGN_OUT("sign_out"),
    ENABLE_PERSONALISATION("enable_personalisation"),
    DISABLE_PERSONALISATION("disable_personalisation");

    public final String value;

    private AccountAction(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
