package mapper

import com.sylavo.tfam.api.structure.StoreJson

/**
 * Picks the sections of one store tab. The store tabs pass the tab's position, which is the
 * category's place in the list the server returned.
 */
class SectionMapper {
    fun map(storeJson: StoreJson, position: Int): List<StoreJson.Section> {
        return storeJson.storeCategories.getOrNull(position)?.sections ?: emptyList()
    }
}
