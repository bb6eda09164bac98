package episodedata

/**
 * The middleware's episode answer; only its type is named here.
 */
class EpisodeData {
    class FirstEpisode
}
