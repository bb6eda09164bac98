/*
 * Two-value enum separating text data formats from binary ones.
 */
package app.format

enum class DataFormat { Text, Binary }
