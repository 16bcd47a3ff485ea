/*
 * Stand-in for BadgeView's Badge (a library that no registry serves): a count badge bound to a
 * target view.
 */
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeNumber(int badgeNumber);
}
