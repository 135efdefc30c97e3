/*
 * Renders the order confirmation screen as a RecyclerView list of OrderItem rows, with one
 * ViewHolder subclass for each kind of row. getItemViewType reads each item's own viewType, and
 * onCreateViewHolder turns that number into a holder with its inflated binding. onBindViewHolder
 * then passes the item to that holder's bind, which fills the views and sends taps to the one
 * ItemListener given to the adapter. The list changes only through setItems, which redraws every
 * row. Each bind checks the item's class first, so an item's viewType has to agree with its class.
 */
package com.sylavo.tfam.order

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.R
import databinding.AddressBinding
import app.ui.binding.CardImageBinding
import app.ui.binding.ImageTextBinding
import app.ui.binding.ImageTextBinding2
import databinding.NoInformationBinding
import databinding.ProductBinding
import app.ui.binding.SingleTextBinding
import databinding.StatusTextBinding
import app.ui.binding.TextViewBinding
import app.ui.binding.TwoTextRowBinding
import com.bumptech.glide.Glide
import order.AttributeItem
import order.CouponSummaryItem
import order.OrderConfirmAddressItem
import order.OrderConfirmOverviewItem
import order.OrderConfirmPointItem
import order.OrderItem
import order.OrderPaymentItem
import order.OrderPriceItem
import order.OrderTermsItem
import order.SectionHeaderItem

