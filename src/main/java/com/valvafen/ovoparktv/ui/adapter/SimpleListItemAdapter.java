/*
 * Fills in item handling for BaseFootHeadRecyclerViewAdapter. Every list entry has type
 * TYPE_COMMON and is shown by a view that getCustomView supplies for each new holder, and binding
 * passes the raw item to that view's setData. The holder's item view is the custom view's root,
 * which is also the click target, so the position tag reaches the base class's onClick. Any other
 * view type gets a blank row.
 */
package com.valvafen.ovoparktv.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvafen.ovoparktv.R;
import com.lorletia.mvpframe.base.view.BaseCustomViewWithSetData;

/**
 * @Description 通用列表项的Adapter，列表项视图由 getCustomView 提供
 */
public abstract class SimpleListItemAdapter extends BaseFootHeadRecyclerViewAdapter<Object> {

  public final int TYPE_COMMON = 1;
  /**
   * Holds the most recently created custom view; CustomHolder's constructor reads it, so it must
   * be assigned before a holder is built.
   */
  private BaseCustomViewWithSetData customView;

  public SimpleListItemAdapter(Activity activity) {
    super(activity);
  }

  public abstract BaseCustomViewWithSetData getCustomView();

  @Override
  protected RecyclerView.ViewHolder onCreateHolderExceptFH(@NonNull ViewGroup parent, int viewType) {
    switch (viewType) {
      case TYPE_COMMON:
        // Each call should return a new view, because every holder uses that view's root as its
        // own item view.
        customView=getCustomView();
        CustomHolder customHolder = new CustomHolder(customView);
        if (customView.getRoot() != null) {
          customView.getRoot().setOnClickListener(this);
        }
        return customHolder;
    }
    // Any view type other than TYPE_COMMON falls back to the blank item layout.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blank, parent, false);
    return new BlankViewHolder(view);
  }

  @Override
  protected int getViewTypeExceptFH(int position) {
    return TYPE_COMMON;
  }

  @Override
  protected void onBindViewExceptFH(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Here position is already a list index because the base class removed the header offset.
    switch (getViewTypeExceptFH(position)) {
      case TYPE_COMMON:
        ((CustomHolder) holder).onBindView(mList.get(position));
        break;
      default:
        break;
    }
  }


  @Override
  protected void onBindHeaderView(View headerView) {
  }

  @Override
  protected void onBindFooterView(View footerView) {
  }

  private class CustomHolder extends RecyclerView.ViewHolder {

    private BaseCustomViewWithSetData itemView;

    public CustomHolder(BaseCustomViewWithSetData itemView) {
      // The super call reads the outer customView field rather than the parameter, which only
      // works because onCreateHolderExceptFH assigns that field just before constructing the
      // holder.
      super(customView.getRoot());
      this.itemView = itemView;
    }

    public void onBindView(Object item) {
      itemView.setData(item);
    }
  }
}
