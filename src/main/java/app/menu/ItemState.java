/*
 * Three states a menu item can be in for display.
 */
package app.menu;

public enum ItemState {
    SELECTED,
    HIGHLIGHTED,
    UNSELECTED;

    ItemState() {
    }
}
