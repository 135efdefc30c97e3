/*
 * Shows a list of HomeItem rows in a RecyclerView, builds a view holder for each item's viewType
 * and sends taps back through HomeItemListener. The list arrives through setItems, which redraws
 * every row. Family data arrives on its own through setFamilyData and is stored in the adapter. It
 * is copied into the ItemGroup row each time that row is bound, so either setter may be called
 * first.
 */
package com.sylavo.tfam.home

import app.album.FamilyListMapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.R
import app.ui.binding.ConstraintTextBinding
import app.ui.binding.TextPairAltBinding
import app.ui.binding.TextPairBinding
import app.ui.binding.TextSwitchBinding
import homeitem.ErrorItem
import homeitem.HomeItem
import homeitem.ItemGroup
import homeitem.LinkItem
import homeitem.SwitchItem

class HomeItemAdapter(private val listener: HomeItemListener) : RecyclerView.Adapter<HomeItemAdapter.BaseViewHolder>() {

  /**
   * Callbacks fired by the holders; the adapter only forwards taps and never changes an item in
   * response.
   */
  interface HomeItemListener {
    fun onErrorClick(item: ErrorItem)
    fun onSwitchChanged(item: SwitchItem, toggle: SwitchCompat, checkedState: Boolean)
    fun onLinkClick(item: LinkItem)
  }

  /**
   * Null until setItems is called; getItemCount then reports 0, so nothing is bound.
   */
  private var items: List<HomeItem>? = null
  /**
   * Kept apart from items so that replacing the list through setItems does not lose the family
   * data.
   */
  private val familyData: ArrayList<FamilyListMapper.FamilyData> = arrayListOf()

  /**
   * The viewType values 1 to 5 come from each item's viewType through getItemViewType; any other
   * value throws, so a new kind of row needs its own branch here.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return when (viewType) {
      1 -> ItemViewHolder.create(parent, listener)
      2 -> {
        TitleViewHolder(ConstraintTextBinding.inflate(inflater, parent, false))
      }
      3 -> ErrorViewHolder(TextPairBinding.inflate(inflater, parent, false), listener)
      4 -> SwitchViewHolder(TextSwitchBinding.inflate(inflater, parent, false), listener)
      5 -> LinkViewHolder(TextPairAltBinding.inflate(inflater, parent, false), listener)
      else -> throw IllegalArgumentException("Unknown viewType: $viewType")
    }
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    items?.let {
      it[position]?.let { item ->
        if (item is ItemGroup) {
          // The group's list is rebuilt from familyData on every bind, so it matches the latest
          // data. For example, after setFamilyData with 3 entries, the next bind shows exactly
          // those 3 and none from before.
          item.familyList.clear()
          item.familyList.addAll(familyData)
          holder.bind(item)
        } else {
          holder.bind(item)
        }
      }
    }
  }

  /**
   * Replaces the whole list and rebinds every row; passing null empties the view.
   */
  fun setItems(homeItems: List<HomeItem>?) {
    items = homeItems
    notifyDataSetChanged()
  }

  /**
   * Stores a copy of the entries and redraws only the first ItemGroup row, if there is one. When
   * items is null the data is still stored and is applied once a list is set and bound.
   */
  fun setFamilyData(familyData: List<FamilyListMapper.FamilyData>) {
    items?.size.let { size ->
      if (size != null) {
        if (size < 0) return
      }
      this.familyData.clear()
      this.familyData.addAll(familyData)

      // The family group row, below the list's first title
      items?.indexOfFirst { it is ItemGroup }?.takeIf { it >= 0 }?.let { notifyItemChanged(it) }
    }
  }

  override fun getItemCount(): Int {
    return items?.size ?: 0
  }

  /**
   * Falls back to the default type when items is null or the entry at this position is null.
   */
  override fun getItemViewType(position: Int): Int {
    items.let {
      return it?.get(position)?.viewType ?: super.getItemViewType(position)
    }
  }

  class ErrorViewHolder(private val binding: TextPairBinding,
                        private val listener: HomeItemListener)
    : BaseViewHolder(binding.root) {
    /**
     * Sets the error text's visibility on every bind, because holders are reused across rows and a
     * shown error must be hidden again for an item without one.
     */
    override fun bind(item: HomeItem) {
      if (item is ErrorItem) {
        binding.secondText.setText(item.title)
        binding.errorText.apply {
          item.errorResId?.let { error ->
            visibility = View.VISIBLE
            setText(error)
          } ?: run {
            visibility = View.GONE
          }
        }
        binding.root.setOnClickListener { v -> onRootClick(item, v) }
      }
    }

    private fun onRootClick(item: HomeItem, v: View) {
      listener.onErrorClick(item as ErrorItem)
    }
  }

  class SwitchViewHolder(private val binding: TextSwitchBinding,
                         private val listener: HomeItemListener
  ) : BaseViewHolder(binding.root) {
    override fun bind(item: HomeItem) {
      if (item is SwitchItem) {
        binding.label.setText(item.title)
        binding.toggle.isChecked = item.checked
        binding.root.setOnClickListener { v -> onRootClick(item, v) }
      }
    }

    /**
     * Tapping the row does not flip the switch here; it reports the opposite of the bound checked
     * value, together with the toggle, and leaves the change to the listener.
     */
    private fun onRootClick(item: HomeItem, v: View) {
      val toggle = v.findViewById<SwitchCompat>(R.id.toggle)
      with(item as SwitchItem) {
        listener.onSwitchChanged(this, toggle, !checked)
      }
    }
  }

  class LinkViewHolder(private val binding: TextPairAltBinding,
                       private val listener: HomeItemListener
  ) : BaseViewHolder(binding.root) {
    override fun bind(item: HomeItem) {
      if (item is LinkItem) {
        binding.firstText.setText(item.title)
        binding.secondText.setText(item.description)
        binding.root.setOnClickListener { v -> onRootClick(item, v) }
      }
    }

    private fun onRootClick(item: HomeItem, v: View) {
      listener.onLinkClick(item as LinkItem)
    }
  }

  class TitleViewHolder(private val binding: ConstraintTextBinding)
    : BaseViewHolder(binding.root) {
    /**
     * Reads only the title, so any HomeItem bound here renders whatever its subclass.
     */
    override fun bind(item: HomeItem) {
      val text = item.title
      binding.textView.setText(text)
    }
  }

  /**
   * bind receives the plain HomeItem; each subclass checks the type itself and ignores items of
   * other kinds.
   */
  abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: HomeItem)
  }

  companion object
}
