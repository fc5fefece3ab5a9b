/*
 * Shows a list of wallet tokens in a RecyclerView with one token row per item, and each bind is
 * passed to WalletTokenViewHolder.show. Items are read by index at bind time, so whoever changes
 * the list must notify the adapter.
 */
package pro.xworld.app.ui.wallet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import pro.xworld.app.databinding.ListitemWalletTokenBinding
import pro.xworld.app.net.bean.WalletToken

class WalletTokenAdapter(private val items: List<WalletToken>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val binding = ListitemWalletTokenBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WalletTokenViewHolder(binding)
    }

    /**
     * The safe cast skips any holder that is not a WalletTokenViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? WalletTokenViewHolder)?.show(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
