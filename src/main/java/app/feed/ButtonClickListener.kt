/*
 * Callback that receives the content path of a section's clicked secondary button.
 */
package app.feed

interface ButtonClickListener {
    fun onButtonClick(contentPath: String)
}
