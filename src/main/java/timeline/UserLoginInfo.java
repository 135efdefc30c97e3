package timeline;

import androidx.annotation.Keep;

/**
 * A user's document in the family's users collection: login and record times, in milliseconds
 * since the epoch. A field missing from the document stays null.
 */
@Keep
public class UserLoginInfo {
	public Long last_login;
	public Long _created_at;
	public Long _updated_at;

	public UserLoginInfo() {}
}
