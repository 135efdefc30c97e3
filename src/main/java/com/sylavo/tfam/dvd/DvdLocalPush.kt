/*
 * Manages a local notification that sends users without a DVD contract to the /dvd screen, and a
 * follow-up timeline entry. notifyIfNeeded checks that printing is available and no contract
 * exists, shows the notification and sets a boolean preference. addTimelineIfNeeded reads that
 * flag on a background coroutine and clears it only after TimelineMaker reports success, so a
 * failed send is retried on a later call. clear resets the flag. scheduleDailyPush hands
 * DvdLocalPushJobService the delay until 20:00 on the next day.
 */
package com.sylavo.tfam.dvd

import android.app.PendingIntent
import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.preference.PreferenceManager
import app.cloud.SwitchFeatureCache
import com.sylavo.tfam.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.network.Logger
import app.network.IntentFactory
import app.network.NotificationChannels
import app.remote.TopRepository
import app.firebase.TimelineMaker
import java.time.ZonedDateTime

/**
 * DVD未契約ユーザーへのローカルpush通知の管理
 */
class DvdLocalPush {
    companion object {
        /**
         * 条件を満たしていたら、Timelineに追加する。
         * 条件：
         * - SharedPreferencesを読み取る
         * - 設定値が無い場合は追加しない
         * @param context コンテクスト
         */
        fun addTimelineIfNeeded(context: Context) {
            // GlobalScope is not bound to any lifecycle, so the check and send continue after the
            // caller is gone. IO is used because both steps block.
            GlobalScope.launch(Dispatchers.IO) {
                if (!readShouldAddTimeline(context)) {
                    // 既にTimeline追加済み、または不要な状態
                    return@launch
                }

                // Timeline追加
                val helper = TimelineMaker()
                // When this returns false the flag stays true, so the next call tries again.
                val result = helper.trySendTimelineSync()
                if (result) {
                    saveShouldAddTimeline(context, false)
                }
            }
        }

        /**
         * 条件を満たしていたら、ローカルプッシュ通知を行い、設定値を保存する。
         * 条件：
         * - DVD印刷機能が利用可能である
         * - DVD注文データが未契約である
         * @param context コンテクスト
         */
        fun notifyIfNeeded(context: Context) {
            // Blocks the calling thread until the feature cache emits, through blockingSingle.
            val availablePrint = isPrintAvailable(context)
            if (!availablePrint) {
                return
            }

            val alreadyContracted = isDvdContracted(context)
            if (alreadyContracted) {
                return
            }

            // The flag is saved after the notification is shown, so a later addTimelineIfNeeded
            // call will add the timeline entry.
            showTimelineNotification(context)
            saveShouldAddTimeline(context, true)
        }

        /**
         * JobServiceでの実行タスクを登録する。
         * 翌日の20時に実行される。
         */
        fun scheduleDailyPush(context: Context) {
            // 翌日20:00までの時間(ミリ秒)を算出
            val nowTime = ZonedDateTime.now()
            // Always the next calendar day, even late at night. At 09:30 on Monday the target is
            // Tuesday 20:00:00.000 in the system zone, a delay of 34.5 hours, or 124,200,000 ms.
            val schedule = nowTime
                .plusDays(1L)
                .withHour(20)
                .withMinute(0)
                .withSecond(0)
                .withNano(0)
            val currentTimeMills = System.currentTimeMillis()
            val scheduleTimeMills = schedule.toInstant().toEpochMilli()
            // Computed against a separate currentTimeMillis read, so it can differ from the exact
            // gap by the few milliseconds elapsed since now().
            val diffTimeMills = scheduleTimeMills - currentTimeMills

            // ジョブを登録
            DvdLocalPushJobService.scheduleJob(context, diffTimeMills)
        }

        /** Drops the pending DVD timeline entry, as when a new family is made. */
        fun clear(context: Context) {
            saveShouldAddTimeline(context, false)
        }

        /**
         * DVD印刷機能の契約が可能かどうか取得する。
         * @param context コンテクスト
         * @return 契約可能ならtrue
         */
        private fun isPrintAvailable(context: Context): Boolean {
            val cache = SwitchFeatureCache.getInstance()
            cache.clear()
            // Any failure, including an error from the blocking wait, is logged and treated as
            // unavailable, so no notification is shown.
            return try {
                cache.observe(context).blockingSingle().isPrintAvailable
            } catch (exception: Throwable) {
                Logger.logError(exception)
                false
            }
        }

        /**
         * DVD契約データを取得して契約済みかどうか判定する。
         * データが無い場合は未契約(false)を返す。
         * @param context コンテクスト
         * @return 契約済みならtrue
         */
        private fun isDvdContracted(context: Context): Boolean {
            return try {
                val dvdOrder = TopRepository.instance.loadDvdTop(context)?.dvdOrderJson
                // A missing top record or order counts as not contracted, as does any thrown error
                // below.
                dvdOrder?.isContracted ?: false
            } catch (e: Throwable) {
                Logger.logError(e)
                false
            }
        }

        private fun getPreferences(context: Context): SharedPreferences {
            return PreferenceManager.getDefaultSharedPreferences(context)
        }

        private fun saveShouldAddTimeline(context: Context, shouldAdd: Boolean) {
            // apply writes to disk asynchronously, but later reads in this process see the new
            // value at once.
            getPreferences(context)
                .edit()
                .putBoolean("pref_key_should_add_timeline_dvd", shouldAdd)
                .apply()
        }

        private fun readShouldAddTimeline(context: Context): Boolean {
            return getPreferences(context).getBoolean("pref_key_should_add_timeline_dvd", false)
        }

        /**
         * DVD画面を開くプッシュ通知を行う。
         */
        private fun showTimelineNotification(context: Context) {
            val landingPath = "/dvd"
            val landingIntent = IntentFactory.createAppLaunchIntent(context, landingPath)

            val pendingIntent = TaskStackBuilder.create(context).run {
                addNextIntent(landingIntent)
                // Request code 0 is fixed, so repeated calls with an equal intent resolve to the
                // same PendingIntent.
                getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE)
            }
            val title = context.getString(R.string.dvd_notification_title)
            val imageBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)

            // Uses the "others" channel id, and the same id is passed again to showNotification.
            val builder = NotificationCompat.Builder(context, "others")
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(title)
                .setLargeIcon(imageBitmap)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(NotificationCompat.BigTextStyle().bigText(title))
                .setAutoCancel(true)
            // Always passes the fixed id Int.MAX_VALUE for this notification.
            NotificationChannels.showNotification(
                context,
                Int.MAX_VALUE,
                "others",
                builder.build(),
            )
        }
    }
}
