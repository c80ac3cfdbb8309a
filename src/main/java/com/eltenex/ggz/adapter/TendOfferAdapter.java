/*
 * Binds TendOfferBean.GetTendOffer entries to item_tend_offer rows that show a title, the content
 * and up to three remote photos. Tapping a row's chat area opens TendCommentActivity for that
 * entry. A FinalBitmap loader created in the constructor loads the photos, and the holder caches
 * each row's views so recycled rows are only rebound. The photo field is a comma-separated list of
 * file names that getView maps onto the three image slots.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.TendCommentActivity;
import com.eltenex.ggz.bean.TendOfferBean;
import com.eltenex.ggz.view.CircularImage;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TendOfferAdapter extends BaseAdapter {
	private Context context;
	private List<TendOfferBean.GetTendOffer> gtData;
	private FinalBitmap bt;

	public TendOfferAdapter(Context context, List<TendOfferBean.GetTendOffer> gtData) {
		this.context = context;
		this.gtData = gtData;
		bt = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return gtData.size();
	}

	@Override
	public Object getItem(int position) {
		return gtData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_tend_offer, null);
			holder.txt_it_to_content = (TextView) convertView
					.findViewById(R.id.txt_it_to_content);
			holder.txt_it_to_title = (TextView) convertView
					.findViewById(R.id.txt_it_to_title);
			holder.lLay_it_offer_chat = (LinearLayout) convertView
					.findViewById(R.id.lLay_it_offer_chat);
			holder.image_it_to_head = (CircularImage) convertView
					.findViewById(R.id.image_it_to_head);
			holder.image_1 = (ImageView) convertView.findViewById(R.id.image_1);
			holder.image_2 = (ImageView) convertView.findViewById(R.id.image_2);
			holder.image_3 = (ImageView) convertView.findViewById(R.id.image_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_it_to_title.setText(gtData.get(position).title);
		holder.txt_it_to_content.setText(gtData.get(position).content);

		// The listener is set again on every bind and replaces the one from the row's earlier
		// position, so a tap always uses the position the row currently shows.
		holder.lLay_it_offer_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entry id is read from the list at click time and passed to
				// TendCommentActivity under the "warm_id" key in a Bundle of extras.
				String warm_id = gtData.get(position).id;
				Intent mIntent = new Intent(TendOfferAdapter.this.context,
						TendCommentActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("warm_id", warm_id);
				mIntent.putExtras(mBundle);
				TendOfferAdapter.this.context.startActivity(mIntent);
			}
		});
		// 加载三张图
		String temp_phot = gtData.get(position).photo;
		// A reused row may show an earlier entry's images: hide them all, then show this entry's.
		holder.image_1.setVisibility(View.GONE);
		holder.image_2.setVisibility(View.GONE);
		holder.image_3.setVisibility(View.GONE);
		// With no photo string, all three slots stay hidden after the reset above.
		if (temp_phot != null) {
			String[] pthoto = gtData.get(position).photo.split(",");
			// Index 0 fills image_1, index 1 fills image_2 and every later index goes to image_3.
			// With "a,b,c,d", image_3 receives a display call for c and then one for d.
			for (int i = 0; i < pthoto.length; i++) {
				String tempPhoto = pthoto[i];
				if (i == 0) {
					// Each file name is appended to a fixed picture base URL before FinalBitmap
					// loads it.
					bt.display(holder.image_1,
							"http://203.0.113.2:80/pictures/ggz/"
									+ tempPhoto);
					holder.image_1.setVisibility(View.VISIBLE);
				} else if (1 == i) {
					bt.display(holder.image_2,
							"http://203.0.113.2:80/pictures/ggz/"
									+ tempPhoto);
					holder.image_2.setVisibility(View.VISIBLE);

				} else {
					bt.display(holder.image_3,
							"http://203.0.113.2:80/pictures/ggz/"
									+ tempPhoto);
					holder.image_3.setVisibility(View.VISIBLE);
				}

			}
		}
		return convertView;
	}

	public static class ViewHolder {
		public TextView txt_it_to_content;
		public TextView txt_it_to_title;
		public CircularImage image_it_to_head;
		public LinearLayout lLay_it_offer_chat;
		public ImageView image_1;
		public ImageView image_2;
		public ImageView image_3;
	}
}
