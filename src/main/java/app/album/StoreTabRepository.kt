package app.album

import com.sylavo.tfam.api.structure.StoreJson

class StoreTabRepository {

    /**
     * The store tab is marked while the store's contents are newer than the ones last shown
     * (whose time StoreCategoriesViewModel saves); no store answer marks nothing.
     */
    fun isStoreTabEnabled(store: StoreJson?, shownCreatedAt: Long): Boolean {
        return store != null && store.createdAt > shownCreatedAt
    }
}
