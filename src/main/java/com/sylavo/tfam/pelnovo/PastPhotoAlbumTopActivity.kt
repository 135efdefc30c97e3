/*
 * Shows the past photo albums in a pull-to-refresh list that loads older months as the user
 * scrolls, and turns taps into editing or ordering. The activity starts loads through
 * PastPhotoAlbumViewModel and reacts to its LiveData. The description fills the header and info
 * URL, print items fill the adapter, and load and cart states close the progress UI or show
 * errors. A successful cart opens the order confirm screen, and returning from it recreates the
 * cart. The adapter, progress dialog and current scroll listener are shared by these paths and are
 * replaced together on refresh.
 */
package com.sylavo.tfam.pelnovo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album2.AlbumViewHolder
import app.album2.PhotoSlot
import app.calendar.ui.LoadingDialog
import app.network.IntentFactory
import app.ui.binding.RefreshListBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.api.structure.PrintItemPhotos
import com.sylavo.tfam.pelnovo.PastPhotoAlbumViewModel.LoadState
import com.sylavo.tfam.print2.edit.PrintEditAlbumActivity

class PastPhotoAlbumTopActivity : AppCompatActivity() {

    companion object {

    }

    /**
     * ViewModelProvider keeps this instance across configuration changes, so loaded items and cart
     * state survive a rotation.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(PastPhotoAlbumViewModel::class.java)
    }

    /**
     * Replaced in setupAdapter, and the observers read this property each time, so they always
     * update the adapter bound to the list.
     */
    private var adapter = PastPhotoAlbumAdapter()
    private lateinit var progress: LoadingDialog
    /**
     * Stays null until a description arrives, so a header tap before then opens the page with an
     * empty URL.
     */
    private var infoUrl: String? = null
    private lateinit var binding: RefreshListBinding
    /**
     * Held so that each setupRecyclerView call can detach the previous listener before adding a
     * new one, which stops two listeners from both triggering page loads.
     */
    private var scrollListener: EndlessScrollListener? = null

    // [1] ViewModelを設定
    private fun observeViewModel() {
        viewModel.description.observe(this) { description ->
            adapter.setDescription(description!!)
            // [2] 情報URLがセットされる
            infoUrl = description.product.informationUrl
        }

        viewModel.printItems.observe(this) { items ->
            items?.let {
                // [3] アイテムをAdapterに更新通知
                adapter.updatePhotos(it)
            }
        }

        // [4] 過去アルバムロード結果
        viewModel.loadState.observe(this) { state ->
            handleAlbumLoadState(state)
        }

        // [5] カート
        viewModel.cartState.observe(this) { state ->
            handleOrderState(state)
        }
    }

    // [3] 過去アルバムロード結果
    // PastPhotoAlbumViewModelのLoad...ステータスの可否
    private fun handleAlbumLoadState(state: LoadState?) {
        state ?: return
        // Loading needs no handling here, because whoever started the load has already shown the
        // progress dialog or refresh spinner.
        when (state) {
            LoadState.LoadSucceeded -> hideProgress()
            LoadState.LoadFailed -> {
                hideProgress()
                showLoadFailedDialog()
            }
            else -> {}
        }
    }

    // [6] オーダーステータス
    private fun handleOrderState(state: LoadState?) {
        state ?: return
        when (state) {
            LoadState.LoadSucceeded -> {
                hideProgress()
                // [7] カート(登録)API成功でオーダー確認画面に遷移
                val intent = IntentFactory.createAppLaunchIntent(this, "/order_confirm/${viewModel.sessionHash}")
                orderConfirmLauncher.launch(intent)
            }
            LoadState.LoadFailed -> {
                hideProgress()
                showOrderErrorDialog()
            }
            else -> {}
        }
    }

    // [8] リフレッシュ
    private fun onRefresh() {
        reloadAlbum()
    }

    /**
     * The order matters. The selection and list are cleared first. A fresh scroll listener then
     * resets its item counters to zero, so scrolling works on the rebuilt list. Last, the load
     * skips the dialog because the refresh spinner is already showing.
     */
    private fun reloadAlbum() {
        binding.refreshLayout.isRefreshing = true
        // [8] 選択済みのアイテムを初期化
        viewModel.clearPrintItems()
        // [9]　アルバム、ヘッダーを初期化
        adapter.clearItems()
        setupRecyclerView()
        loadAlbum(true)
    }

    // [1] アルバムのロード
    // true => ローディング無し
    private fun loadAlbum(skipProgress: Boolean = false) {
        // The default false shows the dialog; reloadAlbum passes true.
        if (!skipProgress) {
            progress.show()
        }
        viewModel.fetchDescription()
        viewModel.createPrintItems(adapter.getPastMonthItemDate())
    }

