package homeitem

import android.app.Activity
import androidx.annotation.StringRes
import app.album.FamilyListMapper

/**
 * The rows of the Others tab. viewType is the code HomeItemAdapter.onCreateViewHolder maps to a
 * holder: 1 family group, 2 title, 3 entry, 4 switch, 5 link.
 */
abstract class HomeItem(@StringRes val title: Int, val viewType: Int)

/** The family row; the adapter refills familyList with its family data before each bind. */
class ItemGroup(@StringRes title: Int) : HomeItem(title, 1) {
    val familyList = ArrayList<FamilyListMapper.FamilyData>()
    val families: List<FamilyListMapper.FamilyData> get() = familyList
}

class TitleItem(@StringRes title: Int) : HomeItem(title, 2)

/** An entry that runs action when tapped; errorResId, when given, shows under the title. */
class ErrorItem(@StringRes title: Int, @StringRes val errorResId: Int?, val action: (Activity) -> Unit) : HomeItem(title, 3) {
    constructor(@StringRes title: Int, action: (Activity) -> Unit) : this(title, null, action)
}

class SwitchItem(@StringRes title: Int, val checked: Boolean, val action: (Activity, Boolean) -> Unit) : HomeItem(title, 4)

class LinkItem(@StringRes title: Int, @StringRes val description: Int, val action: (Activity) -> Unit) : HomeItem(title, 5)
