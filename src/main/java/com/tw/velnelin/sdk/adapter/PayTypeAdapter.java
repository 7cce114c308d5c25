/*
 * Shows a list of PaywayInfo, one pay_type_item row each; only the name text is filled from the
 * data.
 */
package com.tw.velnelin.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatec.sdk.orm.model.PaywayInfo;
import com.tw.velnelin.sdk.tool.Resource;

import java.util.List;

/**
 * 支付方式列表：每项显示图标和支付方式名称
 */
public class PayTypeAdapter extends BaseAdapter {

	private Context context;
	private List<PaywayInfo> list;

	public PayTypeAdapter(Context context, List<PaywayInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list reference is kept as passed, so later changes to it show up here; a null list
		// makes this throw.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift whenever items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; a recycled row keeps its views
		// and only has its text reset.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(Resource.getLayout(context, "pay_type_item"), parent, false);
		}
		((TextView) convertView.findViewById(Resource.getId(context, "payTypeName"))).setText(list.get(position).getPayWayName());
		return convertView;
	}
}
