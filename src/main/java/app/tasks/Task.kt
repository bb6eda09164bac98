/*
 * Single-method contract for a unit of work, run through execute().
 */
package app.tasks

interface Task {
    fun execute()
}
