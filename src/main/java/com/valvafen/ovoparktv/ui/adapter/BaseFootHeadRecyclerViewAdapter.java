/*
 * An abstract RecyclerView adapter that puts an optional single header view and footer view around
 * a list of items. Adapter positions are mapped to list indices, shifted by one when a header
 * exists. getItemViewType and onBindViewHolder make the same four-way choice, and subclasses
 * supply view types, holders and binding for list items only. Each bound item view is tagged with
 * its adapter position, and onClick and onLongClick pass that tag to the registered listeners.
 */
package com.valvafen.ovoparktv.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caoustc.okhttplib.utils.ListUtils;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFootHeadRecyclerViewAdapter<T> extends
    RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

  /**
   * Supplies the LayoutInflater used by getView.
   */
  public Activity mActivity;

  /**
   * Created empty in the constructor and filled in place by setList and refreshList, so a list
   * returned by getList reflects later changes.
   */
  public List<T> mList;
  public RecyclerView mRecyclerView;

  private View headerView;
  private View footerView;

  private OnItemClickListener mOnItemClickListener = null;
  private OnItemLongClickListener mOnItemLongClickListener = null;

  /**
   * The negative values keep header and footer types apart from subclass item types such as
   * SimpleListItemAdapter.TYPE_COMMON = 1.
   */
  public final int TYPE_HEAD = -100;
  public final int TYPE_FOOT = -101;
  public final int TYPE_DEFAULT_BLANK = -99;

  public BaseFootHeadRecyclerViewAdapter(Activity mActivity) {
    this.mList = new ArrayList<>();
    this.mActivity = mActivity;
  }

  /**
   * A null or empty list is ignored and the old contents are kept. Otherwise the contents are
   * replaced and the adapter is set on the RecyclerView again to redraw, so nothing redraws if no
   * RecyclerView was given.
   */
  public void setList(List<T> list) {
    if (ListUtils.isEmpty(list)) {
      return;
    }
    clearList();
    mList.addAll(list);

    final RecyclerView recyclerView = getRecyclerView();
    if (recyclerView != null) {
      recyclerView.setAdapter(this);
    }
  }

  /**
   * Unlike setList, an empty list is accepted and clears the items; only null is ignored.
   */
  public void refreshList(List<T> list) {
    if (list == null) {
      return;
    }
    mList.clear();
    mList.addAll(list);
    notifyDataSetChanged();
  }

  public void refreshList(List<T> list, String sort) {
    if (list == null) {
      return;
    }
    mList.clear();
    mList.addAll(list);
    notifyDataSetChanged();
  }


  /**
   * Copies the array and delegates, so an empty array also leaves the current items unchanged.
   */
  public void setList(T[] array) {
    ArrayList<T> arrayList = new ArrayList<>(array.length);
    for (T item : array) {
      arrayList.add(item);
    }
    setList(arrayList);
  }

  private class HeadFooterViewHolder extends
      RecyclerView.ViewHolder {

    HeadFooterViewHolder(View itemView) {
      super(itemView);
    }
  }

  public List<T> getList() {
    return mList;
  }

  public void clearList() {
    if (!ListUtils.isEmpty(mList)) {
      mList.clear();
    }
  }

  /**
   * Takes a list index, not an adapter position; with a header, adapter position 3 is list index
   * 2.
   */
  public T getItem(int position) {
    return mList.get(position);
  }

  public interface OnItemClickListener {

    void onItemClick(View v, int position);
  }

  public interface OnItemLongClickListener {

    void onItemLongClick(View v, int position);
  }

  /**
   * A null argument is ignored and the previous RecyclerView is kept.
   */
  public void setRecyclerView(RecyclerView recyclerView) {
    if (recyclerView != null) {
      mRecyclerView = recyclerView;
    }
  }

  public RecyclerView getRecyclerView() {
    return mRecyclerView;
  }

  /**
   * Inflating with a null parent means the layout root's XML layout parameters are not applied.
   */
  public View getView(int layout) {
    return getLayoutInflater().inflate(layout, null);
  }

  public LayoutInflater getLayoutInflater() {
    return mActivity.getLayoutInflater();
  }

  public void setOnItemClickListener(
      OnItemClickListener onItemClickListener) {
    mOnItemClickListener = onItemClickListener;
  }

  public void setOnItemLongClickListener(
      OnItemLongClickListener onItemLongClickListener) {
    mOnItemLongClickListener = onItemLongClickListener;
  }

  /**
   * The tag is the adapter position set in onBindViewHolder, so with a header the listener
   * receives the list index plus one. An untagged view is logged and ignored.
   */
  @Override
  public void onClick(View v) {
    if (mOnItemClickListener != null) {
      final Object tag = v.getTag();
      if (tag == null) {
        KLog.e("tag 为 null");
        return;
      }
      mOnItemClickListener.onItemClick(v, (Integer) tag);
    }
  }

  /**
   * Returns false on every path, so the long click is never reported as consumed.
   */
  @Override
  public boolean onLongClick(View v) {

    if (mOnItemLongClickListener != null) {
      final Object tag = v.getTag();
      if (tag == null) {
        KLog.e("tag 为 null");
        return false;
      }

      mOnItemLongClickListener.onItemLongClick(v, (Integer) tag);
    }

    return false;
  }

  /**
   * Only one header is kept, and a later call replaces it. No change notification is sent.
   */
  public void addHeaderView(View headerView) {
    this.headerView = headerView;
  }

  public void addFooterView(View footerView) {
    this.footerView = footerView;
  }

  public int getItemNum() {
    return mList == null ? 0 : mList.size();
  }

  @Override
  public int getItemCount() {
    // For example, 5 items with both a header and a footer give 7 positions.
    return getItemNum() + (headerView == null ? 0 : 1) + (footerView == null ? 0 : 1);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Header and footer holders wrap the stored view instances themselves rather than new
    // inflations.
    if (viewType == TYPE_HEAD) {
      return new HeadFooterViewHolder(headerView);
    } else if (viewType == TYPE_FOOT) {
      return new HeadFooterViewHolder(footerView);
    }
    return onCreateHolderExceptFH(parent, viewType);
  }


  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The tag is set before branching, so header and footer views are tagged with their positions
    // too.
    holder.itemView.setTag(position);
    if (headerView != null && footerView == null) { //有头没尾
      if (position == 0) {
        onBindHeaderView(headerView);
      } else {
        onBindViewExceptFH(holder, position - 1);
      }
    } else if (headerView == null && footerView != null) {//有尾没头
      if (position == getItemCount() - 1) {
        onBindFooterView(footerView);
      } else {
        onBindViewExceptFH(holder, position);
      }
    } else if (headerView != null && footerView != null) { //有头有尾
      if (position == 0) {
        onBindHeaderView(headerView);
      } else if (position == getItemCount() - 1) {
        onBindFooterView(footerView);
      } else {
        onBindViewExceptFH(holder, position - 1);
      }
    } else { //没头没尾
      onBindViewExceptFH(holder, position);
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (headerView != null && footerView == null) { //有头没尾
      if (position == 0) {
        return TYPE_HEAD;
      } else {
        return getViewTypeExceptFH(position - 1);
      }
    } else if (headerView == null && footerView != null) {//有尾没头
      if (position == getItemCount() - 1) {
        return TYPE_FOOT;
      } else {
        return getViewTypeExceptFH(position);
      }
    } else if (footerView != null && headerView != null) { //头尾都有
      if (position == 0) {
        return TYPE_HEAD;
      } else if (position == getItemCount() - 1) {
        return TYPE_FOOT;
      } else {
        return getViewTypeExceptFH(position - 1);
      }
    } else { //头尾都没有
      return getViewTypeExceptFH(position);
    }
  }

  /**
   * Receives a list index with the header offset already removed.
   */
  protected abstract int getViewTypeExceptFH(int position);


  protected abstract RecyclerView.ViewHolder onCreateHolderExceptFH(
      @NonNull ViewGroup parent, int viewType);


  protected abstract void onBindViewExceptFH(@NonNull RecyclerView.ViewHolder holder, int position);

  protected abstract void onBindHeaderView(View headerView);

  protected abstract void onBindFooterView(View footerView);



  @Override
  public long getItemId(int position) {
    return position;
  }

}
