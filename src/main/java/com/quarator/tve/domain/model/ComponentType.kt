/*
 * Lists the five kinds a Component's type can take.
 */
package com.quarator.tve.domain.model

enum class ComponentType {
    HOME_HEADER, CATEGORY_HEADER, HOTSPOT, CAROUSEL, NOW_AND_NEXT
}