class OrderItemAdapter(
    private val listener: ItemListener
) : RecyclerView.Adapter<OrderItemAdapter.BaseHolder>() {

    /**
     * Callbacks for taps on the rows; the adapter routes them and leaves all navigation to the
     * implementer.
     */
    interface ItemListener {
        fun onProductClick(product: OrderConfirmOverviewItem)
        fun onPaymentClick()
        fun onAddressClick()
        fun onLinkClick()
        fun onCouponClick()
        fun onDetailClick()
        fun onTermsClick()
        fun onCardClick()
    }

    class ProductHolder(
        private val binding: ProductBinding,
        private val listener: ItemListener,
    ) : BaseHolder(binding.root) {
        override fun bind(item: OrderItem) {
            // A mismatched item returns without touching the views, so a recycled row would keep
            // the previous item's content.
            if (item !is OrderConfirmOverviewItem) return

            binding.productName.text = item.productName
            // The quantity string and the description are joined with no separator; for example, a
            // formatted counter followed directly by the description text.
            binding.description.text = binding.root.context.getString(R.string.qty_counter, item.orderCount)
                .plus(item.description)
            Glide.with(binding.thumbnail)
                .asDrawable()
                .load(item.thumbnail)
                .into(binding.thumbnail)
            // The listener gets the whole item, unlike the other callbacks, which take no
            // arguments.
            binding.root.setOnClickListener { listener.onProductClick(item) }
        }
    }

    class TextHolder(private val binding: TextViewBinding) : BaseHolder(binding.root) {
        override fun bind(item: OrderItem) {
            if (item !is AttributeItem) return
            binding.text.text = item.text
        }
    }

    class SimpleTextHolder(private val binding: SingleTextBinding) : BaseHolder(binding.root) {
        override fun bind(item: OrderItem) {
            if (item !is SectionHeaderItem) return
            binding.textView.text = item.text
        }
    }

    class StatusHolder(
        private val binding: NoInformationBinding,
        private val listener: ItemListener,
    ) : BaseHolder(binding.root) {
        override fun bind(item: OrderItem) {
            if (item !is OrderConfirmNoInformationItem) return

            binding.message.text = item.message
            // The action indicator is hidden only for NO_COUPON and is shown for every other type,
            // including any type not named here.
            binding.actionView.visibility = when (item.type) {
                OrderConfirmNoInformationItem.NoInformationType.NO_COUPON -> View.GONE
                else -> View.VISIBLE
            }

            binding.root.setOnClickListener {
                // A tap picks its callback by type; NO_COUPON still calls onCouponClick even
                // though its indicator is hidden, and other types do nothing.
                when(item.type) {
                    OrderConfirmNoInformationItem.NoInformationType.NO_ADDRESS -> listener.onAddressClick()
                    OrderConfirmNoInformationItem.NoInformationType.NO_PAYMENT -> listener.onPaymentClick()
                    OrderConfirmNoInformationItem.NoInformationType.NO_COUPON -> listener.onCouponClick()
                    else -> {}
                }
            }
        }
    }

    class TwoLineHolder(
        private val binding: AddressBinding,
        private val listener: ItemListener,
    ) : BaseHolder(binding.root) {
        override fun bind(item: OrderItem) {
            if (item !is OrderConfirmAddressItem) return

            binding.addressName.text = item.addressName
            binding.displayAddress.text = item.displayAddress
            binding.root.setOnClickListener { listener.onAddressClick() }
        }
    }

    class StatusTextHolder(
        private val binding: StatusTextBinding,
        private val listener: ItemListener,
    ) : BaseHolder(binding.root) {
        override fun bind(item: OrderItem) {
            if (item !is OrderPaymentItem) return

            binding.status.text = item.paymentMethod
            // Both branches set a color, because a recycled row would otherwise keep the error
            // color from an earlier bind.
            if (item.isError) {
                binding.status.setTextColor(ResourcesCompat.getColor(binding.root.resources, R.color.theme_accent, null))
            } else {
                binding.status.setTextColor(ResourcesCompat.getColor(binding.root.resources, R.color.black, null))
            }

            // The detail line shows the expired text when it is present and is hidden when it is
            // null.
            item.expired?.let {
                binding.detail.text = it
                binding.detail.visibility = View.VISIBLE
            } ?: run {
                binding.detail.visibility = View.GONE
            }
            binding.root.setOnClickListener { listener.onPaymentClick() }
        }
    }

    class TitleHolder(
        private val binding: ImageTextBinding,
        private val listener: ItemListener,
    ) : BaseHolder(binding.root) {
        override fun bind(item: OrderItem) {
            if (item !is CouponSummaryItem) return

            binding.label.text = item.text
            binding.root.setOnClickListener{ listener.onCouponClick() }
        }

    }

    class DetailHolder(
        private val binding: CardImageBinding,
        private val listener: ItemListener,
    ) : BaseHolder(binding.root) {
        /**
         * Note that total goes into the subtitle view and detail goes into the title view.
         */
        override fun bind(item: OrderItem) {
            if (item !is OrderPriceItem) return

            binding.subtitleView.text = item.total
            binding.titleView.text = item.detail
            binding.root.setOnClickListener { listener.onDetailClick() }
        }
    }

    class LinkHolder(
        private val binding: TwoTextRowBinding,
        private val listener: ItemListener,
    ) : BaseHolder(binding.root) {
        override fun bind(item: OrderItem) {
            if (item !is OrderTermsItem) return

            val text = binding.root.context.getString(R.string.payment_confirmation_confirmpage_infotext)
            val linkText = binding.root.context.getString(R.string.payment_confirmation_confirmpage_link)
            // The clickable range starts at the first place the link string appears inside the
            // info text.
            val startIndex = text.indexOf(linkText)

            val spannable = SpannableStringBuilder(text)

            val textClick = object: ClickableSpan() {
                override fun onClick(widget: View) {
                    listener.onLinkClick()
                }

                // The span keeps the link colour from the default draw state but removes the
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }

            spannable.setSpan(textClick, startIndex, startIndex + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.secondText.text = spannable
            // LinkMovementMethod is needed for the ClickableSpan to receive taps on the TextView.
            binding.secondText.movementMethod = LinkMovementMethod()

            // The terms row shows and becomes clickable only when showSctl is true; otherwise it
            // is removed from the layout.
            if (item.showSctl) {
                binding.firstText.visibility = View.VISIBLE
                binding.firstText.setOnClickListener { listener.onTermsClick() }
            } else {
                binding.firstText.visibility = View.GONE
            }
        }
    }

    class TitleDescriptionHolder(
        private val binding: ImageTextBinding2,
        private val listener: ItemListener,
    ) : BaseHolder(binding.root) {
        override fun bind(item: OrderItem) {
            if (item !is OrderConfirmPointItem) return

            binding.textView1.text = item.mainText
            binding.textView2.text = item.pointText
            binding.root.setOnClickListener { listener.onCardClick() }
        }
    }

    /**
     * Common base class, so the adapter can call bind on any row without knowing its concrete
     * type.
     */
    abstract class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: OrderItem)
    }


    /**
     * Both the list and its entries may be null; a null list counts as zero rows, and a null entry
     * is a row that shows nothing.
     */
    private var items: List<OrderItem?>? = null

    /**
     * These numbers must match the viewType values carried by the items. 1 maps to TextHolder, 2
     * to ProductHolder, 3 to SimpleTextHolder, 4 to TwoLineHolder, 5 to StatusTextHolder, 6 to
     * TitleDescriptionHolder, 7 to DetailHolder, 8 to LinkHolder and 99 to StatusHolder. 0, the
     * default type of a null entry, gets an empty view. Any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            7 -> {
                val binding = CardImageBinding.inflate(inflater, parent, false)
                DetailHolder(binding, listener)
            }

            // Type 9 creates a TitleHolder, which binds CouponSummaryItem rows.
            9 -> {
                val binding = ImageTextBinding.inflate(inflater, parent, false)
                TitleHolder(binding, listener)
            }

            99 -> {
                val binding = NoInformationBinding.inflate(inflater, parent, false)
                StatusHolder(binding, listener)
            }

            4 -> {
                val binding = AddressBinding.inflate(inflater, parent, false)
                TwoLineHolder(binding, listener)
            }

            5 -> {
                val binding = StatusTextBinding.inflate(inflater, parent, false)
                StatusTextHolder(binding, listener)
            }

            2 -> {
                val binding = ProductBinding.inflate(inflater, parent, false)
                ProductHolder(binding, listener)
            }

            1 -> {
                val binding = TextViewBinding.inflate(inflater, parent, false)
                TextHolder(binding)
            }

            3 -> {
                val binding = SingleTextBinding.inflate(inflater, parent, false)
                SimpleTextHolder(binding)
            }

            8 -> {
                val binding = TwoTextRowBinding.inflate(inflater, parent, false)
                LinkHolder(binding, listener)
            }

            6 -> {
                val binding = ImageTextBinding2.inflate(inflater, parent, false)
                TitleDescriptionHolder(binding, listener)
            }

            // Type 0 gets a bare, empty View with a no-op bind, used for null entries.
            0 -> object : BaseHolder(View(parent.context)) {
                override fun bind(item: OrderItem) {}
            }

            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Null entries, or a null list, skip bind entirely.
        items?.get(position)?.let { holder.bind(it) }
    }

    fun setItems(products: List<OrderItem?>?) {
        items = products
        // The whole list is swapped at once, so every row is redrawn, not just the ones that
        // changed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // A null entry falls back to the default type from RecyclerView, which is 0 and maps to
        // the empty view.
        return items?.get(position)?.viewType ?: super.getItemViewType(position)
    }

}
