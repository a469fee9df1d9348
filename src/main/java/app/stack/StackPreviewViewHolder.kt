package app.stack

import androidx.recyclerview.widget.RecyclerView
import app.binding.StackPreviewBinding

class StackPreviewViewHolder(val binding: StackPreviewBinding) : RecyclerView.ViewHolder(binding.root)
