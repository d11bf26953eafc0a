/*
 * Keeps the context and the backing list that each adapter subclass reads in getView; the list is
 * held by reference, so changes to it show after notifyDataSetChanged.
 */
package cn.dorteza.yddstation.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list T; subclasses only write getView. setContext/setT return this for
 * chaining.
 */
public abstract class LBaseAdapter<T extends List<?>> extends BaseAdapter {
	protected Context context;
	private T t;

	public LBaseAdapter<T> setContext(Context context) {
		this.context = context;
		return this;
	}

	public Context getContext() {
		return context;
	}

	public LBaseAdapter<T> setT(T t) {
		this.t = t;
		return this;
	}

	public T getT() {
		return t;
	}

	@Override
	public int getCount() {
		// A list not yet set counts as empty, so the view asks for no items.
		return t == null ? 0 : t.size();
	}

	@Override
	public Object getItem(int position) {
		return t.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
