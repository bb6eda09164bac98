/*
 * Application-specific IOException subtype that carries no message or cause.
 */
package errors

import java.io.IOException

class AppException : IOException()
