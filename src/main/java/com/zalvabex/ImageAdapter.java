/*
 * Supplies a ViewPager with one ImageView per drawable in the list. Each page's view is built when
 * the pager asks for it and removed when the pager drops it. getCount reads the list's size on
 * every call.
 */
package com.zalvabex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of the other-apps gallery: one image a page, as many pages as the list holds.
 */
public class ImageAdapter extends PagerAdapter {

	private Context context;
	private List<Drawable> images;

	public ImageAdapter(Context context, List<Drawable> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page object, so an identity
		// comparison matches a view to its page.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setImageDrawable(images.get(position));
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
