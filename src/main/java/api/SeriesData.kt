package api

/**
 * The middleware's series answer; only its type is named here.
 */
class SeriesData {
    class FirstEpisode
}
