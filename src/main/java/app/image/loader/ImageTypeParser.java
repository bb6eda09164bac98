package app.image.loader;

/**
 * The type parser an ImageHeaderDecoder is given.
 */
public interface ImageTypeParser {
}
