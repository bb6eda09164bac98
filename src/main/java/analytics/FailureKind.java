/*
 * Names three kinds of failure: a status code, JSON, or a timeout.
 */
package analytics;

public enum FailureKind {
  STATUS_CODE,
  JSON,
  TIMEOUT,
}
