package menu;

/**
 * How a menu entry opens its target. No entry sets one.
 */
public enum RedirectType {
}
