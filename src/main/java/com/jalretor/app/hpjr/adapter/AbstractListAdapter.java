/*
 * Adapts a list of items to a ListView-style widget. getView inflates the subclass's layout only
 * when no recycled view is offered, then passes the view and position to bindView to fill it.
 * Subclasses supply getLayoutId and bindView, and can call findChildView inside bindView so
 * recycled rows skip repeated findViewById searches.
 */
package com.jalretor.app.hpjr.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbstractListAdapter<T> extends BaseAdapter {
    private List<T> items;
    protected Context context;

    public AbstractListAdapter(Context context, List<T> items) {
        setData(context, items);
    }

    public abstract void bindView(View view, int position);

    public abstract int getLayoutId();

    private View inflateView(int resId) {
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resId, null);
    }

    /**
     * Looks up a child view, caching it in a SparseArray stored as the parent's tag.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findChildView(View parentView, int resId) {
        // The parent's tag is reserved for this cache. Any other object stored there makes this
        // cast throw ClassCastException. The method's own T is separate from the adapter's item
        // type.
        SparseArray<View> holder = (SparseArray<View>) parentView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            parentView.setTag(holder);
        }

        View childView = holder.get(resId);
        // A child that findViewById cannot find is stored as null, so it is searched for again on
        // the next call.
        if (childView == null) {
            childView = parentView.findViewById(resId);
            holder.put(resId, childView);
        }
        return (T) childView;
    }

    private void setData(Context context, List<T> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes if items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflateView(getLayoutId());
        }
        bindView(convertView, position);
        return convertView;
    }
}
