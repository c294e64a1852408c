/*
 * Lets a list report which row was clicked, by its position.
 */
package app.listener

interface OnItemClickListener {
    fun onItemClick(position: Int)
}
