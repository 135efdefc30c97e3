/*
 * Returns true only when unreadNumber is above zero, so zero or negative counts give false.
 */
package app.album

import com.sylavo.tfam.api.structure.NotificationUnreadCount

class NotificationBadgeChecker {

    fun hasUnreadNotifications(unreadCount: NotificationUnreadCount): Boolean {
        return unreadCount.hasUnread
    }

    private val NotificationUnreadCount.hasUnread: Boolean
        get() = unreadNumber > 0
}
