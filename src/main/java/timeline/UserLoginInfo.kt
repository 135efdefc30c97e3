package timeline

/**
 * A family member's last login, as the family's users documents keep it (epoch millis).
 */
class UserLoginInfo {
    var last_login: Long? = null
    var _created_at: Long? = null
    var _updated_at: Long? = null
}
