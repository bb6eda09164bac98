/*
 * Groups a list of content items under an optional header and a type.
 */
package com.quarator.tve.domain.model

data class Component(
    val header: String? = null,
    val items: List<ContentItem>,
    val type: ComponentType
)
