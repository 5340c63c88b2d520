/*
 * Binds a list of Elements to list rows, each showing the element's name and icon. The adapter
 * keeps the caller's list by reference rather than copying it, and the list view asks getCount
 * first and then getView for each visible position.
 */
package com.belmedor.List;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmedor.fileexplorer.R;

import java.util.ArrayList;

public class ElementListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Elements> elements;

	public ElementListAdapter(Activity activity, ArrayList<Elements> elements) {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.elements = elements;

	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so the list view never calls getView, which reads
		// the list without a null check.
		if (elements != null && elements.size() > 0)
			return elements.size();

		return 0;
	}

	@Override
	public Object getItem(int position) {

		if (elements != null) {

			// A position outside the list throws IndexOutOfBoundsException from ArrayList.get.
			return elements.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position, so an id is not tied to an element once the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows are reused and only new ones are inflated; with a null root, the layout_*
		// attributes on the row's root view are ignored.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.elements_list_row, null);

		TextView element = (TextView) convertView
				.findViewById(R.id.element_name);

		element.setText(elements.get(position).getElement());

		ImageView fileIcon = (ImageView) convertView
				.findViewById(R.id.element_icon_t);

		fileIcon.setImageDrawable(elements.get(position).getIcon());

		return convertView;
	}

}
