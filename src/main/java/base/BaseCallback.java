package base;

/**
 * Where a middleware request's outcome goes when it fails; the subclasses add what a success delivers.
 */
public abstract class BaseCallback {
    public abstract void onFailure(Throwable error);
}
