/*
 * Backs an ExpandableListView whose groups come from an ordered list and whose children come from
 * a map keyed by each group's title. updateList swaps both collections and notifies observers so
 * the view requeries counts and rows. Group rows reuse convertView and show a title, an icon and
 * an expand arrow. Child rows are inflated fresh and show only a title. Because children are
 * looked up by title, two groups with equal titles share one child list.
 */
package com.zendavel.mallsapp.android.drawer.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.drawer.model.ChildExpLv;
import com.zendavel.mallsapp.android.drawer.model.GroupExpLv;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<GroupExpLv> listDataHeader;
	/**
	 * Keyed by GroupExpLv title rather than position; a title with no entry counts as a group with
	 * no children.
	 */
	private HashMap<String, List<ChildExpLv>> listDataChild;


	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}

	public ExpandableListAdapter(Context context, List<GroupExpLv> listDataHeader,
								 HashMap<String, List<ChildExpLv>> listChildData) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listChildData;
	}

	/**
	 * Stores the given collections by reference; notifyDataSetChanged makes the view rebuild from
	 * them.
	 */
	public void updateList(List<GroupExpLv> listData, HashMap<String, List<ChildExpLv>> listChildData){
		this.listDataHeader= listData;
		this.listDataChild = listChildData;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Resolves the group's title, then indexes that group's child list; a null element makes
		// it return the Integer 0 rather than a ChildExpLv.
		if(this.listDataChild.get(this.listDataHeader.get(groupPosition).getTitle())
				.get(childPosititon) != null){
			return this.listDataChild.get(this.listDataHeader.get(groupPosition).getTitle())
					.get(childPosititon);
		}
		return 0;
	}

	/**
	 * Ids are bare positions, consistent with hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildExpLv childModel = (ChildExpLv) getChild(groupPosition, childPosition);

		// A new child row is inflated every time; convertView is not reused
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null parent means the row root's layout params from XML are not applied.
		View childView = inflater.inflate(R.layout.drawer_explv_child, null);
		TextView txtListChild = childView.findViewById(R.id.child_title);
		txtListChild.setText(childModel.getTitle());

		return childView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// For example, a group titled with no map entry reports 0 here, so expanding it shows
		// nothing.
		if(this.listDataChild.get(this.listDataHeader.get(groupPosition).getTitle())==null){
			return 0;
		}
		return this.listDataChild.get(this.listDataHeader.get(groupPosition).getTitle())
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupExpLv groupModel = (GroupExpLv) getGroup(groupPosition);
		// Inflates only when no recycled row is supplied; every field below is set on each call,
		// so a reused row keeps no stale title, icon or arrow.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.drawer_explv_group, null);
		}
		TextView lblListHeader = convertView
				.findViewById(R.id.group_title);
		lblListHeader.setText(groupModel.getTitle());
		ImageView imgView = convertView.findViewById(R.id.drawer_function_icon);
		imgView.setImageResource(groupModel.getImgRes());

		ImageView arrow = convertView.findViewById(R.id.group_right_icon);

		// INVISIBLE keeps the arrow's space, so titles line up across groups with and without
		// children; otherwise the arrow image follows isExpanded.
		if(groupModel.isNoChildView()){
			arrow.setVisibility(View.INVISIBLE);
		} else {
			arrow.setVisibility(View.VISIBLE);
			arrow.setImageResource(isExpanded ? R.drawable.icon_expand_less_grey : R.drawable.icon_expand_more_grey);
			arrow.setPadding(0,0,0,0);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
