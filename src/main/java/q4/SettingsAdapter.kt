package q4

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import binding.ItemSettingBinding

/**
 * The settings list: one row per item. Clicking a row hands its label and screen to the listener; the row at
 * [selected] is handed over as soon as the items are set, and takes the focus.
 */
class SettingsAdapter(private val listener: Listener, private val selected: Int?) :
    RecyclerView.Adapter<SettingsAdapter.ViewHolder>() {

    class Item(val label: String, val content: Fragment)

    interface Listener {
        fun onItemSelected(titleSection: String, fragment: Fragment)
    }

    class ViewHolder(val binding: ItemSettingBinding) : RecyclerView.ViewHolder(binding.root)

    private var items: List<Item> = emptyList()

    fun setItems(items: ArrayList<Item>) {
        this.items = ArrayList(items)
        notifyDataSetChanged()
        items.getOrNull(selected ?: -1)?.let { listener.onItemSelected(it.label, it.content) }
    }

    fun updateItem(position: Int, label: String, content: Fragment) {
        items = items.toMutableList().also { it[position] = Item(label, content) }
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.settingLabel.text = item.label
        holder.binding.settingLabel.setOnClickListener { listener.onItemSelected(item.label, item.content) }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        if (holder.adapterPosition == selected) holder.binding.settingLabel.requestFocus()
    }

    override fun getItemCount() = items.size
}
