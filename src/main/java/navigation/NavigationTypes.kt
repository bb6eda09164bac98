package navigation

/** The kinds of entry in the TV main screen's menu, each with the submenu it opens. */
interface NavigationTypes {

    interface ItemTyped {
        var itemType: ItemType
    }

    enum class ItemType {
        BBC_LIVE_ITEM,
        BBC_CHANNEL_ITEM,
        BBC_CATEGORY_ITEM,
        BBC_TV_GUIDE_ITEM
    }
}