    // [1] 過去アルバムのAdapterを設定
    private fun setupAdapter() {
        // A new adapter is bound to the list before any listener is attached, so the listeners
        // land on the instance the list actually uses.
        adapter = PastPhotoAlbumAdapter()
        binding.list.adapter = adapter

        adapter.setHeaderClickListener(View.OnClickListener { this.openInfoUrl(it) })

        // [2] 写真タップでPrintEditAlbumActivityへ
        adapter.setSelectListener(object : AlbumViewHolder.PhotoClickListener {
            override fun onPhotoClicked(data: PhotoSlot, position: Int?, date: String?) {
                editLauncher.launch(
                    PrintEditAlbumActivity.createIntentWithItem(
                        this@PastPhotoAlbumTopActivity,
                        data.imageId,
                        position,
                        date
                    )
                )
            }
        })

        // [3] アイテムタップで選択されたアイテムとしてAPIを叩く
        adapter.setOnItemClickListener(object : PastPhotoAlbumAdapter.OnItemClickListener{
            override fun onItemClick(printItemPhotos: PrintItemPhotos.PrintItemPhoto) {
                // An item needs at least 9 photos to be ordered. With 8 the warning dialog appears
                // and nothing is sent; with 9 or more postCart is called.
                if (printItemPhotos.photos.size < 9) {
                    AlertDialog.Builder(this@PastPhotoAlbumTopActivity).apply {
                        setTitle(R.string.past_photo_album_warning_not_enough_photos_title)
                        setMessage(R.string.past_photo_album_warning_not_enough_photos_message)
                        setPositiveButton(android.R.string.ok, null)
                        setCancelable(false)
                    }.show()
                } else {
                    viewModel.postCart(printItemPhotos)
                }
            }
        })
    }

    // ヘッダーのクリック
    private fun openInfoUrl(view: View?) {
        startActivity(WebViewActivity.createLoadUrlIntent(this, infoUrl.orEmpty()))
    }

    // [2] RecyclerViewの初期化
    private fun setupRecyclerView() {
        // A new layout manager is created on every call, and the scroll listener below must be
        // built with this same instance to read the right positions.
        val layoutManager = LinearLayoutManager(this)
        binding.list.layoutManager = layoutManager
        // [3] スクロールで続きをロード
        scrollListener?.let { binding.list.removeOnScrollListener(it) }
        val listener = EndlessScrollListener(layoutManager)
        scrollListener = listener
        binding.list.addOnScrollListener(listener)
    }

    private fun showLoadFailedDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.failed_to_load)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Asks for the next older month when the list is scrolled to its end. The loading flag blocks
     * repeat requests until the item count grows past the count seen at the last load.
     */
    inner class EndlessScrollListener(private val linearLayoutManager: LinearLayoutManager):
        RecyclerView.OnScrollListener(){

        private var firstVisibleItem: Int = 0
        private var visibleItemCount: Int = 0
        private var totalItemCount: Int = 0
        private var previousTotalItemCount: Int
        /**
         * Starts true so that the first rise in item count, from the initial load, only records
         * the count and does not request a page.
         */
        private var loading = true

        init {
            this.previousTotalItemCount = 0
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            visibleItemCount = recyclerView.childCount
            totalItemCount = linearLayoutManager.itemCount

            // [1] 最初に表示されているアイテムの位置
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

            if (loading) {
                // Growth in the item count means the last requested page has arrived. The new
                // total becomes the baseline and requests are allowed again.
                if (totalItemCount > previousTotalItemCount) {
                    loading = false
                    previousTotalItemCount = totalItemCount
                }
            }
            // [2] 最初に表示されている位置 >= (アイテムのトータル - 現在画面に見れるアイテム数)で到達
            if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
                // スクロール中にフォトをロードします
                loadNextPage()
                // This is set even when loadNextPage returns early, so no further request is made
                // until the item count grows.
                loading = true
            }
        }

        private fun loadNextPage() {
            if (!adapter.hasItems()) {
                return
            }
            val itemDate = adapter.getPastMonthItemDate()
            // [3] 更につづきの月があるかの判定
            if (!viewModel.hasMoreMonths(itemDate)) {
                return
            }
            progress.show()

            viewModel.createPrintItems(itemDate)
        }

    }

    /**
     * The progress dialog must exist before setupAdapter, observeViewModel or loadAlbum can show
     * or dismiss it, because it is lateinit. Observers are attached before the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RefreshListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // [1] ローディングUI 初期化
        progress = LoadingDialog(this)
        // [2] 過去アルバムのAdapterを設定
        setupAdapter()
        setupRecyclerView()
        // [3] ViewModelの設定
        observeViewModel()
        binding.refreshLayout.setColorSchemeResources(R.color.refresh_progress)
        // [4] リロードリスナ
        binding.refreshLayout.setOnRefreshListener {
            onRefresh()
        }
        // [5] アルバムのロード
        loadAlbum()
    }

    override fun onDestroy() {
        // Dismissed here so the dialog does not outlive the activity's window.
        progress.dismiss()
        super.onDestroy()
    }

    private fun hideProgress() {
        // Both indicators are cleared, because a load may have been started from either the dialog
        // or the pull-to-refresh spinner.
        binding.refreshLayout.isRefreshing = false
        progress.dismiss()
    }

    private fun showOrderErrorDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.past_photo_album_warning_failed_order_register_title)
            .setMessage(R.string.past_photo_album_warning_failed_order_register_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    // [2]一番上の左の戻るボタンでactivityクローズ
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // [4] オーダー確認画面から戻った時
    private fun onOrderConfirmResult(result: ActivityResult) {
        // Runs for any result code, so the cart is recreated whether the confirm screen was
        // finished or cancelled.
        viewModel.createCart()
    }

    // [1]　編集画面の結果を受け取って選択状況を反映
    private fun onEditResult(result: ActivityResult?){
        // Results other than RESULT_OK change nothing. A missing item_date extra becomes an empty
        // string before reloading.
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            progress.show()
            // [2] 日付を抽出
            val itemDate = result.data?.getStringExtra("item_date") ?: ""
            // [3] APIリロード
            viewModel.requestPrintItems(itemDate)
        }
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is being
     * constructed, which is before it starts as registerForActivityResult requires.
     */
    private val editLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onEditResult(result)
        }

    private val orderConfirmLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onOrderConfirmResult(result)
        }
}
