package app.errors;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import params.DefaultStatementParams;
import params.StatementParams;

/**
 * Helper class to add suppressed exceptions through reflection.
 */
public class SuppressionHelper {

  /**
   * Holder class, so the reflective lookup runs once, on first use of addSuppressedMethod.
   */
  public static final class AddSuppressedMethod {

    public static final Method addSuppressedMethod;

    static {
      Method[] throwableMethods = Throwable.class.getMethods();

      Method found = null;
      for (Method method : throwableMethods) {
        if (method.getName().equals("addSuppressed")) {
          Class<?>[] parameterTypes = method.getParameterTypes();
          Object singleParameter = parameterTypes.length == 1 ? parameterTypes[0] : null;
          // Only the overload taking exactly one Throwable is accepted; if none is found the field
          // stays null.
          if (Throwable.class.equals(singleParameter)) {
            found = method;
            break;
          }
        }
      }
      addSuppressedMethod = found;

      // Also scans for getSuppressed; the result is not used.
      for (int i = 0; i < throwableMethods.length && !throwableMethods[i].getName().equals("getSuppressed"); i++) {
      }
    }
  }

  /**
   * If Throwable.addSuppressed(Throwable) exists, adds exception
   * as suppressed to cause. Otherwise, does nothing.
   */
  public void suppress(Throwable cause, Throwable exception) {
      // When the lookup found nothing, the exception is dropped without notice.
      if (AddSuppressedMethod.addSuppressedMethod != null) {
        try {
          AddSuppressedMethod.addSuppressedMethod.invoke(cause, exception);
        } catch (InvocationTargetException e) {
          // Checked reflection exceptions are rethrown unchanged, without being declared.
          throw sneakyThrow(e);
        } catch (IllegalAccessException e) {
          throw sneakyThrow(e);
        }
      }
  }

  public StatementParams createStrategy() {
    return new DefaultStatementParams();
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
