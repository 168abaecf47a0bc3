/*
 * A plain holder that wraps the given view, used for blank item rows.
 */
package com.valvafen.ovoparktv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BlankViewHolder extends RecyclerView.ViewHolder {

  BlankViewHolder(View itemView) {
    super(itemView);
  }

}
