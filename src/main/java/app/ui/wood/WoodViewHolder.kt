/*
 * Holds one wood row's binding together with the app type, which onBindViewHolder checks to choose
 * the standing or lying layout.
 */
package app.ui.wood

import app.databinding.ItemMeasurePreviewBinding
import com.valtator.voicecaliper.internal.AppType
import androidx.recyclerview.widget.RecyclerView

internal class WoodViewHolder(val binding: ItemMeasurePreviewBinding, val appType: AppType) :
    RecyclerView.ViewHolder(binding.root)
