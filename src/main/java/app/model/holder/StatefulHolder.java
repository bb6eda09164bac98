/*
 * Abstract base that exposes a read-only boolean flag; the nested Detail subclass adds a read-only
 * Payload.
 */
package app.model.holder;

public abstract class StatefulHolder {
    private boolean flag;

    public final boolean getFlag() {
        return flag;
    }

    public static final class Detail extends StatefulHolder {
        private Payload detail;

        public final Payload getDetail() {
            return detail;
        }
    }
}
