package com.sylavo.tfam.kindred

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.network.DateUtils
import app.ui.binding.FrameTextBinding
import java.time.Instant

/**
 * Display the text about the children of the cached kindred family.
 * @see KindredCache.getCachedFamily
 */
class ChildTextViewHolder(private val binding: FrameTextBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Show the children text of the cached family, computed for the current time.
     * Nothing is shown if no family or children are cached.
     *
     * @param context Android.context used to build the text
     * @see app.network.DateUtils.joinKidAges
     */
    fun bindChildText(context: Context) {
        // The text view is cleared first, so with no cached family or no children it shows
        // nothing when this returns.
        binding.text.text = ""
        val familyInfo = KindredCache.getInstance().cachedFamily ?: return
        val kids = familyInfo.second ?: return
        // Ages use the bind time in epoch seconds, not the time the family was cached.
        val now = Instant.now().epochSecond // seconds
        // Each child's entry is joined with ", ".
        val kidAges = DateUtils.joinKidAges(context, kids, now, ", ")
        binding.text.text = kidAges
    }

    companion object {
        /**
         * Create the ViewHolder for a RecyclerView Adapter
         *
         * @param parent ViewGroup Parent view which the ViewHolder will be attached
         * into, this should be the View passed into [RecyclerView.Adapter.onCreateViewHolder].
         * @return new instance of ChildTextViewHolder
         */
        fun create(parent: ViewGroup): ChildTextViewHolder {
            // attachToParent is false because RecyclerView attaches the view itself; parent is
            // still passed so its layout params apply.
            val binding = FrameTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ChildTextViewHolder(binding)
        }
    }
}
