package com.sylavo.tfam

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.cloud.SwitchFeatureCache
import app.screens.PrintMenuItem
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Routes an incoming deep link to the matching HomeActivity screen once the switch features are loaded.
 */
class ContentPathActivity: AppCompatActivity() {

    private val disposables = CompositeDisposable()

    private fun createTabIntent(tab: Int): Intent = HomeActivity.newInitialPageIntent(this, tab)

    private fun createForYouIntent(id: Int): Intent = HomeActivity.newStoreTabIntent(this, id)

    private fun createHomeIntent(tab: Int): Intent = HomeActivity.newShopPositionIntent(this, tab)


    private fun routeFromIntent() {

        // Inside this initializer `intent` is still the activity's launch Intent; the local of the
        // same name only takes over from the apply block onward.
        val intent = when (intent.data) {
            null -> createHomeIntent(HomeActivity.TabType.NONE)
            else -> when (intent.data?.authority) {
                // Path will be split into segments
                "launch" -> when (intent.data?.path)  {
                    null -> createHomeIntent(HomeActivity.TabType.NONE)
                    else -> when {
                        // For "/foryou/42" the path segments are ["foryou", "42"], so 42 is passed
                        // as the id; a bare "/foryou" has one segment and opens the STORE tab
                        // instead.
                        intent.data?.path?.startsWith("/foryou") == true -> {
                            if ((intent.data?.pathSegments?.size ?: 0) > 1) {
                                createForYouIntent(intent.data?.lastPathSegment?.toInt() ?: 0)
                            } else {
                                createTabIntent(PrintMenuItem.STORE.rank())
                            }
                        }

                        intent.data?.path == "/dvd" -> createHomeIntent(HomeActivity.TabType.DVD)
                        intent.data?.path == "/print" -> createHomeIntent(HomeActivity.TabType.PRINT)

                        intent.data?.path == "/feed" -> createTabIntent(PrintMenuItem.NOTIFICATION.rank())

                        // "/setting" and "/others" are aliases for the same OTHERS tab.
                        intent.data?.path == "/setting" -> createTabIntent(PrintMenuItem.OTHERS.rank())
                        intent.data?.path == "/others" -> createTabIntent(PrintMenuItem.OTHERS.rank())
                        else -> createHomeIntent(HomeActivity.TabType.NONE)
                    }
                }
                else -> createHomeIntent(HomeActivity.TabType.NONE)
            }
        }

        intent.apply {
            // With NO_HISTORY, the launched screen leaves no back-stack entry once the user
            // navigates away from it.
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // FLAG_ACTIVITY_CLEAR_TOP If set, and the activity being launched is already running in the current task, then instead of launching a new instance of that activity, all of the other activities on top of it will be closed and this Intent will be delivered to the (now on top) old activity as a new Intent.
            startActivity(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_path)

        // Routing waits until the switch feature cache emits. If loading fails, the default
        // HomeActivity still opens, so the user is never left on this placeholder screen.
        disposables.add(
                SwitchFeatureCache.getInstance().observe(this)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    routeFromIntent()
                                    // This activity is only a trampoline, so it finishes as soon
                                    // as the target is started.
                                    finish()
                                },
                                {
                                    startActivity(HomeActivity.newIntent(this))
                                    finish()
                                }
                        )
        )

    }

    override fun onDestroy() {
        // Disposing stops a pending load from routing or finishing after the activity is
        // destroyed.
        disposables.dispose()
        super.onDestroy()
    }

}
