package p4

/** Units of the time left on a free trial, named as the trial texts show them. */
object Units {
    enum class MeasureUnit { day, days, hour, hours }
}
