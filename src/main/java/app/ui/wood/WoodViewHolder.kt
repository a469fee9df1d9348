package app.ui.wood

import app.databinding.MeasureRowBinding
import com.valtator.voicecaliper.internal.AppType
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the app type with the row so binding can choose the standing or lying layout.
 */
internal class WoodViewHolder(val binding: MeasureRowBinding, val appType: AppType) :
    RecyclerView.ViewHolder(binding.root)
