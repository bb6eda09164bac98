/*
 * Holds one movie's id, text fields, image and video URLs and studio as a mutable,
 * Java-serializable record.
 */
package com.quarator.tve.domain.model

import java.io.Serializable

data class Movie(
    var id: Long = 0,
    var title: String? = null,
    var description: String? = null,
    var backgroundImageUrl: String? = null,
    var cardImageUrl: String? = null,
    var videoUrl: String? = null,
    var studio: String? = null
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
         * compatible.
         */
        const val serialVersionUID = 727566175075960653L
    }
    /**
     * Prints only id, title, videoUrl and the two image URLs. Description and studio are left out.
     */
    override fun toString(): String {
        return "Movie{" +
                "id=" + id +
                ", title='" + title + '\''.toString() +
                ", videoUrl='" + videoUrl + '\''.toString() +
                ", backgroundImageUrl='" + backgroundImageUrl + '\''.toString() +
                ", cardImageUrl='" + cardImageUrl + '\''.toString() +
                '}'.toString()
    }
}
