/*
 * Lists CMS pages by title in an AdapterView and opens a screen for the page whose title is
 * tapped. getView reuses rows through a ViewHolder kept in each row's tag. It also stores the
 * row's CMSPage in the title view's tag, so the click listener reads the tapped row's page and not
 * the last page bound. A page with several children opens FaqActivity, a page with one child opens
 * CMSItemContentActivity for that child, and a page with no children opens the same content screen
 * for itself.
 */
package com.renbevia.common.profile.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.profile.activities.CMSItemContentActivity;
import com.renbevia.common.profile.activities.FaqActivity;
import com.renbevia.common.profile.model.CMSPage;

import java.util.List;

public class CmsItemListAdapter extends BaseAdapter {

    /**
     * Scratch value that each bind and each click overwrites, so it holds no lasting selection.
     */
    private CMSPage currentCMSPage;
    private List<CMSPage> cmsPageList;
    private Context context;

    public CmsItemListAdapter(List<CMSPage> cmsPageList, Context context) {
        this.context = context;
        this.cmsPageList = cmsPageList;
    }

    @Override
    public int getCount() {
        return cmsPageList.size();
    }

    @Override
    public Object getItem(int i) {
        return cmsPageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the positions themselves.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater li = LayoutInflater.from(context);
            view = li.inflate(R.layout.cms_list_item, null);
            holder.childName = view.findViewById(R.id.info_child_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        currentCMSPage = cmsPageList.get(i);

        if (currentCMSPage != null) {
            holder.childName.setTag(currentCMSPage);
            holder.childName.setText(currentCMSPage.getTitle());
            // getContent() must not be null here. A page with 0 children and content "" is hidden,
            // while 0 children and content "Text" stays visible and opens the content screen when
            // tapped.
            if (currentCMSPage.getChildPages().size() == 0 && currentCMSPage.getContent().equals("")) {
                holder.childName.setVisibility(View.GONE);
            } else {
                holder.childName.setVisibility(View.VISIBLE);
            }
        }
        // The listener is set again on every bind, so it always reads the page from the tag set
        // above rather than from a captured variable.
        holder.childName.setOnClickListener((v) -> {
            currentCMSPage = (CMSPage) v.getTag();
            if (currentCMSPage.getChildPages().size() > 0) {
                if (currentCMSPage.getChildPages().size() == 1) {
                    initContentView(currentCMSPage.getChildPages().get(0));
                } else {
                    Intent intent = new Intent(context, FaqActivity.class);
                    intent.putExtra(FaqActivity.CMS_MODEL_ITEM, currentCMSPage);
                    context.startActivity(intent);
                }
            } else {
                initContentView(currentCMSPage);
            }
        });

        return view;
    }

    /**
     * The page goes under FaqActivity.CMS_MODEL_ITEM, the same extra key that the FaqActivity
     * branch uses.
     */
    private void initContentView(CMSPage cmsPage) {
        Intent intent = new Intent(context, CMSItemContentActivity.class);
        intent.putExtra(FaqActivity.CMS_MODEL_ITEM, cmsPage);
        context.startActivity(intent);

    }

    static class ViewHolder {
        TextView childName;
    }
}
