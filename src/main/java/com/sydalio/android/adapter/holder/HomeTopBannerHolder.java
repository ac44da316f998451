/*
 * Binds the home page's header row: a ViewPager of banner images with a dot indicator, a search
 * entry, and a SubjectsView filled from the course list. Each banner page is an ImageHolder made
 * by ImageAdapter. Tapping a page opens its url, and tapping the search view opens search.
 */
package com.sydalio.android.adapter.holder;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.api.bean.HomeInfo;
import com.sydalio.android.util.ImageUtil;
import com.sydalio.android.widget.SubjectsView;
import com.lzx.applib.adapter.SimpleRecyclePagerAdapter;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.viewpager.DotPagerIndicator;

import java.util.List;

public class HomeTopBannerHolder extends SimpleViewHolder<HomeInfo> {
	public HomeInfo   data;
	DotPagerIndicator pagerIndicator;
	ViewPager         bannerViewPager;
	View              searchView;
	SubjectsView      subjectsView;

	public static HomeTopBannerHolder getHolder(View parent) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_topbar, (ViewGroup) parent, false);
		return new HomeTopBannerHolder(itemView);
	}

	public HomeTopBannerHolder(View item) {
		super(item);
		pagerIndicator = find(R.id.home_topbar_indicator);
		bannerViewPager = find(R.id.home_topbar_banner);
		searchView = find(R.id.home_topbar_search);
		subjectsView = find(R.id.home_topbar_subjects);
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityBridge.gotoSearchActivity(v.getContext());
			}
		});
	}

	@Override
	public void init(HomeInfo data, int position) {
		// Identity check: HomeAdapter passes the same HomeInfo object it holds, so calling setData
		// again with that same instance leaves the banner and subjects as they were.
		if (this.data == data)
			return;
		this.data = data;
		bannerViewPager.setAdapter(new ImageAdapter(bannerViewPager, data.getBanner()));
		pagerIndicator.setViewPager(bannerViewPager);
		// With exactly one banner the indicator is hidden. Any other count, an empty list
		// included, shows it and moves the pager to item 1.
		if (data.getBanner().size() == 1)
			pagerIndicator.setVisibility(View.GONE);
		else {
			pagerIndicator.setVisibility(View.VISIBLE);
			bannerViewPager.setCurrentItem(1);
		}
		subjectsView.init(data.getCourse());
	}

	public static class ImageHolder extends SimpleViewHolder<HomeInfo.HomeBannerInfo> {
		ImageView               img;
		HomeInfo.HomeBannerInfo data;

		public ImageHolder(View item) {
			super(item);
			// The inflated item_image root itself is the ImageView, so that layout must have an
			// ImageView as its root or this cast fails.
			img = (ImageView) item;
		}

		@Override
		public void init(HomeInfo.HomeBannerInfo info, int position) {
			// Skips rebinding the same banner. The click handler reads data when tapped, so it
			// opens the url of the banner bound at that moment.
			if (data != info) {
				data = info;
				ImageUtil.display(img, data.getImg_url());
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityBridge.openUrl(getContext(), data.getUrl());
					}
				});
			}
		}
	}

	public static class ImageAdapter extends SimpleRecyclePagerAdapter<HomeInfo.HomeBannerInfo, HomeTopBannerHolder.ImageHolder> {

		public ImageAdapter(ViewPager viewPager, List<HomeInfo.HomeBannerInfo> data) {
			super(viewPager, data);
			autoRecycler(3000);
		}

		@Override
		public HomeTopBannerHolder.ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with a null parent, so the root's layout params are not resolved against a
			// container.
			return new HomeTopBannerHolder.ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, null));
		}
	}
}
