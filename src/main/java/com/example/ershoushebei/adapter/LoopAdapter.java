/*
 * Feeds the rolling banner pager. Each page is a full-size, center-cropped ImageView, and Glide
 * loads the banner's image source into it. Tapping a page opens WebActivity with the banner's
 * link. The page count comes from getRealCount, so a null list shows no pages.
 */
package com.example.ershoushebei.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.ershoushebei.bean.HomeBean;
import com.example.ershoushebei.view.WebActivity;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.util.List;

public class LoopAdapter extends LoopPagerAdapter {
    /**
     * Holds only the page created most recently, because each getView call overwrites it. It
     * cannot be used to reach earlier pages.
     */
    ImageView view;
    private List<HomeBean.DataBean.BannerListBean> bannerBeanList;

    private Context context;


    public LoopAdapter(RollPagerView viewPager, Context context, List<HomeBean.DataBean.BannerListBean> bannerBeanList) {
        super(viewPager);
        this.context = context;
        this.bannerBeanList = bannerBeanList;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        view = new ImageView(container.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Glide.with(context).load(bannerBeanList.get(position).getImage_src()).into(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner whose link is null, empty or the placeholder "#" cannot be clicked. For
                // example, a banner with link "#" shows its image, but tapping it does nothing.
                if (!TextUtils.isEmpty(bannerBeanList.get(position).getImage_url()) && !bannerBeanList.get(position).getImage_url().equals("#")) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", bannerBeanList.get(position).getImage_url());
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }


    @Override
    public int getRealCount() {
        return bannerBeanList != null ? bannerBeanList.size() : 0;
    }
}
